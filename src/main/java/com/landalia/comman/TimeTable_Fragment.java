package com.landalia.comman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;

import org.json.JSONArray;

/**
 * The lint check is suppressed because the only constructor takes an argument.
 */
@SuppressLint("ValidFragment")
public class TimeTable_Fragment extends Fragment {
    private JSONArray jsonArray;
    private TextView noRecordTxt;
    private RecyclerView rvTimetable;

    /**
     * jsonArray must be non-null, since onCreateView calls length() on it.
     */
    public TimeTable_Fragment(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_table_fragment, container, false);
        initView(view);

        // An empty array shows the no-record text and hides the list. No adapter is set on the
        // list here.
        if (jsonArray.length() > 0){
            noRecordTxt.setVisibility(View.GONE);
            rvTimetable.setVisibility(View.VISIBLE);
        }else{
            noRecordTxt.setVisibility(View.VISIBLE);
            rvTimetable.setVisibility(View.GONE);
        }
        return view;
    }

    private void initView(View v) {
        noRecordTxt = v.findViewById(R.id.no_record_txt);
        rvTimetable = v.findViewById(R.id.rvTimetable);
    }
}
