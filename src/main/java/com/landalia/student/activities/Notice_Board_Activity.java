/*
 * Fetches the notices for the stored school_id and shows them top to bottom in a vertical list.
 * onCreate creates the progress dialog, and initView configures the list and starts the fetch. The
 * callback hands the response's value list to Notice_BoardAdapter, or shows the no-record text on
 * an error message or any exception. When offline, a snackbar's RETRY runs the fetch again.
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
import com.landalia.adapters.Notice_BoardAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.noticeModel.NoticesResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import retrofit2.Response;

public class Notice_Board_Activity extends AppCompatActivity {
    private RecyclerView audioRecyclerView;
    private TextView no_record_txt;
    private ProgressDialog progressDialog;
    private static int REQUEST_WRITE_STORAGE=1001;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(Notice_Board_Activity.this);
        initView();
    }

    private void initView() {
        no_record_txt=(TextView)findViewById(R.id.no_record_txt);
        audioRecyclerView=(RecyclerView)findViewById(R.id.audioRecyclerView);
        // Not reversed, unlike the library and homework lists, so notices appear in the server's
        // order from the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Notice_Board_Activity.this, LinearLayoutManager.VERTICAL, false);
        audioRecyclerView.setLayoutManager(layoutManager);
        audioRecyclerView.setScrollingTouchSlop(100);
        audioRecyclerView.setNestedScrollingEnabled(false);
        // The fetch runs once per onCreate. Nothing reloads the list when the screen resumes.
        noticeBoardInfoFetch();
    }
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
        ViewAnimUtils.activityExitTransitions(Notice_Board_Activity.this);
    }
    private void noticeBoardInfoFetch() {
        if(AppUtils.isNetworkAvailable(Notice_Board_Activity.this)){
            try{
                progressDialog.show();
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                // Keyed by school_id, not userId, so the request is the same for every user who
                // has the same stored school.
                retrofit2.Call call = schoolApi.getNotitifcationInfo(School_Application.getSharedPreferences().getString("school_id",""));
                call.enqueue(new retrofit2.Callback<NoticesResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<NoticesResponse> call, Response<NoticesResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // Any message except "error", in any case, is treated as success. A
                            // null body, which Retrofit returns for non-2xx responses, or a null
                            // message throws into the catch.
                            if(!response.body().getMessage().equalsIgnoreCase("error")){
                                // An empty value list still gets an adapter, and the placeholder
                                // stays hidden. Only the error message or an exception shows it.
                                audioRecyclerView.setAdapter(new Notice_BoardAdapter(Notice_Board_Activity.this,response.body().getValue()));
                            }else{
                                // On a server-reported error, the placeholder replaces the list.
                                no_record_txt.setVisibility(View.VISIBLE);
                                audioRecyclerView.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            no_record_txt.setVisibility(View.VISIBLE);
                            audioRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(retrofit2.Call<NoticesResponse> call, Throwable t) {
                        // A transport failure only closes the dialog, leaving the list empty and
                        // visible.
                        progressDialog.dismiss();
                    }

                });
            }catch (Exception e){
                // Catches errors thrown while creating or enqueuing the call. No callback follows,
                // so the dialog is closed here.
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }else{
            // Kept until it is dismissed or acted on. RETRY checks the network again before
            // sending the request.
            Snackbar snackbar = Snackbar
                    .make(no_record_txt, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           noticeBoardInfoFetch();
                        }
                    });
            snackbar.show();
        }
    }

}
