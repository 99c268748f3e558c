/*
 * Shows one exam's results for the signed-in student. It reads the exam name from the launching
 * intent and the user id from shared preferences, asks the school API for the result, and parses
 * the raw JSON by hand into subject rows and grade bands. onCreate builds the progress dialog
 * before initView starts the fetch, so the dialog exists when the request opens it. The response
 * callback closes the dialog, then either sets an ExamResultAdapter on the list or swaps the list
 * for the no-record text. Without a network, an indefinite Snackbar offers a retry that runs the
 * same check and request again.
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
import com.landalia.adapters.ExamResultAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.ExamResultModel;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Result_Activity extends AppCompatActivity {

    private static int REQUEST_WRITE_STORAGE = 1001;
    private RecyclerView audioRecyclerView;
    private TextView no_record_txt, tvGrade;
    /**
     * Rebuilt on every response. listExam holds one model per subject row and listGrade one per
     * grade band; both go to the adapter together, and listGrade stays empty when the grade is a
     * single value.
     */
    ArrayList<ExamResultModel> listExam, listGrade;
    private ProgressDialog progressDialog;
    /**
     * Exam name from the intent's "name" extra, sent along with the user id; getStringExtra yields
     * null if the launcher did not set it.
     */
    private String examName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be created before initView, because initView starts the fetch that shows this
        // dialog.
        progressDialog = AppUtils.getProgressDialog(this);
        initView();
    }

    private void initView() {
        tvGrade = findViewById(R.id.tvGrade);
        // Made visible up front; it keeps the layout's own text until a response with a single
        // grade value fills it.
        tvGrade.setVisibility(View.VISIBLE);
        no_record_txt = findViewById(R.id.no_record_txt);
        audioRecyclerView = findViewById(R.id.audioRecyclerView);
        // The third argument reverses the layout, so the adapter's first item is drawn at the
        // bottom and later items stack above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        audioRecyclerView.setLayoutManager(layoutManager);
        audioRecyclerView.setScrollingTouchSlop(100);
        audioRecyclerView.setNestedScrollingEnabled(false);
        examName = getIntent().getStringExtra("name");
        resultInfoFetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, but only the home arrow acts, routing to onBackPressed so
        // the same exit animation runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish follows the default back handling, and the custom exit transition is applied
        // last, once the activity is finishing.
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }

    private void resultInfoFetch() {
        // Checked on every call, including from the Snackbar's retry, so a retry while still
        // offline shows a new Snackbar.
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                SchoolApi service = APIService.createService(SchoolApi.class);
                // userId falls back to an empty string if none was stored. The call runs
                // asynchronously and Retrofit delivers its callback on the main thread, so views
                // can be changed there.
                service
                        .getResultInfo(School_Application.getSharedPreferences().getString("userId", ""), examName)
                        .enqueue(new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Closed first so that every outcome below, including a parse
                                // failure, leaves no dialog open.
                                progressDialog.dismiss();
                                try {
                                    listExam = new ArrayList<>();
                                    listGrade = new ArrayList<>();
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    listExam.clear();
                                    listGrade.clear();
                                    // The data branch runs only when message equals this exact
                                    // string; any other message, or none, shows the no-record
                                    // text.
                                    if (jsonObject.optString("message").equals("sucess")) {
                                        // optJSONArray returns null if "value" is missing or not
                                        // an array; length() then throws and the catch shows the
                                        // no-record text.
                                        JSONArray value = jsonObject.optJSONArray("value");
                                        for (int i = 0; i < value.length(); i++) {
                                            ExamResultModel exam = new ExamResultModel();
                                            JSONObject jsonObject1 = value.getJSONObject(i);

                                            // Subject, mark_obtained and year are required; a
                                            // missing one throws, and the catch below shows the
                                            // no-record text instead of the list. mark_total is
                                            // optional and becomes an empty string.
                                            String subject = jsonObject1.getString("Subject");
                                            String mark_obtained = jsonObject1.getString("mark_obtained");
                                            String mark_total = jsonObject1.optString("mark_total");
                                            String year = jsonObject1.getString("year");

                                            exam.setSubject(subject);
                                            exam.setObtainedMarks(mark_obtained);
                                            exam.setMaxMarks(mark_total);
                                            // The year field is stored through setResult.
                                            exam.setResult(year);
                                            listExam.add(exam);
                                        }

                                        // "grade" is either an array of bands, handed to the
                                        // adapter, or a single value shown in tvGrade. get throws
                                        // if the key is absent, so the adapter is never set and the
                                        // catch shows the no-record text.
                                        if (jsonObject.get("grade") instanceof JSONArray) {
                                            // Each band needs grade_point, mark_from and
                                            // mark_upto. One missing key throws and discards the
                                            // whole response, including subject rows already
                                            // parsed.
                                            JSONArray result = jsonObject.optJSONArray("grade");
                                            for (int i = 0; i < result.length(); i++) {
                                                ExamResultModel exam = new ExamResultModel();
                                                JSONObject jsonObject1 = result.getJSONObject(i);

                                                String grade = jsonObject1.getString("grade_point");
                                                String marksFrom = jsonObject1.getString("mark_from");
                                                String marksUpto = jsonObject1.getString("mark_upto");

                                                exam.setGrade(grade);
                                                exam.setMarksFrom(marksFrom);
                                                exam.setMarksUpto(marksUpto);
                                                listGrade.add(exam);
                                            }
                                        } else {
                                            // For a response with "grade": "A" this shows "Grade:
                                            // A", and listGrade reaches the adapter empty.
                                            tvGrade.setText("Grade: " + jsonObject.optString("grade"));
                                        }

                                        // Subject rows alone decide the outcome. With zero rows
                                        // the no-record text shows even if grade bands were
                                        // parsed; with three rows the adapter gets those three
                                        // subjects plus whatever bands were read.
                                        if (listExam.size() > 0) {
                                            audioRecyclerView.setAdapter(new ExamResultAdapter(Result_Activity.this,
                                                    listExam, listGrade));
                                        } else {
                                            no_record_txt.setVisibility(View.VISIBLE);
                                            audioRecyclerView.setVisibility(View.GONE);
                                        }

                                    } else {
                                        no_record_txt.setVisibility(View.VISIBLE);
                                        audioRecyclerView.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Any parse error or null body ends here. The dialog is
                                    // already closed; the no-record text takes the list's place.
                                    e.printStackTrace();
                                    no_record_txt.setVisibility(View.VISIBLE);
                                    audioRecyclerView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A network or conversion failure only closes the dialog. No
                                // adapter is set, the no-record text is not shown, and no retry is
                                // offered.
                                progressDialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                // Catches errors thrown while building the service or queuing the call, so the
                // dialog shown above is not left open.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // Indefinite, so it stays until the user taps RETRY, which calls this method again.
            Snackbar.make(no_record_txt, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultInfoFetch();
                        }
                    }).show();
        }
    }
}
