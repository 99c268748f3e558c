package com.landalia.student.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.landalia.R;
import com.landalia.comman.TimeTable_Activity;
import com.landalia.student.fragments.ApplyLeaveStudentFragment;
import com.landalia.student.fragments.RequestsLeaveFragment;
import com.landalia.utils.ViewAnimUtils;

/**
 * Student leave screen with two tabs: the apply form and the list of requests. Opening the
 * requests tab reloads the list, so a leave just applied for (which switches to that tab) shows.
 */
public class LeaveApplyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_apply_activity);
        getSupportActionBar().setTitle("Leave");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        // After a re-creation the pager shows the requests page the system restored (under the
        // pager adapter's tag), so that one is reloaded.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        final RequestsLeaveFragment requestsLeaveFragment = restored != null ? (RequestsLeaveFragment) restored : new RequestsLeaveFragment(this);
        TimeTable_Activity.ViewpagerAdapter adapter = new TimeTable_Activity.ViewpagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ApplyLeaveStudentFragment(this, viewPager), "Apply Leave");
        adapter.addFrag(requestsLeaveFragment, "Leave Requests");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    requestsLeaveFragment.mUpdateList();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }
}
