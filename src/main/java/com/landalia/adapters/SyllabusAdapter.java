/*
 * Lists syllabus entries with a capitalised title and a description. Tapping a row's image hands
 * the entry's image address to the system so that another app can open it. Entries are read from
 * the list passed to the constructor.
 */
package com.landalia.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.syllabusModel.ValueItem;

import java.util.List;

public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    LayoutInflater inflater;
    List<ValueItem> listItem;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSyllabus;
        TextView tvSyllabusDescription;
        TextView tvSyllabusTitle;

        public MyViewHolder(View v) {
            super(v);
            this.tvSyllabusTitle = (TextView) v.findViewById(R.id.tvSyllabusTitle);
            this.tvSyllabusDescription = (TextView) v.findViewById(R.id.tvSyllabusDescription);
            this.ivSyllabus = (ImageView) v.findViewById(R.id.ivSyllabus);
        }
    }

    public SyllabusAdapter(AppCompatActivity appCompatActivity, List<ValueItem> listItem) {
        this.appCompatActivity = appCompatActivity;
        this.listItem = listItem;
        this.inflater = LayoutInflater.from(appCompatActivity);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ValueItem valueItem = this.listItem.get(position);
        // A null entry binds nothing, including the click listener, so a reused holder keeps the
        // previous row's text and listener.
        if (valueItem != null) {
            String capitalTitle = valueItem.getTitle();
            // Capitalises only the first letter, for example "unit one" becomes "Unit one". An
            // empty title throws StringIndexOutOfBoundsException.
            capitalTitle = capitalTitle.substring(0, 1).toUpperCase() + capitalTitle.substring(1);
            holder.tvSyllabusTitle.setText(capitalTitle + "");
            // Concatenation turns a null description into the text "null".
            holder.tvSyllabusDescription.setText(valueItem.getDescription() + "");
            // A new listener replaces the old one on each bind, so a reused image always opens the
            // entry that is currently bound.
            holder.ivSyllabus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The system picks an app for the URI, and startActivity throws
                    // ActivityNotFoundException if none can handle it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uri.parse does not validate its input, so an unusable address only fails
                    // when startActivity looks for a matching app.
                    intent.setData(Uri.parse(valueItem.getImage()));
                    SyllabusAdapter.this.appCompatActivity.startActivity(intent);
                }
            });
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.syllabus_item_view, parent, false));
    }

    public int getItemCount() {
        return this.listItem.size();
    }
}
