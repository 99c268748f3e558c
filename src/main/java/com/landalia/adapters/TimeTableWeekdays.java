/*
 * Shows one text row per TimeTableModel in the given list, in list order, each filled with that
 * model's weekday text; the row count follows the list size.
 */
package com.landalia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.TimeTableModel;

import java.util.ArrayList;

public class TimeTableWeekdays extends RecyclerView.Adapter<TimeTableWeekdays.MyViewHolder> {

    private Context mContext;
    ArrayList<TimeTableModel> listItem;
    LayoutInflater inflater;

    public TimeTableWeekdays(Context mContext, ArrayList<TimeTableModel> listItem) {
        this.mContext = mContext;
        this.listItem = listItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the inflater obtained on the previous line; only this one is used when rows are
        // created.
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TimeTableModel timeTableModel = listItem.get(position);
        // A null entry still occupies a row but sets no text, so a recycled holder keeps the text
        // of whatever day it showed before.
        if (timeTableModel != null) {
            // Appending an empty string converts the value to a String, so a null weekday displays
            // as "null".
            holder.tvWeekdays.setText(timeTableModel.getWeekDays() + "");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.weekdays_itemview, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvWeekdays;

        public MyViewHolder(View view) {
            super(view);
            tvWeekdays = view.findViewById(R.id.tvWeekdays);
        }
    }
}
