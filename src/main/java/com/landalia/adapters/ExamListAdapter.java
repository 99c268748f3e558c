/*
 * Shows one RecyclerView row per exam item, with the exam name, the item's comment and the roll
 * number stored in shared preferences. Tapping a row opens Result_Activity for that exam's id and
 * then plays the enter transition.
 */
package com.landalia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.examModel.ValueItem;
import com.landalia.student.School_Application;
import com.landalia.student.activities.Result_Activity;
import com.landalia.utils.ViewAnimUtils;

import java.util.List;

/*Adapter for displaying exam list*/

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.MyViewHolder> {
    /**
     * Taken from the activity's system service in the constructor and reused by onCreateViewHolder
     * for every row.
     */
    LayoutInflater inflater;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so a change in its
     * size needs a notify call on the adapter.
     */
    List<ValueItem> listItem;
    private AppCompatActivity mContext;

    public ExamListAdapter(AppCompatActivity mContext, List<ValueItem> listitem) {

        this.mContext = mContext;
        this.listItem = listitem;
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvExamName, tvTotalMarks,tvRoll;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvExamName = (TextView) itemView.findViewById(R.id.tvExamName);
            tvTotalMarks = (TextView) itemView.findViewById(R.id.tvTotalMarks);
            tvRoll = (TextView) itemView.findViewById(R.id.tvRoll);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ValueItem examItem = listItem.get(position);
        if (examItem != null) {
            // Prefixing with an empty string turns a null comment or name into the text "null"
            // instead of passing null to setText.
            holder.tvTotalMarks.setText("" + examItem.getComment());
            holder.tvExamName.setText("" + examItem.getName());
            // The roll number is the same on every row and is read again on each bind from the
            // "rollNo" preference, with an empty default.
            holder.tvRoll.setText(""+ School_Application.getSharedPreferences().getString("rollNo",""));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, Result_Activity.class);
                // The exam id is passed under the extra key "name".
                mIntent.putExtra("name", examItem.getExamId());
                mContext.startActivity(mIntent);
                ViewAnimUtils.activityEnterTransitions(mContext);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.exam_list_item_view,parent,false);
        return new MyViewHolder(item);

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }
}
