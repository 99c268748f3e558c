/*
 * Builds a fixed run of six timetable rows, each pairing the weekday label from listWeekdays with
 * the subject names from the JSONArray at the same position in listItem. Binding a row clears its
 * subject container and inflates one small view per JSON object. When the array is empty, binding
 * instead shows the no-record text and hides the container.
 */
package com.landalia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.TimeTableModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableSubjectAdapter extends RecyclerView.Adapter<TimeTableSubjectAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<JSONArray> listItem;
    LayoutInflater inflater;
    private ArrayList<TimeTableModel> listWeekdays;

    public TimeTableSubjectAdapter(Context mContext, ArrayList<JSONArray> listItem, ArrayList<TimeTableModel> listWeekdays) {
        this.mContext = mContext;
        this.listItem = listItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listWeekdays = listWeekdays;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes both lists in parallel, so each needs at least six entries or get
        // throws IndexOutOfBoundsException.
        JSONArray array = listItem.get(position);
        holder.dayTxt.setText(listWeekdays.get(position).getWeekDays());
        if (array.length()>0) {

            // Holders are recycled, so the container is emptied first; otherwise subject views
            // from a previously bound day would pile up.
            holder.subjectLayout.removeAllViews();
            try {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Log.e("object", " " + jsonObject);

                    View view = LayoutInflater.from(mContext).inflate(R.layout.timetable_subject_view, null);
                    TextView subjectTv = view.findViewById(R.id.subjectTv);
                    // optString yields an empty string when subject_name is absent, so such an
                    // entry still adds a blank subject view.
                    subjectTv.setText(jsonObject.optString("subject_name"));
                    holder.subjectLayout.addView(view);
                }
            // These visibility changes run only after every object parses; on JSONException they
            // are skipped and the holder keeps the visibility of its earlier bind.
            holder.no_record_txt.setVisibility(View.GONE);
            holder.subjectLayout.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else {
            holder.no_record_txt.setVisibility(View.VISIBLE);
            holder.subjectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.time_table_subject_view, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at six whatever the sizes of the two lists.
        return 6;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout subjectLayout;
        TextView dayTxt,no_record_txt;

        public MyViewHolder(View view) {
            super(view);

            no_record_txt=view.findViewById(R.id.no_record_txt);
            dayTxt = view.findViewById(R.id.dayTxt);
            subjectLayout = view.findViewById(R.id.subjectLayout);

        }
    }
}
