/*
 * Shows a calendar that marks the dates holding homework or classwork for the stored user, and
 * opens a details screen for a tapped date. onResume reads the "type" extra, sets the title,
 * clears earlier selections and runs one of two fetches. Both fetches set the shared
 * School_Application.homeWorkListItem to null. On success they store the server's list there and
 * select each item's date. The tap listener formats the tapped day and passes it, with the title,
 * to HomeWork_Details_Activity. That screen filters the same shared list, so it depends on a fetch
 * having filled it.
 */
package com.landalia.student.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.homeworkModel.HomeWorkResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

public class HomeWork_Activity extends AppCompatActivity {
    private MaterialCalendarView calendarView;
    private ProgressDialog progressDialog;
    /**
     * Empty by default. Any value other than "home" in any case, including a missing extra,
     * selects classwork.
     */
    private String type = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(HomeWork_Activity.this);
        initView();
        // Fires for every tap. The selected flag is not checked, so the details screen opens for a
        // tap on any date once a non-empty list is loaded.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // A null list means a load is running, failed, or returned an error message. A
                // loaded but empty list does nothing, with no message and no navigation.
                if (School_Application.homeWorkListItem != null) {
                    if(School_Application.homeWorkListItem.size()>0){
                        // The details screen matches this string against each item's getTime(), so
                        // both must use the yyyy-MM-dd form, in ASCII digits whatever the device's
                        // locale.
                        String dateTakenInfo = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getDate());
                        // Sends the current bar title so that the details screen shows "Homework"
                        // or "Classwork" to match this screen.
                        startActivity(new Intent(HomeWork_Activity.this, HomeWork_Details_Activity.class).putExtra("date", dateTakenInfo).putExtra("title",getSupportActionBar().getTitle()));
                    }
                } else {
                    AppUtils.showMessageSnackBar(HomeWork_Activity.this, "Sorry, no home work detials found.");
                }
            }
        });
    }
    /**
     * Only binds the calendar. Fetching waits for onResume, which runs after onCreate and again on
     * each return to this screen.
     */
    private void initView() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overwrites type only when the extra is present. Otherwise the previous value, or the
        // empty default, stays.
        if (getIntent().getStringExtra("type") != null){
            type = getIntent().getStringExtra("type");
        }
        calendarView.refreshDrawableState();
        calendarView.invalidate();
        calendarView.invalidateDecorators();
        // Each load selects its own work dates, so a date tapped earlier does not stay selected.
        // Unselected one by one, as clearSelection() would report each date to the tap listener.
        for (CalendarDay day : new ArrayList<>(calendarView.getSelectedDates())) {
            calendarView.setDateSelected(day, false);
        }
        // For example, "home" and "HOME" both load homework, while "class" or no extra at all
        // loads classwork.
        if(type.equalsIgnoreCase("home")){
            getSupportActionBar().setTitle("Homework");
            homeworkInfoFetch();
        }else{
            getSupportActionBar().setTitle("Classwork");
            classworkInfoFetch();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        ViewAnimUtils.activityExitTransitions(HomeWork_Activity.this);
    }
    /**
     * Reads userId from shared preferences, using an empty string when it is unset, and marks the
     * dates of that user's homework.
     */
    private void homeworkInfoFetch() {
        if(AppUtils.isNetworkAvailable(HomeWork_Activity.this)){
            try{
                // Cleared before the request so that taps during loading, or after a failed or
                // error response, show the "no details" message and never use an older list.
                School_Application.homeWorkListItem=null;
                progressDialog.show();
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                retrofit2.Call call = schoolApi.getHomeWorkInfo(School_Application.getSharedPreferences().getString("userId",""));
                call.enqueue(new retrofit2.Callback<HomeWorkResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<HomeWorkResponse> call, Response<HomeWorkResponse> response) {
                        progressDialog.dismiss();
                        try {
                            if(!response.body().getMessage().equalsIgnoreCase("error")){
                                // Stored before the dates are marked. If marking throws part way
                                // through, the list is still set, and the dates marked so far stay
                                // selected.
                                School_Application.homeWorkListItem=response.body().getValue();
                                for (int i = 0; i < response.body().getValue().size(); i++) {
                                    // Each work date is marked by selecting it. onResume cleared
                                    // the dates of earlier loads and taps.
                                    calendarView.setDateSelected(AppUtils.getWorkDate(response.body().getValue().get(i).getTime()), true);
                                    // One selection colour applies to every selected date, so
                                    // setting it inside the loop has the same effect as setting it
                                    // once. An empty list leaves the colour unchanged.
                                    calendarView.setSelectionColor(Color.parseColor("#78be20"));
                                }
                            }else{
                                // The shared list stays null on this path, so later taps show the
                                // "no details" snackbar.
                                AppUtils.showMessageSnackBar(HomeWork_Activity.this,"Data not Available.");
                            }

                        }catch (Exception e){
                            // A null body or message, or an item whose time cannot be turned into
                            // a calendar day, ends up here with no message to the user.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(retrofit2.Call<HomeWorkResponse> call, Throwable t) {
                        // The shared list stays null on this path, so later taps show the "no
                        // details" snackbar.
                        progressDialog.dismiss();
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }else{
            Snackbar snackbar = Snackbar
                    .make(calendarView, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            homeworkInfoFetch();
                        }
                    });
            snackbar.show();
        }
    }
    /**
     * Follows the same steps as homeworkInfoFetch, but calls the class-work endpoint. It writes to
     * the same shared list and uses the same date marking.
     */
    private void classworkInfoFetch() {
        if(AppUtils.isNetworkAvailable(HomeWork_Activity.this)){
            try{
                School_Application.homeWorkListItem=null;
                progressDialog.show();
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                retrofit2.Call call = schoolApi.getClassWorkInfo(School_Application.getSharedPreferences().getString("userId",""));
                call.enqueue(new retrofit2.Callback<HomeWorkResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<HomeWorkResponse> call, Response<HomeWorkResponse> response) {
                        progressDialog.dismiss();
                        try {
                            if(!response.body().getMessage().equalsIgnoreCase("error")){
                                School_Application.homeWorkListItem=response.body().getValue();
                                for (int i = 0; i < response.body().getValue().size(); i++) {
                                    calendarView.setDateSelected(AppUtils.getWorkDate(response.body().getValue().get(i).getTime()), true);
                                    calendarView.setSelectionColor(Color.parseColor("#78be20"));
                                }
                            }else{
                                AppUtils.showMessageSnackBar(HomeWork_Activity.this,"Data not Available.");
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(retrofit2.Call<HomeWorkResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }else{
            Snackbar snackbar = Snackbar
                    .make(calendarView, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retries classwork only, because the type was already settled in
                            // onResume.
                            classworkInfoFetch();
                        }
                    });
            snackbar.show();
        }
    }
}
