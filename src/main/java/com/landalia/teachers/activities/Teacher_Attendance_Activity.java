/*
 * onCreate reads the mode, wires both spinners and calls listFetch(false), which loads the classes
 * and then chains listFetch(true) for the sections. Only after both replies does the class spinner
 * get its adapter. Picking a class filters the cached sections into the section spinner and clears
 * sectionId. Picking a section stores sectionId and, in attendance mode, runs studentInfoFetch,
 * which puts a fresh AttendanceAdapter into rvAttendance. classId and sectionId are the shared
 * state read by the Next button and by studentInfoFetch, and each fetch shows the one progress
 * dialog and dismisses it on reply, failure or setup error.
 */
package com.landalia.teachers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapters.AttendanceAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.ClassModel;
import com.landalia.models.SectionModel;
import com.landalia.models.studentModels.StudentResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a class and one of its sections. Without a "type" extra it is the attendance screen: the
 * section's students are listed and AttendanceAdapter hooks up tvAttendanceSave to submit. With
 * type "home" or "class", tvAttendanceSave ("Next") opens AddHomeWork_Activity for the pick.
 */
public class Teacher_Attendance_Activity extends AppCompatActivity {

    /**
     * Also the anchor view for both no-connection Snackbars.
     */
    public TextView tvAttendanceSave;
    private Spinner spClass, spSection;
    /**
     * Gets a new AttendanceAdapter on each section pick in attendance mode, and gets none in home
     * or class mode.
     */
    private RecyclerView rvAttendance;
    /**
     * One dialog shared by both fetches; every reply, failure or setup exception dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * "" for attendance, otherwise "home" or "class".
     */
    private String type = "";
    /**
     * Ids of the current pick, read by the Next button and by studentInfoFetch. Both are "" until
     * the spinners select something, and if the picked class has no sections, sectionId stays "".
     */
    private String classId = "", sectionId = "";
    /**
     * Null until the class reply arrives. The class listener indexes it by spinner position, which
     * lines up because the spinner's adapter is built from this same list.
     */
    private ArrayList<ClassModel> listClass;
    /**
     * Every section of the school; the section spinner shows those of the picked class.
     */
    private ArrayList<SectionModel> listSection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_attendance_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(this);
        spClass = findViewById(R.id.spClass);
        spSection = findViewById(R.id.spSection);
        rvAttendance = findViewById(R.id.rvAttendance);
        rvAttendance.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tvAttendanceSave = findViewById(R.id.tvAttendanceSave);

        // A missing extra leaves type as "", which selects attendance mode.
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        if (type.isEmpty()) {
            getSupportActionBar().setTitle("Attendance");
        } else {
            // Any non-empty type other than "home" (case ignored) gets the Class Work title.
            getSupportActionBar().setTitle(type.equalsIgnoreCase("home") ? "Home Work" : "Class Work");
            tvAttendanceSave.setText("Next");
            tvAttendanceSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are sent as they stand at click time. The date is today's device
                    // date as yyyy-MM-dd, and Locale.US keeps the digits ASCII whatever the device
                    // language is.
                    startActivity(new Intent(Teacher_Attendance_Activity.this, AddHomeWork_Activity.class)
                            .putExtra("type", type)
                            .putExtra("classId", classId)
                            .putExtra("sectionId", sectionId)
                            .putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
                    ViewAnimUtils.activityEnterTransitions(Teacher_Attendance_Activity.this);
                }
            });
        }

        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // listClass is non-null here because the class spinner gets an adapter only after
                // listClass is built.
                classId = listClass.get(position).getId();
                sectionId = "";
                // Filters the whole listSection by string equality on class id; e.g. a section
                // whose class_id is "3" shows only when the picked class id is "3". listSection is
                // already loaded because listFetch sets the class adapter only after the sections
                // reply.
                ArrayList<SectionModel> sections = new ArrayList<>();
                for (SectionModel section : listSection) {
                    if (section.getClassId().equals(classId)) {
                        sections.add(section);
                    }
                }
                // A new adapter each time. When it has items, the spinner selects the first, which
                // runs the section listener below. An empty list leaves sectionId "" and leaves
                // the previous student list on screen.
                spSection.setAdapter(new ArrayAdapter<>(Teacher_Attendance_Activity.this, android.R.layout.simple_list_item_1, sections));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent because the adapter holds the filtered list,
                // whose positions differ from those in listSection.
                sectionId = ((SectionModel) parent.getItemAtPosition(position)).getId();
                // Home and class modes only record the id, which the Next button sends.
                if (type.isEmpty()) {
                    studentInfoFetch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts the two-step load: classes first, then sections.
        listFetch(false);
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

    /**
     * Loads the school's classes (sections false), then its sections; the class spinner is filled
     * once both are in.
     */
    private void listFetch(final boolean sections) {
        // With no network, an indefinite Snackbar offers RETRY with the same flag, so a failed
        // sections step retries only the sections.
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                SchoolApi api = APIService.createService(SchoolApi.class);
                // Reads school_id from the app's shared preferences, defaulting to "". Both
                // endpoints return a raw body, which is parsed by hand below.
                String schoolId = School_Application.getSharedPreferences().getString("school_id", "");
                (sections ? api.getClassSectionInfo(schoolId) : api.getClassInfo(schoolId)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // A null body on a non-2xx reply, or malformed JSON, throws here; the
                            // exception is caught below and only printed.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // A message of "error" (any case) stops the chain and leaves the lists
                            // and spinners as they were. A missing message reads as "" and counts
                            // as success.
                            if (!jsonObject.optString("message").equalsIgnoreCase("error")) {
                                if (sections) {
                                    listSection = new ArrayList<>();
                                } else {
                                    listClass = new ArrayList<>();
                                }
                                // value is read as a string and reparsed as an array. If the key
                                // is missing, the JSONArray parse throws and the catch handles it.
                                JSONArray jsonArray = new JSONArray(jsonObject.optString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    if (sections) {
                                        // optString turns missing keys into "", so an entry
                                        // without class_id matches no class whose id is non-empty.
                                        listSection.add(new SectionModel(object.optString("section_id"), object.optString("name"), object.optString("class_id")));
                                    } else {
                                        listClass.add(new ClassModel(object.optString("class_id"), object.optString("name")));
                                    }
                                }
                                if (sections) {
                                    // Selecting the first class fills the section spinner.
                                    spClass.setAdapter(new ArrayAdapter<>(Teacher_Attendance_Activity.this, android.R.layout.simple_list_item_1, listClass));
                                } else {
                                    // Chains the sections request. The dialog dismissed above is
                                    // shown again by that call.
                                    listFetch(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure only closes the dialog; unlike the no-connection
                        // branch, no retry is offered.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while building or enqueuing the call.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            Snackbar.make(tvAttendanceSave, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listFetch(sections);
                }
            }).show();
        }
    }

    /**
     * Lists the students of the current classId and sectionId. It is called from the section
     * listener in attendance mode only, and again by its own RETRY.
     */
    private void studentInfoFetch() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                APIService.createService(SchoolApi.class).getClassStudentInfo(classId, sectionId).enqueue(new Callback<StudentResponse>() {
                    @Override
                    public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // A null body or null message throws inside the try and is only
                            // printed. On "error" the previous student list stays on screen under
                            // the snackbar.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                // The adapter receives the ids as they are now, and a later pick
                                // replaces it rather than updating it.
                                rvAttendance.setAdapter(new AttendanceAdapter(Teacher_Attendance_Activity.this, response.body().getValue(), classId, sectionId));
                            } else {
                                AppUtils.showMessageSnackBar(Teacher_Attendance_Activity.this, "Data not Available.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<StudentResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            Snackbar.make(tvAttendanceSave, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    studentInfoFetch();
                }
            }).show();
        }
    }
}
