/*
 * Collects an email or mobile number and a password, then sends them with the device's Firebase
 * instance token to either the teacher or the student login endpoint. When the reply carries a
 * usable school id, it stores the user id, school id and role in the app's shared preferences and
 * opens Main_Activity as the only screen left in the task. The role comes from the caller's "type"
 * extra, which onCreate turns into userType. That value later picks both the endpoint and which
 * ids are saved. Only a submit that passes validation reaches the network call, and that call is
 * gated by a connectivity check with a retry action.
 */
package com.landalia.comman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_Activity extends AppCompatActivity {

    private EditText loginEtEmail, loginEtPassword;
    private CheckBox loginShowPassword;
    private TextView loginBtnSubmit;
    private RelativeLayout activityStudentLogin;
    private ProgressDialog progressDialog;
    /**
     * After onCreate this holds "teacher" or "student" in lower case. Every later comparison
     * ignores case.
     */
    private String userType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);
        // The landing page sends "Teacher", which matches here. Any other string falls to the
        // student branch.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("TEACHER")) {
            getSupportActionBar().setTitle("Teacher Login");
            userType = "teacher";
        } else {
            getSupportActionBar().setTitle("Student Login");
            userType = "student";
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One dialog is created here and reused by every login attempt. It is shown before each
        // request and dismissed in every callback and catch path.
        progressDialog = AppUtils.getProgressDialog(Login_Activity.this);

        initView();

        loginBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDataValidation();
            }
        });

        loginShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switches to plain text so the characters are visible. Unchecked restores
                // the password variation, which masks them again.
                if (isChecked)
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                else
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    private void initView() {
        loginEtEmail = findViewById(R.id.login_et_email);
        loginEtPassword = findViewById(R.id.login_et_password);
        loginShowPassword = findViewById(R.id.login_show_password);
        loginBtnSubmit = findViewById(R.id.login_btn_submit);
    }

    /**
     * The fields are tested in order so only one message shows at a time. The text is not trimmed,
     * so a field holding only spaces counts as filled.
     */
    private void checkDataValidation() {
        if (!loginEtEmail.getText().toString().isEmpty()) {
            if (!loginEtPassword.getText().toString().isEmpty()) {
                loginDetails();
            } else {
                AppUtils.showMessageSnackBar(Login_Activity.this, "Please enter your password.");
            }
        } else {
            AppUtils.showMessageSnackBar(Login_Activity.this, "Please enter your email or mobile no.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so each selection is reported as handled whether or not it
        // was the home arrow.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finishing, so the exit animation plays as the previous screen returns.
        ViewAnimUtils.activityExitTransitions(Login_Activity.this);
    }

    private void loginDetails() {
        if (AppUtils.isNetworkAvailable(Login_Activity.this)) {
            try {
                // The dialog is shown before the service is built so the outer catch can dismiss
                // it if building or enqueuing throws.
                progressDialog.show();
                SchoolApi service = APIService.createService(SchoolApi.class);
                Call<ResponseBody> call;
                // Both endpoints get the same three arguments. The password goes through
                // AppUtils.getMD5EncryptedString rather than being sent as typed.
                if (userType.equalsIgnoreCase("Teacher"))
                    call = service.teacherLogin(loginEtEmail.getText().toString(),
                            AppUtils.getMD5EncryptedString(loginEtPassword.getText().toString()),
                            FirebaseInstanceId.getInstance().getToken());
                else
                    call = service.studenetLogin(loginEtEmail.getText().toString(),
                            AppUtils.getMD5EncryptedString(loginEtPassword.getText().toString()),
                            FirebaseInstanceId.getInstance().getToken());
                // The request runs asynchronously. On Android, Retrofit delivers these callbacks
                // on the main thread, so the dialog and snackbar calls inside are made there.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // For an HTTP error status Retrofit leaves body() null. This line then
                            // throws, and the catch below only prints the trace, so no message is
                            // shown.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // optString returns "" for a missing key, so a reply without "message"
                            // lands in the "Invalid login details." branch.
                            if (jsonObject.optString("message").equalsIgnoreCase("sucess")) {
                                String schoolId = jsonObject.optString("school_id");
                                // optString turns a JSON null into the text "null", which this
                                // test rejects. A missing school_id yields "", which passes.
                                if (!schoolId.equalsIgnoreCase("null") && schoolId != null) {
                                    // Both roles write "userId", "school_id" and "type" under the
                                    // same keys. Teachers also store "show_notification".
                                    if (userType.equalsIgnoreCase("student")) {
                                        String studentId = jsonObject.optString("student_id");
                                        // commit writes synchronously, so the values are saved
                                        // before the next screen is started.
                                        School_Application.getSharedPreferences().edit().putString("userId",
                                                studentId)
                                                .putString("school_id", schoolId)
                                                .putString("type", userType).commit();
                                    } else {
                                        String teacherId = jsonObject.optString("teacher_id");
                                        String showNotification = jsonObject.optString("show_notification");
                                        School_Application.getSharedPreferences().edit()
                                                .putString("show_notification", showNotification)
                                                .putString("userId",
                                                        teacherId)
                                                .putString("school_id", schoolId)
                                                .putString("type", userType).commit();
                                    }
                                    startActivity(new Intent(Login_Activity.this, Main_Activity.class));
                                    ViewAnimUtils.activityEnterTransitions(Login_Activity.this);
                                    // finishAffinity closes this activity and those below it in
                                    // the task, including the landing page. Back from
                                    // Main_Activity therefore does not return here.
                                    finishAffinity();
                                } else {
                                    AppUtils.showMessageSnackBar(Login_Activity.this, "Please enter valid login details.");
                                }
                            } else {
                                AppUtils.showMessageSnackBar(Login_Activity.this, "Invalid login details.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure only dismisses the dialog, and no message is shown.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // An indefinite snackbar stays until it is dismissed or its action is tapped. RETRY
            // calls loginDetails again, which re-checks connectivity, may show a fresh snackbar,
            // and reads the fields as they are at that moment.
            Snackbar.make(loginEtEmail, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loginDetails();
                        }
                    }).show();
        }
    }
}
