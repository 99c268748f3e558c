/*
 * Shows a student's profile: on every resume it fetches the record for the user id stored in
 * shared preferences, fills the image and text fields, and caches roll number, name and image back
 * into preferences. Two controls open the change-password and update-details screens with an enter
 * transition; because the fetch sits in onResume, coming back from either reloads the profile. As
 * in Home_Fragment, the activity and progress dialog are static fields that newInstance must set
 * before the view is created.
 */
package com.landalia.student.fragments;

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
import com.landalia.models.userInfoModel.UserResponse;
import com.landalia.student.School_Application;
import com.landalia.student.activities.ChangePassword_Activity;
import com.landalia.student.activities.Update_UserDetails;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile_Fragment extends Fragment {

    /**
     * Shared by every instance and replaced on each newInstance call; onCreateView and the fetch
     * both read them.
     */
    private static AppCompatActivity appCompatActivity;
    private static ProgressDialog progressDialog;
    private TextView tvName, tvChangePassword;
    private CircleImageView ivImage;
    private ImageView updateProfileImg;
    private TextInputEditText tvUniqueId, tvRoll, tvClassName, tvSection,
            tvFathersName, tvMothersName, tvFathersMNumber, tvFatherProfession,
            tvContactNSudent, tvEmail, tvPresentAddress, tvPermanentAddress;

    public static Profile_Fragment newInstance(AppCompatActivity appCompatActivity) {
        Profile_Fragment.appCompatActivity = appCompatActivity;
        progressDialog = AppUtils.getProgressDialog(Profile_Fragment.appCompatActivity);
        return new Profile_Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        initView(view);
        // Both screens are started from the static activity, and the enter transition is applied
        // to that activity right after startActivity.
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(appCompatActivity, ChangePassword_Activity.class));
                ViewAnimUtils.activityEnterTransitions(appCompatActivity);
            }
        });
        updateProfileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(appCompatActivity, Update_UserDetails.class));
                ViewAnimUtils.activityEnterTransitions(appCompatActivity);
            }
        });
        return view;
    }

    private void initView(View view) {
        ivImage = (CircleImageView) view.findViewById(R.id.ivImage);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvUniqueId = (TextInputEditText) view.findViewById(R.id.tvUniqueId);
        tvRoll = (TextInputEditText) view.findViewById(R.id.tvRoll);
        tvClassName = (TextInputEditText) view.findViewById(R.id.tvClassName);
        tvSection = (TextInputEditText) view.findViewById(R.id.tvSection);
        tvFathersName = (TextInputEditText) view.findViewById(R.id.tvFathersName);
        // The mother's name field is bound to the view with id tvFathersEmail.
        tvMothersName = (TextInputEditText) view.findViewById(R.id.tvFathersEmail);
        tvFathersMNumber = (TextInputEditText) view.findViewById(R.id.tvFathersMNumber);
        tvFatherProfession = (TextInputEditText) view.findViewById(R.id.tvFatherProfession);
        tvContactNSudent = (TextInputEditText) view.findViewById(R.id.tvContactNSudent);
        tvEmail = (TextInputEditText) view.findViewById(R.id.tvEmail);
        tvPresentAddress = (TextInputEditText) view.findViewById(R.id.tvPresentAddress);
        tvPermanentAddress = (TextInputEditText) view.findViewById(R.id.tvPermanentAddress);
        tvChangePassword = (TextView) view.findViewById(R.id.tvChangePassword);
        // updateProfileImg is the control that opens the update-details screen.
        updateProfileImg = (ImageView) view.findViewById(R.id.updateProfileImg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so edits made in Update_UserDetails show on
        // return; each run shows the progress dialog again.
        userInfoFetch();
    }

    private void userInfoFetch() {
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                progressDialog.show();
                // getStudentInfo takes only the user id; a missing id is sent as an empty string.
                Call<UserResponse> call = APIService.createService(SchoolApi.class)
                        .getStudentInfo(
                                School_Application.getSharedPreferences().getString("userId", "")
                        );
                call.enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // The image URL from the reply is loaded into the round image view
                            // with the display options from School_Application.
                            ImageLoader.getInstance().displayImage(response.body().getValue().getImage(), ivImage, School_Application.intitProfileOptions());
                            // commit writes the three values before returning, so they are stored
                            // before the text fields are filled; a throw in a later line does not
                            // undo them.
                            School_Application.getSharedPreferences().edit()
                                    .putString("rollNo", response.body().getValue().getRoll())
                                    .putString("name", response.body().getValue().getName())
                                    .putString("image", response.body().getValue().getImage())
                                    .commit();
                            // The fields are set one after another inside one try: the first
                            // getter that throws, for example on a null body or on toString of a
                            // null mother name, leaves that field and every later one unchanged.
                            tvName.setText(response.body().getValue().getName());
                            tvContactNSudent.setText(response.body().getValue().getPhone());
                            tvUniqueId.setText(response.body().getValue().getEnrollCode());
                            tvRoll.setText(response.body().getValue().getRoll());
                            tvSection.setText(response.body().getValue().getSection());
                            tvFathersName.setText(response.body().getValue().getFather_name());
                            tvMothersName.setText(response.body().getValue().getMother_name().toString());
                            tvClassName.setText(response.body().getValue().getJsonMemberClass());
                            tvEmail.setText(response.body().getValue().getEmail());
                            tvPresentAddress.setText(response.body().getValue().getAddress());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        // On failure only the dialog closes; the fields keep whatever they showed
                        // before.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // Offline, an indefinite snackbar on the name view offers RETRY, which reruns the
            // whole fetch including its network check.
            Snackbar.make(tvName, "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            userInfoFetch();
                        }
                    })
                    .show();
        }
    }
}
