/*
 * Lists the user's leave history in a RecyclerView, fetched by the user id in shared preferences,
 * or shows a no-record text when the server reports "error" or the reply cannot be read. onResume
 * loads nothing; loading happens only through the public mUpdateList, which nothing in this class
 * calls. mUpdateList must come after onCreateView, since the fetch uses the activity, dialog and
 * views set there.
 */
package com.landalia.student.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapters.LeaveRequestAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.leaveModel.LeaveResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lint is silenced because the activity is also passed through a constructor with arguments, next
 * to the no-argument one the system re-creates the fragment with.
 */
@SuppressLint("ValidFragment")
public class RequestsLeaveFragment extends Fragment  {
    /**
     * Holds one row per leave request; after a reply arrives, exactly one of this list and
     * noRecordTxt is visible.
     */
    private RecyclerView audioRecyclerView;
    private TextView noRecordTxt;
    /**
     * Replaced in onCreateView by the activity the fragment is attached to, so the constructor
     * value matters only before the view exists.
     */
    private AppCompatActivity appCompatActivity;
    private ProgressDialog progressDialog;

    /**
     * The system re-creates the fragment through this constructor; onCreateView then takes the
     * activity and the progress dialog from the hosting activity.
     */
    public RequestsLeaveFragment() {
    }

    public RequestsLeaveFragment(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        progressDialog = AppUtils.getProgressDialog(appCompatActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // audio_activity is the layout that holds both the list and the no-record text used here.
        View view = inflater.inflate(R.layout.audio_activity, container, false);
        appCompatActivity = (AppCompatActivity) getActivity();
        progressDialog = AppUtils.getProgressDialog(appCompatActivity);
        initView(view);
        return view;
    }

    /**
     * Does nothing beyond the superclass; the list is not refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call starts a new request when online, and a readable reply replaces the adapter rather
     * than updating it.
     */
    public void mUpdateList() {
        leaveInfoFetch();
    }

    private void initView(View view) {
        audioRecyclerView = (RecyclerView) view.findViewById(R.id.audioRecyclerView);
        // Uses appCompatActivity, already set from getActivity() in onCreateView just before
        // initView runs.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appCompatActivity, LinearLayoutManager.VERTICAL, false);
        audioRecyclerView.setLayoutManager(linearLayoutManager);
        audioRecyclerView.setScrollingTouchSlop(100);
        audioRecyclerView.setNestedScrollingEnabled(false);
        noRecordTxt = (TextView) view.findViewById(R.id.no_record_txt);
    }

    private void leaveInfoFetch() {
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                // Shown before the call and closed in each callback, or in the catch if building
                // the call throws.
                progressDialog.show();
                Call<LeaveResponse> call = APIService.createService(SchoolApi.class)
                        .getLeaveInfo(School_Application.getSharedPreferences().getString("userId", ""));
                call.enqueue(new Callback<LeaveResponse>() {
                    @Override
                    public void onResponse(Call<LeaveResponse> call, Response<LeaveResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // Any message except "error" shows the history. "error" hides the list
                            // and shows the no-record text instead, as does a null body caught below.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                // The history list from the reply goes straight into a new adapter
                                // each time.
                                audioRecyclerView.setAdapter(new LeaveRequestAdapter(appCompatActivity, response.body().getLeaveHistory()));
                                noRecordTxt.setVisibility(View.GONE);
                                audioRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                noRecordTxt.setVisibility(View.VISIBLE);
                                audioRecyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            noRecordTxt.setVisibility(View.VISIBLE);
                            audioRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<LeaveResponse> call, Throwable t) {
                        // A failed call only closes the dialog; the list and the no-record text
                        // keep their previous visibility.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // Offline, an indefinite snackbar anchored on the no-record text offers RETRY, which
            // reruns the fetch with its network check.
            Snackbar.make(noRecordTxt, "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            leaveInfoFetch();
                        }
                    })
                    .show();
        }

    }
}
