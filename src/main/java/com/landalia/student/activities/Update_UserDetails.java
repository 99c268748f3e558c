/*
 * Lets the user stored under the "userId" preference view and edit their profile details and
 * picture, then send the changes to the server. On creation it loads the current profile through
 * the student-info API, fills the form fields, and refreshes the "rollNo" preference from the same
 * response. Tapping the picture goes through a runtime permission check to a bottom sheet offering
 * camera or gallery. The chosen image comes back in onActivityResult and is kept in imageFile.
 * Tapping the update view checks the required fields and posts them through updateUserDetails,
 * with imageFile as an optional multipart part. Both network calls share one progress dialog and
 * offer a retry snackbar when offline.
 */
package com.landalia.student.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.userInfoModel.UserResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.CommonUtils;
import com.landalia.utils.ImageProcessing;
import com.landalia.utils.ViewAnimUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Update_UserDetails extends AppCompatActivity {

    private CircleImageView ivImage;
    private Spinner parentSpinner;
    private TextInputEditText tvName;
    private TextInputEditText tvUniqueId;
    private TextInputEditText tvRoll;
    private TextInputEditText tvClassName;
    private TextInputEditText tvSection;
    private TextInputEditText tvFathersName;
    private TextInputEditText tvMothersName;
    private TextInputEditText tvContactNSudent;
    private TextInputEditText tvPresentAddress;
    private TextInputEditText tvPermanentAddress;
    private TextView tvUpdate;
    /**
     * Shared between launching a picker and onActivityResult. The camera path stores its target
     * file URI here before starting the capture, and the gallery path overwrites it with the
     * content URI it gets back.
     */
    private Uri mImageCaptureUri;
    private ProgressDialog progressDialog;
    /**
     * Stays null until an image has been picked successfully, and updateProfile builds an image
     * part only when it is non-null. An update made without choosing a new picture therefore
     * carries no image.
     */
    private File imageFile;
    private String parentID = "";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. It is
     * separate from the activity-result codes used by the pickers, 1001 for the camera and 2 for
     * the gallery.
     */
    private static final int REQUEST_CAMERA_PERMISSIO = 2;
    /**
     * Order matters: CAMERA is first, so grantResults[0] in onRequestPermissionsResult is the
     * camera result.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_update_activity);
        // One dialog is created and reused by both the fetch and the update. Each call shows it
        // before sending and dismisses it in every callback and catch path.
        progressDialog = AppUtils.getProgressDialog(Update_UserDetails.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must run before userInfoFetch, because the fetch callback writes into the views
        // bound here.
        initView();
        userInfoFetch();

        // The picture is the only entry to image selection, and it always goes through
        // checkPermission first.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order, and only the first empty one is reported.
                // tvPermanentAddress is not validated or sent.
                if (!tvName.getText().toString().isEmpty()) {
                    if (!tvFathersName.getText().toString().isEmpty()) {
                        if (!tvMothersName.getText().toString().isEmpty()) {
                            if (!tvContactNSudent.getText().toString().isEmpty()) {
                                if (!tvPresentAddress.getText().toString().isEmpty()) {
                                    updateProfile();
                                } else {
                                    AppUtils.showMessageSnackBar(Update_UserDetails.this, "Please enter full address.");
                                }
                            } else {
                                AppUtils.showMessageSnackBar(Update_UserDetails.this, "Please enter contact number.");
                            }
                        } else {
                            AppUtils.showMessageSnackBar(Update_UserDetails.this, "Please enter your Mother's name.");
                        }
                    } else {
                        AppUtils.showMessageSnackBar(Update_UserDetails.this, "Please enter your Father's name.");
                    }
                } else {
                    AppUtils.showMessageSnackBar(Update_UserDetails.this, "Please enter teacher name.");
                }
            }
        });
    }

    /**
     * Binds every widget field. Some fields are bound to IDs with other names, for example
     * tvMothersName to tvFathersEmail and tvUpdate to tvChangePassword, so the layout IDs decide
     * which views are used.
     */
    private void initView() {
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvUniqueId = findViewById(R.id.tvUniqueId);
        tvRoll = findViewById(R.id.tvRoll);
        tvClassName = findViewById(R.id.tvClassName);
        tvSection = findViewById(R.id.tvSection);
        tvFathersName = findViewById(R.id.tvFathersName);
        tvMothersName = findViewById(R.id.tvFathersEmail);
        tvContactNSudent = findViewById(R.id.tvContactNSudent);
        tvPresentAddress = findViewById(R.id.tvPresentAddress);
        tvPermanentAddress = findViewById(R.id.tvPermanentAddress);
        tvUpdate = findViewById(R.id.tvChangePassword);
    }

    /**
     * Only the Up arrow is acted on. It goes through onBackPressed so it gets the same exit
     * animation, and returning true marks every item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Closes the screen and then applies the shared exit animation from ViewAnimUtils.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(Update_UserDetails.this);
    }

    /**
     * Reached only once the permissions are held, or directly on API 22 and below. The camera
     * option dismisses the sheet before launching, while the gallery option launches first and
     * then dismisses. Either way the sheet ends up closed and a picker activity is started.
     */
    public void showMediaDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.media_bottom_view);

        TextView cameraOption = bottomSheetDialog.findViewById(R.id.camera);
        TextView galleryOption = bottomSheetDialog.findViewById(R.id.gallery);
        TextView cancelOption = bottomSheetDialog.findViewById(R.id.cancel_action);

        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                mOpenCamera();
            }
        });
        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpenGallery();
                bottomSheetDialog.dismiss();
            }
        });

        cancelOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * True from API 23 upward, where dangerous permissions must be requested at runtime. Below
     * that they are granted at install time.
     */
    public boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * All three permissions must already be granted to skip the request. If any one is missing,
     * the whole PERMISSIONS_CAMERA set is requested, and the flow resumes in
     * onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void askPermissions_1() {
        int permissionCamera = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int permissionWriteToExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadToExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCamera == PackageManager.PERMISSION_GRANTED && permissionReadToExternal == PackageManager.PERMISSION_GRANTED && permissionWriteToExternal == PackageManager.PERMISSION_GRANTED) {
            showMediaDialog();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA,
                    REQUEST_CAMERA_PERMISSIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIO:
                // Only the CAMERA result decides. A denied storage permission still opens the
                // picker. An interrupted request (empty results) counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showMediaDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Routes a picture tap to the runtime check on newer platforms, or straight to the picker
     * sheet on older ones.
     */
    public void checkPermission() {
        if (shouldAskPermissions()) {
            askPermissions_1();
        } else {
            showMediaDialog();
        }
    }

    /**
     * The capture target is a file in the external storage root named with the current time, such
     * as tmp_avatar_<millis>.jpg, so each capture gets a new name. onActivityResult reads the path
     * back from mImageCaptureUri rather than from the returned Intent.
     */
    private void mOpenCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // Request code 1001 selects the camera branch in onActivityResult.
            startActivityForResult(intent, 1001);
            ViewAnimUtils.activityEnterTransitions(Update_UserDetails.this);
        } catch (Exception e) {
            // A failure to start the camera is only logged. The sheet has already been dismissed,
            // so the user is back on the form.
            e.printStackTrace();
        }
    }

    /**
     * Request code 2 selects the gallery branch in onActivityResult, where the picked image
     * arrives as a URI in the result Intent.
     */
    private void mOpenGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        ViewAnimUtils.activityEnterTransitions(Update_UserDetails.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This uses mImageCaptureUri as set by mOpenCamera. The compressed copy, not the raw
        // capture, becomes the upload file. If anything throws before the assignment,
        // imageFile keeps its previous value.
        if (requestCode == 1001) {
            try {
                // The path comes from the file URI set in mOpenCamera. CommonUtils.compressImage
                // returns the path that is then wrapped as imageFile.
                String uriPath = mImageCaptureUri.getPath();
                String path = CommonUtils.compressImage(uriPath);
                imageFile = new File(path);

                BitmapFactory.decodeFile(mImageCaptureUri.getPath());
                Log.e("imageFile", " " + imageFile.getAbsolutePath());
                ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), ivImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            try {
                // Replaces mImageCaptureUri with the gallery's URI, and ImageProcessing.getPath
                // turns it into a filesystem path for the upload File. A null Intent throws into
                // the catch, which leaves imageFile as it was.
                mImageCaptureUri = data.getData();
                imageFile = new File(ImageProcessing.getPath(this, mImageCaptureUri));
                ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), ivImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the profile for the stored userId and fills the form. Every value is read from
     * response.body().getValue(). If the body is null, or a value dereferenced here is null, the
     * catch shows the generic error snackbar, and fields set before the exception keep their new
     * text.
     */
    private void userInfoFetch() {
        if (AppUtils.isNetworkAvailable(Update_UserDetails.this)) {
            try {
                progressDialog.show();
                APIService.createService(SchoolApi.class).getStudentInfo(School_Application.getSharedPreferences().getString("userId", "")).enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        progressDialog.dismiss();
                        try {
                            ImageLoader.getInstance().displayImage(response.body().getValue().getImage(), ivImage, School_Application.intitProfileOptions());
                            // Caches the roll number in preferences, and commit writes it
                            // synchronously.
                            School_Application.getSharedPreferences().edit().putString("rollNo", response.body().getValue().getRoll()).commit();

                            tvName.setText(response.body().getValue().getName());
                            // Puts the cursor at the end of the loaded name.
                            tvName.setSelection(response.body().getValue().getName().length());
                            tvContactNSudent.setText(response.body().getValue().getPhone());
                            tvUniqueId.setText(response.body().getValue().getEnrollCode());
                            tvRoll.setText(response.body().getValue().getRoll());
                            tvSection.setText(response.body().getValue().getSection());
                            tvFathersName.setText(response.body().getValue().getFather_name());
                            tvMothersName.setText(response.body().getValue().getMother_name());
                            tvClassName.setText(response.body().getValue().getJsonMemberClass());
                            tvPresentAddress.setText(response.body().getValue().getAddress());
                            // Both address fields are filled from the same address value.
                            tvPermanentAddress.setText(response.body().getValue().getAddress());

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(Update_UserDetails.this, "Something went error.");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        // A transport failure only hides the dialog. The form stays unfilled and
                        // no message is shown.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // Offline, the indefinite snackbar stays until RETRY is tapped, which reruns the
            // network check and the fetch.
            Snackbar.make(tvName, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            userInfoFetch();
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds one text part per field plus the optional image part, and passes them to
     * updateUserDetails in the order it takes them. The same progress and offline handling as
     * userInfoFetch apply.
     */
    private void updateProfile() {
        if (AppUtils.isNetworkAvailable(Update_UserDetails.this)) {
            try {
                progressDialog.show();
                RequestBody mUser_ID = null;
                RequestBody name = null;
                RequestBody number = null;
                RequestBody home_address = null;
                RequestBody parent_relation = null;
                RequestBody father_name = null;
                RequestBody mother_name = null;
                MultipartBody.Part imagePart = null;
                try {
                    // Each text part uses the multipart/form-data media type. The user ID is read
                    // from the same userId preference as the fetch.
                    mUser_ID = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(School_Application.getSharedPreferences().getString("userId", "")));
                    name = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvName.getText().toString()));
                    number = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvContactNSudent.getText().toString()));
                    home_address = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvPresentAddress.getText().toString()));
                    parent_relation = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(parentID));
                    father_name = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvFathersName.getText().toString()));
                    mother_name = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvMothersName.getText().toString()));
                    // Without a picked image, imagePart stays null and is passed to the call as
                    // null.
                    if (imageFile != null) {
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                        // The form field name is image, and the file name sent is the local file's
                        // name, for example the compressed copy's name after a camera capture.
                        imagePart = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                APIService.createService(SchoolApi.class).updateUserDetails(mUser_ID, name, number, home_address, parent_relation, father_name, mother_name, imagePart).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // The body is parsed as JSON. A message equal to error in any letter
                            // case counts as failure. Anything else counts as success and closes
                            // the screen: a missing message gives optString's empty string, which
                            // is not error.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.optString("message").equalsIgnoreCase("error")) {
                                AppUtils.showMessageSnackBar(Update_UserDetails.this, "Something went error.");
                            } else {
                                AppUtils.showMessageSnackBar(Update_UserDetails.this, "Profile successfully updated.");
                                // Closes the screen right after showing the success snackbar.
                                finish();
                                ViewAnimUtils.activityExitTransitions(Update_UserDetails.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(Update_UserDetails.this, "Something went error.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // The retry action reruns updateProfile, which rereads the current field values at
            // that moment.
            Snackbar.make(tvUpdate, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateProfile();
                        }
                    })
                    .show();
        }
    }
}
