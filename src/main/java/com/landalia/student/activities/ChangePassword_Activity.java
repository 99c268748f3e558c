/*
 * Changes the signed-in user's password from two text fields and reports the outcome in snackbars.
 * The update button first requires both fields to be non-blank, then changePassword sends the
 * stored user id with the old and new passwords. The stored account type picks the endpoint:
 * "student" uses the student endpoint, and any other value uses the teacher one. The profile image
 * from shared preferences is shown above the form.
 */
package com.landalia.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.audioModel.AudioResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword_Activity extends AppCompatActivity {

    private EditText oldPasswordEdit, newPasswordEdit;
    private Button updateBtn;
    private ProgressDialog progressDialog;
    private CircleImageView profileImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(this);
        initView();
        // Attached after initView, because updateBtn is only bound there.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blankness is tested on the trimmed text, so "   " counts as empty. The values
                // sent are untrimmed, so "  abc " passes and goes out with its spaces.
                if (!oldPasswordEdit.getText().toString().trim().isEmpty()) {
                    // The old password is checked first, so when both fields are empty only the
                    // old-password message appears.
                    if (!newPasswordEdit.getText().toString().trim().isEmpty()) {
                        changePassword();
                    } else {
                        AppUtils.showMessageSnackBar(ChangePassword_Activity.this, "Please enter your new password.");
                    }
                } else {
                    AppUtils.showMessageSnackBar(ChangePassword_Activity.this, "Please enter your old password.");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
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

    private void initView() {
        oldPasswordEdit = (EditText) findViewById(R.id.oldPasswordEdit);
        newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
        updateBtn = (Button) findViewById(R.id.updateBtn);
        profileImg = (CircleImageView) findViewById(R.id.campanyImg);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A missing URL defaults to "", and the display options come from School_Application.
        String imageUrl = School_Application.getSharedPreferences().getString("image", "");
        imageLoader.displayImage(imageUrl, profileImg, School_Application.intitProfileOptions());
    }

    private void changePassword() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                SchoolApi apiInterface = APIService.createService(SchoolApi.class);
                Call<AudioResponse> call = null;
                // Case-insensitive match: "Student" goes to the student endpoint. Any other value,
                // including a missing type read as "", goes to the teacher endpoint.
                if (School_Application.getSharedPreferences().getString("type", "").equalsIgnoreCase("student")) {
                    // Arguments go in the order user id, old password, new password. The teacher
                    // call below uses the same order.
                    call = apiInterface.updatePassword(School_Application.getSharedPreferences().getString("userId", ""), oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
                } else {
                    call = apiInterface.updateTeacherPassword(School_Application.getSharedPreferences().getString("userId", ""), oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());

                }
                // The reply is read as an AudioResponse, and only its message field is used.
                call.enqueue(new Callback<AudioResponse>() {
                    @Override
                    public void onResponse(Call<AudioResponse> call, Response<AudioResponse> response) {
                        // Dismissed first, so the spinner never outlives a reply even if the body
                        // checks throw.
                        progressDialog.dismiss();
                        try {
                            // Any message other than "error" counts as success. A null body
                            // throws, and the catch reports the change as failed.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                AppUtils.showMessageSnackBar(ChangePassword_Activity.this, "Password updated successfully.");
                            } else {
                                AppUtils.showMessageSnackBar(ChangePassword_Activity.this, "change password failed.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(ChangePassword_Activity.this, "change password failed.");
                        }
                    }

                    @Override
                    public void onFailure(Call<AudioResponse> call, Throwable t) {
                        // A transport failure only hides the spinner, so the user sees no success
                        // or failure message.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Covers failures while building or enqueueing the call, and hides the dialog
                // shown above.
                progressDialog.dismiss();
            }
        } else {
            // RETRY calls changePassword() directly. It reads the fields as they are at that
            // moment and skips the blank checks done by the update button.
            Snackbar snackbar = Snackbar.make(updateBtn, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePassword();
                }
            });
            snackbar.show();
        }
    }

}
