/*
 * Shows the logged-in teacher's profile and opens screens for changing the password and editing
 * the profile. onCreateView builds the view and wires the two links. Each onResume calls
 * teacherInfoFetch, which requests the teacher saved under "userId". It fills the name, image,
 * designation, salary, mobile, email and address fields from the typed response. The fetched name
 * and image are also saved back to shared preferences, where the create-class and create-section
 * headers read "image". When offline, a RETRY snackbar is shown instead of sending the request.
 */
package com.landalia.teachers.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.teacherInfoModel.TeacherInfoResponse;
import com.landalia.student.School_Application;
import com.landalia.student.activities.ChangePassword_Activity;
import com.landalia.teachers.activities.UpdateTeacher_Profile;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherProfile_Frament extends Fragment {

    /**
     * The hosting activity and its progress dialog, taken when the view is made, so a fragment the
     * system re-creates through its no-argument constructor has them too.
     */
    private AppCompatActivity appCompatActivity;
    private ProgressDialog progressDialog;
    private ImageView updateProfileImg;
    private TextView tvName, tvChangePassword;
    private CircleImageView ivImage;
    private TextInputEditText tvSalary, tvDesignation, tvContactNSudent, tvEmail, tvPresentAddress;


    /**
     * The activity is the one that will host the fragment; the fragment reads it from its host.
     */
    public static TeacherProfile_Frament newInstance(AppCompatActivity activity) {
        return new TeacherProfile_Frament();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.teacher_profile_fragment, container, false);
        appCompatActivity = (AppCompatActivity) getActivity();
        progressDialog = AppUtils.getProgressDialog(appCompatActivity);

        initView(view);

        // Opens the password screen, then applies the app's enter transition to the host.
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appCompatActivity, ChangePassword_Activity.class));
                ViewAnimUtils.activityEnterTransitions(appCompatActivity);
            }
        });

        // The header image opens the profile editor. Because the fetch runs in onResume, edits
        // made there appear when this fragment resumes.
        updateProfileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appCompatActivity, UpdateTeacher_Profile.class));
                ViewAnimUtils.activityEnterTransitions(appCompatActivity);
            }
        });

        return view;
    }

    private void initView(View v) {
        updateProfileImg = v.findViewById(R.id.updateProfileImg);
        ivImage = v.findViewById(R.id.ivImage);
        tvName = v.findViewById(R.id.tvName);
        // In this layout the designation is shown in the view with id tvUniqueId.
        tvDesignation = v.findViewById(R.id.tvUniqueId);
        tvSalary = v.findViewById(R.id.tvSalary);
        tvContactNSudent = v.findViewById(R.id.tvContactNSudent);
        tvEmail = v.findViewById(R.id.tvEmail);
        tvPresentAddress = v.findViewById(R.id.tvPresentAddress);
        tvChangePassword = v.findViewById(R.id.tvChangePassword);
    }

    /* O N   R E S U M E     M E T H O D*/
    @Override
    public void onResume() {
        // Fetching on each resume refreshes every field after the user returns from the editor or
        // password screen.
        super.onResume();
        teacherInfoFetch();
    }

    /*----------------------------------------------------------------------
      *------------------------- F E T C H     T E A C H E R--------------------------
      *----------------------------------------------------------------------*/
    private void teacherInfoFetch() {
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                // Shown before enqueue and dismissed by onResponse, onFailure or the catch below.
                progressDialog.show();
                APIService.createService(SchoolApi.class).getTeacherInfo(School_Application.getSharedPreferences().getString("userId", "")).enqueue(new Callback<TeacherInfoResponse>() {
                    @Override
                    public void onResponse(Call<TeacherInfoResponse> call, Response<TeacherInfoResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // Every field is read from one body. A null body throws at this first
                            // access, leaving the previous values on screen with an error message.
                            tvName.setText(response.body().getName());
                            ImageLoader.getInstance().displayImage(response.body().getImage(), ivImage, School_Application.intitProfileOptions());
                            // commit writes synchronously before returning, so the new image URL
                            // is saved before any other screen loads its header. The write happens
                            // after the name is set and before the remaining fields.
                            School_Application.getSharedPreferences().edit().putString("name", response.body().getName())
                                    .putString("image", response.body().getImage()).commit();
                            tvDesignation.setText(response.body().getDesignation());
                            tvSalary.setText(response.body().getSalery());
                            tvContactNSudent.setText(response.body().getMobile());
                            tvEmail.setText(response.body().getEmail());
                            tvPresentAddress.setText(response.body().getAddress());

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(appCompatActivity, "Something went wrong.");
                        }

                    }

                    @Override
                    public void onFailure(Call<TeacherInfoResponse> call, Throwable t) {
                        // A failed call hides the dialog and says so; the fields keep whatever
                        // they showed before.
                        progressDialog.dismiss();
                        AppUtils.showMessageSnackBar(appCompatActivity, "Something went wrong.");
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                // Reached if building or enqueuing the call throws; no callback runs, so the
                // dialog is closed here without a message.
                progressDialog.dismiss();
            }
        } else {
            // Anchored on the name view and shown until the user acts. RETRY calls
            // teacherInfoFetch again, which rechecks connectivity.
            Snackbar.make(tvName, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teacherInfoFetch();
                }
            }).show();
        }
    }

}
