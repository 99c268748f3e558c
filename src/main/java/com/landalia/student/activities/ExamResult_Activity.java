/*
 * Fetches the exam result list for the school id kept in shared preferences and shows it through
 * ExamListAdapter. It reuses the audio screen's layout, list setup and loading flow. A reply whose
 * message is "error" swaps the list for the no-record text. When the device is offline, a
 * persistent snackbar offers a retry.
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
import com.landalia.adapters.ExamListAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.examModel.ExamResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamResult_Activity extends AppCompatActivity {

    /**
     * Bound to the list in the shared audio_activity layout, which is why it keeps that id.
     */
    private RecyclerView audioRecyclerView;
    private ProgressDialog progressDialog;
    private static int REQUEST_WRITE_STORAGE = 1001;
    private TextView no_record_txt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the audio screen's layout, so the view ids below are that layout's
        // audioRecyclerView and no_record_txt.
        setContentView(R.layout.audio_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(this);
        initView();
    }

    private void initView() {
        no_record_txt = (TextView) findViewById(R.id.no_record_txt);
        audioRecyclerView = (RecyclerView) findViewById(R.id.audioRecyclerView);
        // Reversed, so the adapter's first result is drawn at the bottom of the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        audioRecyclerView.setLayoutManager(linearLayoutManager);
        audioRecyclerView.setScrollingTouchSlop(100);
        audioRecyclerView.setNestedScrollingEnabled(false);
        // Runs after binding, because both the response and the offline snackbar use these views.
        resultInfoFetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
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

    private void resultInfoFetch() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                SchoolApi apiInterface = APIService.createService(SchoolApi.class);
                // A missing school id defaults to "" and the request still goes out.
                String school_id = School_Application.getSharedPreferences().getString("school_id", "");
                Call<ExamResponse> call = apiInterface.getResultListInfo(school_id);
                call.enqueue(new Callback<ExamResponse>() {
                    @Override
                    public void onResponse(Call<ExamResponse> call, Response<ExamResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // Any message except "error" (in any case) is treated as a list to
                            // display.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                audioRecyclerView.setAdapter(new ExamListAdapter(ExamResult_Activity.this, response.body().getValue()));
                            } else {
                                no_record_txt.setVisibility(View.VISIBLE);
                                audioRecyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // An exception here, such as from a null body, is only logged. The
                            // list and no-record text keep their current visibility.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamResponse> call, Throwable t) {
                        // A transport failure only hides the spinner.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // The snackbar is anchored to no_record_txt and stays until the user acts on it. RETRY
            // reruns the network check and the fetch.
            Snackbar snackbar = Snackbar.make(no_record_txt, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultInfoFetch();
                }
            });
            snackbar.show();
        }
    }
}
