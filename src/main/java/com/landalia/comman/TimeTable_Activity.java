/*
 * Shows a week's timetable for a student or, when the launching intent's "type" extra is
 * "teacher", for a teacher. On creation the view setup fills a spinner with the Monday-to-Saturday
 * weeks of the current month and keeps parallel lists of API start and end dates, then requests
 * the selected week. Each later spinner selection requests again. A successful JSON response is
 * split into six per-day arrays for the subject grid, and Monday's slots supply the start times
 * shown in the side column. A nested pager adapter pairs fragments with tab titles.
 */
package com.landalia.comman;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapters.TimeTableSubjectAdapter;
import com.landalia.adapters.TimeTableWeekdays;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.TimeTableModel;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTable_Activity extends AppCompatActivity {

    private Spinner spinner2;
    private RecyclerView rvWeekdays, rvTimetable;
    private ArrayList<TimeTableModel> listWeekdays;
    private ProgressDialog progressDialog;
    private LinearLayout timeLayout;
    /**
     * Stays empty unless the intent supplies a type; any value other than "teacher" (case ignored)
     * selects the student endpoint.
     */
    private String type = "";
    /**
     * Rebuilt on each successful response with one entry per weekday, Monday first, matching the
     * order of listWeekdays so the subject adapter can pair them by index; an entry is null when
     * the server omits that day.
     */
    private ArrayList<JSONArray> timeTable;
    /**
     * Written and read only inside collectWeeks, as the length of the month it scans.
     */
    private int daysInMonth = 0;
    /**
     * These three lists run in parallel: spinner position i maps to weekStartDate[i] and
     * weekEndDate[i]. They are only ever appended to, so each call to collectWeeks adds
     * another full set.
     */
    private ArrayList<String> timeTableRange = new ArrayList<>();
    private ArrayList<String> weekStartDate = new ArrayList<>();
    private ArrayList<String> weekEndDate = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(this);

        // Read before initView, whose first fetch picks the endpoint by type.
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        // initView runs collectWeeks before its first fetch, because the fetch indexes the week
        // lists by the spinner's selected position.
        initView();
        // Each selection starts another request and earlier ones are not cancelled, so whichever
        // answer arrives last fills the views.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timeTableInfoFetch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the menu event counts as handled even when it is not the
        // home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }

    private void initView() {
        spinner2 = findViewById(R.id.spinner2);
        rvWeekdays = findViewById(R.id.rvWeekdays);
        rvTimetable = findViewById(R.id.rvTimetable);
        timeLayout = findViewById(R.id.timeLayout);

        // The six labels fix the column order Monday to Saturday; the response parsing adds the
        // day arrays in the same order.
        listWeekdays = new ArrayList<>();
        listWeekdays.add(new TimeTableModel("Monday"));
        listWeekdays.add(new TimeTableModel("Tuesday"));
        listWeekdays.add(new TimeTableModel("Wednesday"));
        listWeekdays.add(new TimeTableModel("Thursday"));
        listWeekdays.add(new TimeTableModel("Friday"));
        listWeekdays.add(new TimeTableModel("Saturday"));

        LinearLayoutManager weekdaysLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvWeekdays.setLayoutManager(weekdaysLayoutManager);
        TimeTableWeekdays weekdays = new TimeTableWeekdays(this, listWeekdays);
        rvWeekdays.setAdapter(weekdays);

        LinearLayoutManager timetableLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTimetable.setLayoutManager(timetableLayoutManager);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, which is what collectWeeks expects.
        collectWeeks(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        timeTableInfoFetch();
    }

    /**
     * Collects every week starting on a Monday in the given month (0-based, as Calendar uses). It
     * always returns 0; the results are left in daysInMonth and the three lists.
     */
    public int collectWeeks(int year, int month) {
        Calendar calendar = Calendar.getInstance();

        // Get the number of days in that month
        calendar.set(year, month, 1);
        // getActualMaximum gives 28 to 31 depending on the month and on leap years.
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int day = 1; day <= daysInMonth; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            // The server reads ASCII digits whatever the device's locale.
            SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // The display formats follow the device locale, unlike the API format.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

            // Each week runs from Monday to Saturday
            if (dayOfWeek == Calendar.MONDAY){
                Date mondayDate = calendar.getTime();
                String startDate = apiDateFormat.format(calendar.getTime());
                // Adding five days moves Monday to Saturday, possibly into the next month: a
                // Monday on the 29th of a 31-day month gives an end date on the 3rd of the
                // following month, and the label then names that month.
                calendar.add(Calendar.DAY_OF_MONTH, 5);
                Date saturdayDate = calendar.getTime();
                String endDate = apiDateFormat.format(calendar.getTime());
                // Stepping back is needed because the next DAY_OF_MONTH set would otherwise land
                // in the following month and skip the rest of this one.
                calendar.add(Calendar.DAY_OF_MONTH, -5);
                weekStartDate.add(startDate);
                weekEndDate.add(endDate);
                // The label gives day and month for Monday and day, month and year for Saturday,
                // in the form "dd MMM - dd MMM yyyy".
                timeTableRange.add(sdf.format(mondayDate) + " - " + sdf2.format(saturdayDate));
            }
        }

        // Every month has at least four Mondays, so this branch always runs. The adapter wraps the
        // same list object, so it shows every week appended so far.
        if (timeTableRange.size() > 0){
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, timeTableRange);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner2.setAdapter(adapter);
        }
        return 0;
    }

    private void timeTableInfoFetch() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                School_Application.homeWorkListItem = null;
                progressDialog.show();
                SchoolApi api = APIService.createService(SchoolApi.class);
                Call<ResponseBody> call;
                // Both endpoints take the stored userId (an empty string if none is saved) and the
                // yyyy-MM-dd bounds of the selected week, looked up in the parallel lists by
                // spinner position.
                if (type.equalsIgnoreCase("teacher")){
                    call = api.getTeacherTimeTableInfo(School_Application.getSharedPreferences().getString("userId", ""), weekStartDate.get(spinner2.getSelectedItemPosition()), weekEndDate.get(spinner2.getSelectedItemPosition()));
                }else{
                    call = api.getTimeTableInfo(School_Application.getSharedPreferences().getString("userId", ""), weekStartDate.get(spinner2.getSelectedItemPosition()), weekEndDate.get(spinner2.getSelectedItemPosition()));
                }
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The dialog is dismissed before parsing, so it closes even if parsing
                        // throws.
                        TimeTable_Activity.this.progressDialog.dismiss();
                        try {
                            // Retrofit gives a null body for non-2xx replies; the resulting
                            // exception is caught below and only logged.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Only this exact message, in any letter case, counts as success. Any
                            // other message shows the no-data snackbar, and a success whose value
                            // is not an object changes nothing.
                            if (jsonObject.optString("message").equalsIgnoreCase("sucess")) {
                                if (jsonObject.opt("value") instanceof JSONObject) {
                                    timeTable = new ArrayList<>();
                                    JSONObject object = jsonObject.optJSONObject("value");
                                    timeTable.add(object.optJSONArray("monday"));
                                    timeTable.add(object.optJSONArray("tuesday"));
                                    timeTable.add(object.optJSONArray("wednesday"));
                                    timeTable.add(object.optJSONArray("thursday"));
                                    timeTable.add(object.optJSONArray("friday"));
                                    timeTable.add(object.optJSONArray("saturday"));

                                        // If the monday key is missing, optJSONArray returns null
                                        // and this call throws, which the catch below only logs;
                                        // the grid adapter is then not set either.
                                        if (object.optJSONArray("monday").length() > 0){
                                            // The time column is cleared only when Monday has
                                            // slots, so an empty Monday keeps the previous week's
                                            // times.
                                            timeLayout.removeAllViews();
                                            for (int i = 0; i < object.optJSONArray("monday").length(); i++) {
                                                JSONObject json = object.optJSONArray("monday").getJSONObject(i);
                                                View view = LayoutInflater.from(TimeTable_Activity.this).inflate(R.layout.time_item_view, null);
                                                ((TextView)view.findViewById(R.id.timeTxt)).setText(json.optString("time").split(" to ")[0]);
                                                timeLayout.addView(view);
                                            }
                                        }

                                    if (timeTable.size() > 0) {
                                        // The adapter receives the six day arrays and the six
                                        // weekday labels, which it pairs by index.
                                        TimeTableSubjectAdapter adapter = new TimeTableSubjectAdapter(TimeTable_Activity.this, timeTable, listWeekdays);
                                        rvTimetable.setAdapter(adapter);
                                    } else {
                                        AppUtils.showMessageSnackBar(TimeTable_Activity.this, "Data not Available.");
                                    }
                                }
                            } else {
                                AppUtils.showMessageSnackBar(TimeTable_Activity.this, "Data not Available.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        TimeTable_Activity.this.progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                // Any exception while building or queuing the request closes the dialog, so it
                // never stays up without a call in flight.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // With no connection the snackbar stays until the user acts; RETRY reruns this whole
            // check, so the prompt returns until a network is found.
            Snackbar.make(spinner2, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeTableInfoFetch();
                }
            }).show();
        }
    }

    /*****************************ViewPager Tab *******************************************/
    public static class ViewpagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are added together in addFrag, so the same position indexes both
         * lists.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewpagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
