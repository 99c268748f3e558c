/*
 * Builds the teacher's home menu from teacher_home_fragment and turns taps on its six rows into
 * navigation. Four rows start activities from the host activity, followed by a slide transition.
 * Two rows swap a create fragment into Main_Activity. The host is held in a static field that
 * newInstance sets, so every instance and every click works through whichever activity was passed
 * to the latest newInstance call.
 */
package com.landalia.teachers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.R;
import com.landalia.comman.Main_Activity;
import com.landalia.comman.TimeTable_Activity;
import com.landalia.teachers.activities.Teacher_Attendance_Activity;
import com.landalia.utils.ViewAnimUtils;

/**
 * The teacher's home menu: one row per teacher screen.
 */
public class Teacher_HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by every instance of the fragment; each newInstance call overwrites it, and onClick
     * and mStartActivity read it at tap time.
     */
    private static AppCompatActivity appCompatActivity;

    /**
     * The activity is static, so newInstance must run before onCreateView; it must be the
     * Main_Activity hosting this fragment.
     */
    public static Teacher_HomeFragment newInstance(AppCompatActivity appCompatActivity) {
        Teacher_HomeFragment.appCompatActivity = appCompatActivity;
        return new Teacher_HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.teacher_home_fragment, container, false);
        // One listener, this fragment, serves all six rows, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.tvAttendance).setOnClickListener(this);
        view.findViewById(R.id.tvHomeWork).setOnClickListener(this);
        view.findViewById(R.id.tvClassWork).setOnClickListener(this);
        view.findViewById(R.id.tvTimeTable).setOnClickListener(this);
        view.findViewById(R.id.tvCreateClass).setOnClickListener(this);
        view.findViewById(R.id.tvCreateSection).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in the switch fall through with no action.
        switch (v.getId()) {
            case R.id.tvAttendance:
                // Attendance, homework and classwork all open Teacher_Attendance_Activity. The
                // "type" extra, absent for attendance and "home" or "class" otherwise, is the only
                // difference between the three intents.
                mStartActivity(new Intent(appCompatActivity, Teacher_Attendance_Activity.class));
                break;
            case R.id.tvHomeWork:
                mStartActivity(new Intent(appCompatActivity, Teacher_Attendance_Activity.class).putExtra("type", "home"));
                break;
            case R.id.tvClassWork:
                mStartActivity(new Intent(appCompatActivity, Teacher_Attendance_Activity.class).putExtra("type", "class"));
                break;
            case R.id.tvTimeTable:
                // The time table screen receives type "teacher" from this menu.
                mStartActivity(new Intent(appCompatActivity, TimeTable_Activity.class).putExtra("type", "teacher"));
                break;
            // Any fragment type other than "home" shows in Main_Activity's second container.
            case R.id.tvCreateClass:
                ((Main_Activity) appCompatActivity).mCallFragment(new Create_Class_Fragment(appCompatActivity), "class");
                break;
            // Both create rows cast the static activity to Main_Activity, so a host of another
            // type would throw ClassCastException here.
            case R.id.tvCreateSection:
                ((Main_Activity) appCompatActivity).mCallFragment(new Create_Section_Fragment(appCompatActivity), "section");
                break;
        }
    }

    /**
     * The transition override follows startActivity so that it applies to this start, making the
     * new screen slide in from the right.
     */
    private void mStartActivity(Intent intent) {
        appCompatActivity.startActivity(intent);
        ViewAnimUtils.activityEnterTransitions(appCompatActivity);
    }
}
