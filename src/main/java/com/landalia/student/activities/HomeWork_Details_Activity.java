/*
 * Lists the homework or classwork items whose time equals the "date" extra. It filters the shared
 * list that the calendar screen loaded and makes no network call. All of the work happens in
 * initView during onCreate, and the no-record text replaces the list when there is no date or no
 * match.
 */
package com.landalia.student.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapters.HomeworkAdapter;
import com.landalia.models.homeworkModel.ValueItem;
import com.landalia.student.School_Application;
import com.landalia.utils.ViewAnimUtils;

import java.util.ArrayList;

public class HomeWork_Details_Activity extends AppCompatActivity {
    private RecyclerView audioRecyclerView;
  private TextView no_record_txt;
    /**
     * Holds only the items of the chosen date and is rebuilt on each onCreate.
     */
    private ArrayList<ValueItem> valueItemList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }
    private void initView() {
        no_record_txt=(TextView)findViewById(R.id.no_record_txt);
        audioRecyclerView=(RecyclerView)findViewById(R.id.audioRecyclerView);
        // This list reuses the audio layout, with a homework background image behind the rows.
        audioRecyclerView.setBackgroundResource(R.drawable.homework_img);
        // reverseLayout is true, so the first matching item appears at the bottom and the list
        // starts from its end.
        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeWork_Details_Activity.this, LinearLayoutManager.VERTICAL, true);
        audioRecyclerView.setLayoutManager(layoutManager);
        audioRecyclerView.setScrollingTouchSlop(100);
        audioRecyclerView.setNestedScrollingEnabled(false);
        if (getIntent().getStringExtra("date") != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            String dateStr = getIntent().getStringExtra("date");
            valueItemList = new ArrayList<>();
            // The loop assumes the shared list is non-null. The calendar screen starts this
            // activity only after checking that the list is non-null and non-empty.
            for (int i = 0; i < School_Application.homeWorkListItem.size(); i++) {
                // The whole string must match, ignoring case. A date like yyyy-MM-dd selects only
                // items whose getTime() is exactly that text.
                if (dateStr.equalsIgnoreCase(School_Application.homeWorkListItem.get(i).getTime())) {
                    valueItemList.add(School_Application.homeWorkListItem.get(i));
                }
            }
            if (valueItemList.size() > 0) {
                audioRecyclerView.setAdapter(new HomeworkAdapter(HomeWork_Details_Activity.this, valueItemList));
            }else{
                audioRecyclerView.setVisibility(View.GONE);
                no_record_txt.setVisibility(View.VISIBLE);
            }
        }else{
            // Without a date extra, no filtering is done and only the placeholder is shown.
            audioRecyclerView.setVisibility(View.GONE);
            no_record_txt.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The home arrow goes through onBackPressed for the exit transition. Every menu item is
     * reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        ViewAnimUtils.activityExitTransitions(HomeWork_Details_Activity.this);
    }
}
