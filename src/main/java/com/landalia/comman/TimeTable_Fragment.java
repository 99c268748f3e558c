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
import org.json.JSONException;

/**
 * The lint check is suppressed for the constructor that takes the array; the system re-creates the
 * fragment through the no-argument one, and the array comes back from the arguments.
 */
@SuppressLint("ValidFragment")
public class TimeTable_Fragment extends Fragment {
    private JSONArray jsonArray;
    private TextView noRecordTxt;
    private RecyclerView rvTimetable;

    public TimeTable_Fragment() {
    }

    /**
     * jsonArray must be non-null, since it is kept in the arguments and onCreateView calls length() on it.
     */
    public TimeTable_Fragment(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        Bundle arguments = new Bundle();
        arguments.putString("jsonArray", jsonArray.toString());
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_table_fragment, container, false);
        initView(view);
        if (jsonArray == null) {
            try {
                jsonArray = new JSONArray(getArguments().getString("jsonArray"));
            } catch (JSONException e) {
                jsonArray = new JSONArray();
            }
        }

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
