/*
 * Lists the signed-in student's subjects. The user id and school id are read from shared
 * preferences and sent to the school API, and the typed SubjectResponse is shown through a
 * SubjectAdapter. onCreate creates the progress dialog before initView starts the request, and the
 * callback closes it before choosing between the list and the no-record text. When offline, an
 * indefinite Snackbar's RETRY runs the network check and the request again.
 */
package com.landalia.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapters.SubjectAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.subjectModel.SubjectResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import retrofit2.Call;
import retrofit2.Response;

public class Subjects_Activity extends AppCompatActivity {

    private static int REQUEST_WRITE_STORAGE = 1001;
    private RecyclerView syllabusRecyclerView;
    private TextView no_record_txt;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created before initView, because initView calls subjectInfoFetch right away and that
        // shows this dialog.
        progressDialog = AppUtils.getProgressDialog(this);
        initView();
    }

    private void initView() {
        no_record_txt = findViewById(R.id.no_record_txt);
        syllabusRecyclerView = findViewById(R.id.syllabusRecyclerView);
        // Reverse layout: the first subject in the response is drawn at the bottom of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        syllabusRecyclerView.setLayoutManager(layoutManager);
        syllabusRecyclerView.setScrollingTouchSlop(100);
        syllabusRecyclerView.setNestedScrollingEnabled(false);
        subjectInfoFetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported handled; the home arrow goes through onBackPressed so its exit
        // animation runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity finishes after the default back handling, and the exit transition is
        // applied after that.
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }

    private void subjectInfoFetch() {
        // Rechecked on each retry, so pressing RETRY while still offline just brings up another
        // Snackbar.
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                SchoolApi service = APIService.createService(SchoolApi.class);
                Call<SubjectResponse> subjectCall;
                    // Both ids default to an empty string when not stored, and the request still
                    // goes out with them.
                    subjectCall = service
                            .getSubjectInfo(School_Application.getSharedPreferences().getString("userId", ""),
                                    School_Application.getSharedPreferences().getString("school_id", ""));
                subjectCall.enqueue(new retrofit2.Callback<SubjectResponse>() {
                    @Override
                    public void onResponse(Call<SubjectResponse> call, Response<SubjectResponse> response) {
                        // Dismissed before any checks, so the list outcome and the empty-state
                        // outcome both end with the dialog closed.
                        progressDialog.dismiss();
                        try {
                            // Only a message equal to "error", in any letter case, shows the empty
                            // state; every other message is treated as data. A null body or
                            // message throws and lands in the catch, which shows the empty state.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                // The response's value list goes to the adapter exactly as
                                // returned, with no size check here.
                                syllabusRecyclerView.setAdapter(
                                        new SubjectAdapter(Subjects_Activity.this, response.body().getValue()));
                            } else {
                                no_record_txt.setVisibility(View.VISIBLE);
                                syllabusRecyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            no_record_txt.setVisibility(View.VISIBLE);
                            syllabusRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SubjectResponse> call, Throwable t) {
                        // Only the dialog is closed: no adapter is set, the no-record text stays
                        // hidden, and no retry is offered.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                // Covers errors from creating the service or building and queuing the call,
                // closing the dialog shown just above.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // Anchored to the no-record text view and kept on screen until RETRY is tapped, which
            // re-enters this method.
            Snackbar.make(no_record_txt, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subjectInfoFetch();
                        }
                    }).show();
        }
    }
}
