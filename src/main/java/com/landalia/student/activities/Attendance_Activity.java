/*
 * Shows one month of a student's attendance on a calendar, with daily marks and totals. initView
 * finds the views, then calls countWeekendDays, which marks the current month's Sundays as
 * holidays and sets daysInMonth. It then requests that month's records through
 * attendanceInfoFetch. The left and right calendar buttons repeat this same pair of calls for the
 * month the calendar now shows. The response callback colours each day by its status and counts
 * present, absent, leave and holiday days, adding the Sunday count to the holidays. It shows
 * present days as a percentage of all days in the month. One progress dialog covers each request,
 * and when the device is offline a Snackbar offers a retry for the same month.
 */
package com.landalia.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marcohc.robotocalendar.RobotoCalendarView;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.attendanceModel.AttendacneResponse;
import com.landalia.models.attendanceModel.ValueItem;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Attendance_Activity extends AppCompatActivity implements RobotoCalendarView.RobotoCalendarListener{
    private RobotoCalendarView robotoCalendarPicker;
    private TextView tvAbsent, tvPresent,tvHoliday,tvTotalDays,tvTotalPresent,tvLeave;
    private LinearLayout linear1,linear2,linear3;
    /**
     * This must run after setContentView and after progressDialog is created, because its last
     * step starts a fetch that shows the dialog.
     */
    private void initView(){
        robotoCalendarPicker=findViewById(R.id.robotoCalendarPicker);
        tvAbsent=findViewById(R.id.tv_absent);
        tvPresent=findViewById(R.id.tv_present);
        tvHoliday=findViewById(R.id.tv_holiday);
        tvLeave=findViewById(R.id.tv_leave);
        linear1=findViewById(R.id.linear1);
        linear2=findViewById(R.id.linear2);
        linear3=findViewById(R.id.linear3);
        tvTotalDays=findViewById(R.id.tvTotalDays);
        tvTotalPresent=findViewById(R.id.tvTotalPresent);
        textView2=findViewById(R.id.textView2);
        tvReport=findViewById(R.id.tvReport);

        // Date.getYear() counts from 1900
        totalHoliday=countWeekendDays(new Date().getYear()+1900,new Date().getMonth());

        // Must run after countWeekendDays, which sets daysInMonth for the percentage. The month is
        // sent as a yyyy-MM string in ASCII digits, whatever the device's locale.
        attendanceInfoFetch(new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()));
    }
/**
 * daysInMonth is the denominator of the percentage, and totalHoliday is the Sunday count of the
 * month being shown. Both are reset on every month change.
 */
private int daysInMonth,totalHoliday=0;
private TextView textView2,tvReport;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog= AppUtils.getProgressDialog(this);
        initView();

        // Registered after the first fetch has started. Only the month buttons do anything; the
        // day tap handlers are empty.
        robotoCalendarPicker.setRobotoCalendarListener(this);
    }
    /**
     * Takes the month as a yyyy-MM string. The user id is read from shared preferences under
     * "userId", and an empty string is sent if it is missing. Retrofit on Android delivers
     * callbacks on the main thread, so the views are updated directly.
     */
    private void attendanceInfoFetch(final String date){
        if(AppUtils.isNetworkAvailable(this)){
            try {
                // Clears the homework list shared on School_Application on every attendance
                // request, not only on the first one.
                School_Application.homeWorkListItem=null;
                progressDialog.show();
                SchoolApi schoolApi= APIService.createService(SchoolApi.class);
                Call<AttendacneResponse> call=schoolApi.getAttendanceInfo(School_Application.getSharedPreferences()
                        .getString("userId",""),date);
                call.enqueue(new Callback<AttendacneResponse>() {
                    @Override
                    public void onResponse(Call<AttendacneResponse> call, Response<AttendacneResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // A null body or message throws here; the catch below says the data is
                            // not available. The "error" check ignores case.
                            if(!response.body().getMessage().equalsIgnoreCase("error")){
                                // The counters start at zero for each response. Calendar marks
                                // already drawn are not cleared here.
                                int  present=0,absent=0,holiday=0,leave=0;
                               // Each record's time becomes a Date through
                               // AppUtils.getAttendaceDate. A status other than present, absent,
                               // leave or holiday is neither counted nor marked. A null status
                               // throws, which jumps to the catch before any label is updated.
                               for(int i=0;i<response.body().getValue().size();i++){
                                   ValueItem valueItem=response.body().getValue().get(i);
                                   Date celldate =AppUtils.getAttendaceDate(valueItem.getTime());
                                    if(valueItem.getStatus().equalsIgnoreCase("present")){
                                        present=present+1;
                                        robotoCalendarPicker.markPresent(celldate);
                                    }
                                   else if(valueItem.getStatus().equalsIgnoreCase("absent")){
                                        absent=absent+1;
                                        robotoCalendarPicker.markAbsent(celldate);
                                    }else if(valueItem.getStatus().equalsIgnoreCase("leave")){
                                        leave=leave+1;
                                        robotoCalendarPicker.markLeave(celldate);
                                    }else if(valueItem.getStatus().equalsIgnoreCase("holiday")) {
                                        // A Sunday (getDay() 0) is already in totalHoliday.
                                        if (celldate.getDay() != 0) {
                                            holiday = holiday + 1;
                                        }
                                        robotoCalendarPicker.markHoliDay(celldate);
                                   }
                                }
                                // Sundays are added on top of server holidays; a Sunday the
                                // server also lists as a holiday is counted once.
                                holiday=holiday+totalHoliday;
                                // present goes into two labels: the present tile and the
                                // total-present figure.
                                tvPresent.setText(""+present);
                                tvTotalPresent.setText(""+present);
                                tvHoliday.setText("" + holiday);
                                tvAbsent.setText("" + absent);
                                tvLeave.setText("" + leave);
                                final int finalPrsnt=present;
                                // runOnUiThread runs the block at once when already on the main
                                // thread. finalPrsnt exists because the anonymous class needs an
                                // effectively final copy of present.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Locale.US, so that parseDouble reads the text back.
                                        DecimalFormat df = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
                                        // The ratio is rounded to four places before scaling, and
                                        // the denominator counts every day, including Sundays and
                                        // holidays. Example: 20 present in a 30-day month gives
                                        // 0.6666…, formatted as "0.6667", times 100 is 66.67,
                                        // shown as "66.67".
                                        double percent = (Double.parseDouble(df.format((double) finalPrsnt / daysInMonth))) * 100;
                                        tvReport.setText(""+String.format("%.2f", percent));
                                    }
                                });
                            }else {
                                // A message of "error" in any case only shows this text. The
                                // labels keep whatever the previous month left in them.
                                AppUtils.showMessageSnackBar(Attendance_Activity.this,"Data not Available.");

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(Attendance_Activity.this,"Data not Available.");
                        }
                    }

                    @Override
                    public void onFailure(Call<AttendacneResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }else {
            // The indefinite Snackbar stays on screen until it is dismissed. RETRY calls this
            // method again with the same month string, so if the device is still offline the
            // prompt simply appears again.
            Snackbar.make(tvAbsent, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attendanceInfoFetch(date);
                        }
                    }).show();
        }
    }
    private ProgressDialog progressDialog;
    @Override
    public void onDayClick(Date date) {

    }

    @Override
    public void onDayLongClick(Date date) {

    }

    /**
     * month is zero-based, as java.util.Calendar expects. Only Sundays are counted, and each one
     * is also marked as a holiday on the calendar. The method sets daysInMonth and the total-days
     * label as side effects. Example: a 31-day month that starts on a Sunday returns 5, for days
     * 1, 8, 15, 22 and 29.
     */
    public int countWeekendDays(int year, int month) {
        int count = 0;
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set first so that getActualMaximum measures this month and not the current one.
        // The time of day kept from getInstance does not affect the weekday.
        calendar.set(year, month, 1);

        // Get the total number of days in the month
        daysInMonth= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            calendar.set(year, month, day);
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                count++;
                 robotoCalendarPicker.markHoliDay(calendar.getTime());
            }
        }
        tvTotalDays.setText(""+daysInMonth);
        return count;
    }

    /**
     * Reads the month the calendar now shows, using getYear()+1900 and the zero-based getMonth().
     * It then recounts and remarks that month's Sundays and fetches its records, in the same order
     * initView uses.
     */
    @Override
    public void onRightButtonClick() {
        Log.e("right click"," date"+robotoCalendarPicker.getDate());
        totalHoliday=countWeekendDays(robotoCalendarPicker.getDate().getYear()+1900,robotoCalendarPicker.getDate().getMonth());
        attendanceInfoFetch(new SimpleDateFormat("yyyy-MM", Locale.US).format(robotoCalendarPicker.getDate()));
    }

    /**
     * Same steps as the right button, because the calendar has already moved to the previous month
     * when this is called.
     */
    @Override
    public void onLeftButtonClick() {
        Log.e("left click"," date"+robotoCalendarPicker.getDate());
        totalHoliday=countWeekendDays(robotoCalendarPicker.getDate().getYear()+1900,robotoCalendarPicker.getDate().getMonth());
        attendanceInfoFetch(new SimpleDateFormat("yyyy-MM", Locale.US).format(robotoCalendarPicker.getDate()));
    }
    /**
     * The home (up) arrow acts as back. The method returns true for every item, so every menu
     * selection counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
    /**
     * Closes the screen and then plays the exit animation from ViewAnimUtils.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }
}
