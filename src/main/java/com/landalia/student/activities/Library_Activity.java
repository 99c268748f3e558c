/*
 * Fetches the library entries for the stored userId as raw JSON and shows them in a reversed
 * vertical list. onCreate creates the progress dialog, and initView sets up the list and starts
 * the fetch. The callback parses the body with org.json and passes the "value" array to
 * LibraryAdapter. A "message" of "error", or any exception, shows the no-record text. When
 * offline, a snackbar's RETRY runs the fetch again.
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
import com.landalia.adapters.LibraryAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class Library_Activity  extends AppCompatActivity {
    private RecyclerView audioRecyclerView;
    private TextView no_record_txt;
    private ProgressDialog progressDialog;
    private static int REQUEST_WRITE_STORAGE=1001;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(Library_Activity.this);
        initView();
    }

    private void initView() {
        no_record_txt=(TextView)findViewById(R.id.no_record_txt);
        audioRecyclerView=(RecyclerView)findViewById(R.id.audioRecyclerView);
        // reverseLayout is true, so the first array element is shown at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Library_Activity.this, LinearLayoutManager.VERTICAL, true);
        audioRecyclerView.setLayoutManager(layoutManager);
        audioRecyclerView.setScrollingTouchSlop(100);
        audioRecyclerView.setNestedScrollingEnabled(false);
        // Started from initView, so the request is sent once per onCreate.
        libraryInfoFetch();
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
        ViewAnimUtils.activityExitTransitions(Library_Activity.this);
    }
    private void libraryInfoFetch() {
        if(AppUtils.isNetworkAvailable(Library_Activity.this)){
            try{
                progressDialog.show();
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                // Uses userId from shared preferences, with an empty string when it is unset.
                retrofit2.Call call = schoolApi.getLibInfo(School_Application.getSharedPreferences().getString("userId",""));
                // Typed as ResponseBody so the body arrives as raw text and is parsed by hand
                // below, with no model class involved.
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // Retrofit gives a null body for non-2xx responses, so those throw
                            // here and show the no-record text.
                            JSONObject jsonObj = new JSONObject(response.body().string());
                            // optString gives an empty string when "message" is absent, so a body
                            // without it counts as success.
                            if(!jsonObj.optString("message").equalsIgnoreCase("error")){
                                // "value" is read as text and then parsed again. When it is
                                // absent, the empty string fails to parse, and the catch shows
                                // the no-record text.
                                JSONArray libraryArray = new JSONArray(jsonObj.optString("value"));
                                // The adapter receives the parsed JSONArray itself, not model
                                // objects.
                                audioRecyclerView.setAdapter(new LibraryAdapter(Library_Activity.this,libraryArray));
                            }else{
                                // On a server-reported error, the placeholder is shown and the
                                // list is hidden.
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
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        // A transport failure only closes the dialog. The list stays visible and
                        // empty, and no placeholder is shown.
                        progressDialog.dismiss();
                    }

                });
            }catch (Exception e){
                // Catches errors thrown while building or enqueuing the call, where no callback
                // will ever close the dialog.
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }else{
            // Anchored on the no-record text and kept until it is dismissed or acted on. Each
            // RETRY checks the network again.
            Snackbar snackbar = Snackbar
                    .make(no_record_txt, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            libraryInfoFetch();
                        }
                    });
            snackbar.show();
        }
    }
}
