/*
 * Lists subjects with their teachers, showing each name with its first letter upper-cased. Entries
 * come from the list passed to the constructor, which is read on every bind.
 */
package com.landalia.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.subjectModel.ValueItem;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    LayoutInflater inflater;
    List<ValueItem> listItem;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubject;
        TextView tvTeacher;

        public MyViewHolder(View v) {
            super(v);
            this.tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            this.tvTeacher = (TextView) v.findViewById(R.id.tvTeacher);
        }
    }

    public SubjectAdapter(AppCompatActivity appCompatActivity, List<ValueItem> listItem) {
        this.appCompatActivity = appCompatActivity;
        this.listItem = listItem;
        this.inflater = LayoutInflater.from(appCompatActivity);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        ValueItem subjectItem = this.listItem.get(position);
        // A null entry is skipped, which leaves the recycled holder showing whatever the previous
        // row put there.
        if (subjectItem != null) {
            String capitalSubject = subjectItem.getSubjectName();
            // Only the first character is changed, for example "maths" becomes "Maths" and "mr
            // rao" becomes "Mr rao". An empty name throws StringIndexOutOfBoundsException and a
            // null name throws NullPointerException.
            capitalSubject = capitalSubject.substring(0, 1).toUpperCase() + capitalSubject.substring(1);
            String capitalTeacher = subjectItem.getTeacherName();
            capitalTeacher = capitalTeacher.substring(0, 1).toUpperCase() + capitalTeacher.substring(1);
            holder.tvSubject.setText(capitalSubject + "");
            // Appending an empty string has no effect here, because the value is already a
            // non-null string.
            holder.tvTeacher.setText(capitalTeacher + "");
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.subject_item_view, parent, false));
    }

    public int getItemCount() {
        return this.listItem.size();
    }
}
