/*
 * Lists notice board entries, filling a title, a description and a time into each recycled row.
 * The list given to the constructor is used as is, so it must be non-null, and its size sets the
 * row count.
 */
package com.landalia.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.noticeModel.ValueItem;

import java.util.List;

public class Notice_BoardAdapter extends RecyclerView.Adapter<Notice_BoardAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private LayoutInflater inflater;
    private List<ValueItem> valueItems;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvDescription;
        TextView tvTitle;

        public MyViewHolder(View v) {
            super(v);
            this.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            this.tvDate = (TextView) v.findViewById(R.id.tvDate);
            this.tvDescription = (TextView) v.findViewById(R.id.tvDescription);
        }
    }

    public Notice_BoardAdapter(AppCompatActivity appCompatActivity, List<ValueItem> valueItems) {
        this.appCompatActivity = appCompatActivity;
        this.valueItems = valueItems;
        this.inflater = LayoutInflater.from(this.appCompatActivity);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each setter indexes the list again instead of holding the entry; all three reads hit the
        // same element because binding runs on the UI thread.
        holder.tvTitle.setText(this.valueItems.get(position).getNoticeTitle());
        holder.tvDescription.setText(this.valueItems.get(position).getNotice());
        holder.tvDate.setText(this.valueItems.get(position).getTime());
    }

    /**
     * Inflating with attachToRoot false lets the RecyclerView add the row itself, while parent
     * still supplies the layout parameters.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.notice_board_item_view, parent, false));
    }

    public int getItemCount() {
        return this.valueItems.size();
    }
}
