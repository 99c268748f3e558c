/*
 * Shows a choice between a student entry and a teacher entry. Tapping either one opens the login
 * screen with a "type" extra that names the role, then plays the shared enter transition.
 */
package com.landalia.comman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.landalia.R;
import com.landalia.utils.ViewAnimUtils;

public class LandingPage_Activity extends AppCompatActivity {

    private LinearLayout layoutStudent, layoutTeacher;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);

        // The two layout fields are null until this lookup runs, so it has to come before the
        // click listeners are attached below.
        initView();

        layoutStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLoginPage("Student");
            }
        });
        layoutTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLoginPage("Teacher");
            }
        });
    }

    private void initView() {
        layoutStudent = findViewById(R.id.layout_student);
        layoutTeacher = findViewById(R.id.layout_teacher);
    }

    private void callLoginPage(String type) {
        // Login_Activity reads this value from the "type" extra and compares it, ignoring case,
        // with "TEACHER". Any other value, "Student" included, gives the student login.
        startActivity(new Intent(LandingPage_Activity.this, Login_Activity.class).putExtra("type", type));
        ViewAnimUtils.activityEnterTransitions(LandingPage_Activity.this);
    }
}
