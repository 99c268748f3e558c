/*
 * Lets a teacher view and edit their own profile, fetched and saved through SchoolApi using the
 * userId kept in the application's shared preferences. Building the screen in onCreate binds the
 * views and immediately starts the fetch, which fills the form and caches the name and image URL
 * in preferences. Tapping the avatar goes through a runtime permission check to a
 * camera-or-gallery sheet; the picked photo lands in imageFile and is previewed. Tapping update
 * checks three required fields, then sends name, contact, address and the optional imageFile as
 * one multipart request, closing the screen on success.
 */
package com.landalia.teachers.activities;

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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.teacherInfoModel.TeacherInfoResponse;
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

public class UpdateTeacher_Profile extends AppCompatActivity {

    /**
     * Request code for the runtime permission request; results come back through
     * onRequestPermissionsResult. Activity results use their own codes (1001 camera, 2 gallery),
     * so sharing the value 2 with the gallery code does not mix them up.
     */
    private static final int REQUEST_CAMERA_PERMISSIO = 2;
    /**
     * All three permissions are asked for together; the camera branch writes its photo to external
     * storage, and the gallery branch reads a file path from it.
     */
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private CircleImageView ivImage;
    private TextView tvUpdate;
    private TextInputEditText tvName, tvDesignation, tvSalary, tvContactNSudent, tvEmail, tvPresentAddress;
    /**
     * Image chosen for upload, set by onActivityResult and read by updateProfile; null until a
     * photo is picked, in which case no image part is sent.
     */
    private File imageFile;
    private ProgressDialog progressDialog;
    /**
     * Set just before the camera is launched and read back when its result arrives, so the file
     * path survives between the two calls.
     */
    private Uri mImageCaptureUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_teacher_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // One dialog is shared by the upload and its callbacks, which dismiss it on both success
        // and failure.
        progressDialog = AppUtils.getProgressDialog(this);
        // Must run after setContentView, since it looks up views in the inflated layout, and
        // before the listeners below, which use the fields it sets.
        initView();

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        // Validate the form and submit the profile update.
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order name, contact, address, and only the first empty one is
                // reported; for example, a filled name with an empty contact shows the contact
                // message whatever the address holds. Designation, salary and email are not
                // checked and are not sent.
                if (!tvName.getText().toString().isEmpty()) {
                    if (!tvContactNSudent.getText().toString().isEmpty()) {
                        if (!tvPresentAddress.getText().toString().isEmpty()) {
                            updateProfile();
                        } else {
                            AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Please enter full address.");
                        }
                    } else {
                        AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Please enter contact number.");
                    }
                } else {
                    AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Please enter teacher name.");
                }
            }
        });
    }

    /**
     * Binds the form fields to their layout ids, then starts the profile fetch, so the fields
     * exist before the response tries to fill them.
     */
    private void initView() {
        ivImage = (CircleImageView) findViewById(R.id.ivImage);
        tvName = (TextInputEditText) findViewById(R.id.tvName);
        tvDesignation = (TextInputEditText) findViewById(R.id.tvUniqueId);
        tvSalary = (TextInputEditText) findViewById(R.id.tvSalary);
        tvContactNSudent = (TextInputEditText) findViewById(R.id.tvContactNSudent);
        tvEmail = (TextInputEditText) findViewById(R.id.tvEmail);
        tvPresentAddress = (TextInputEditText) findViewById(R.id.tvPresentAddress);
        tvUpdate = (TextView) findViewById(R.id.tvChangePassword);
        teacherInfoFetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the menu event is treated as handled even when it is not
        // the home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the action bar's up arrow end here, so the exit transition
        // plays in either case.
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }

    /**
     * Shows a bottom sheet with camera, gallery and cancel actions; each action dismisses the
     * sheet, and the first two start an activity whose result arrives in onActivityResult.
     */
    public void showMediaDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.media_bottom_view);
        TextView mCamera = (TextView) bottomSheetDialog.findViewById(R.id.camera);
        TextView mGallery = (TextView) bottomSheetDialog.findViewById(R.id.gallery);
        TextView mCancelView = (TextView) bottomSheetDialog.findViewById(R.id.cancel_action);
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                mOpenCamera();
            }
        });
        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpenGallery();
                bottomSheetDialog.dismiss();
            }
        });
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * For example, on API 22 this returns false and checkPermission opens the sheet directly,
     * while on API 23 the permissions are checked first.
     */
    public boolean shouldAskPermissions() {
        // Runtime permissions exist from API 23, the first level above LOLLIPOP_MR1.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void askPermissions_1() {
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The sheet opens at once only when all three permissions are already held; if any one is
        // missing, all three are requested again.
        if (permissionCamera == PackageManager.PERMISSION_GRANTED &&
                permissionRead == PackageManager.PERMISSION_GRANTED &&
                permissionWrite == PackageManager.PERMISSION_GRANTED) {
            showMediaDialog();
        } else {
            // The request is asynchronous; the outcome is delivered to onRequestPermissionsResult
            // with code 2.
            ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA, REQUEST_CAMERA_PERMISSIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIO:
                // Index 0 matches the first entry of PERMISSIONS_CAMERA, which is CAMERA, since
                // results come back in the order they were requested. An empty array, which
                // happens when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showMediaDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Entry point from the avatar tap; it chooses between the permission path and opening the
     * sheet directly, based on the API level.
     */
    public void checkPermission() {
        if (shouldAskPermissions()) {
            askPermissions_1();
        } else {
            showMediaDialog();
        }
    }

    /**
     * Launches the system camera with an output file whose path is remembered in mImageCaptureUri,
     * so the result handler can find the photo without relying on the returned intent.
     */
    private void mOpenCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the file by the current time in milliseconds, so a time of 123456 gives
        // tmp_avatar_123456.jpg in the root of external storage. Uri.fromFile yields a file URI,
        // whose getPath is a plain filesystem path.
        mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // Request code 1001 routes the result to the camera branch of onActivityResult; any
            // exception while starting is only logged.
            startActivityForResult(intent, 1001);
            ViewAnimUtils.activityEnterTransitions(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mOpenGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 routes the result to the gallery branch of onActivityResult.
        startActivityForResult(photoPickerIntent, 2);
        ViewAnimUtils.activityEnterTransitions(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Camera branch: the photo is at the path saved before launch, and the returned intent is
        // not read.
        if (requestCode == 1001) {
            try {
                String picturePath = mImageCaptureUri.getPath();
                ////====COMPRESSION=====//////////
                String filePath = CommonUtils.compressImage(picturePath);
                // The compressed file at the path returned by CommonUtils.compressImage, not the
                // raw capture, becomes the upload image. If compression throws, imageFile keeps
                // its earlier value.
                imageFile = new File(filePath);

                BitmapFactory.decodeFile(mImageCaptureUri.getPath());
                Log.e("imageFile", " " + imageFile.getAbsolutePath());
                ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), ivImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2) {
            try {
                // If the picker returns no intent or no data, or the URI can't be resolved to a
                // file path, the exception is caught and the previously chosen image stays in
                // imageFile.
                mImageCaptureUri = imageReturnedIntent.getData();
                // ImageProcessing.getPath turns the picker's content URI into a filesystem path so
                // it can be wrapped in a File for the multipart upload.
                imageFile = new File(ImageProcessing.getPath(UpdateTeacher_Profile.this, mImageCaptureUri));
                ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), ivImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the edited profile when a network is available; otherwise it offers a retry that calls
     * this method again and re-checks the connection.
     */
    private void updateProfile() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                // Parts start as null so that they are defined for the call below even if building
                // them throws.
                RequestBody iduser = null, name = null, contact = null, address = null;
                MultipartBody.Part image = null;
                try {
                    // The user id comes from shared preferences, with an empty string when no
                    // userId is stored.
                    iduser = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(School_Application.getSharedPreferences().getString("userId", "")));
                    name = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvName.getText().toString()));
                    contact = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvContactNSudent.getText().toString()));
                    address = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(tvPresentAddress.getText().toString()));
                    // The image part is optional: it is built only after a photo has been picked,
                    // and stays null otherwise.
                    if (imageFile != null) {
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                        // Sent under the form field image, using the file's own name as the upload
                        // filename.
                        image = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                // The argument order here must match the parameter order of
                // SchoolApi.updateTeacherDetails; enqueue runs the request off the main thread and
                // calls back on it.
                final Call<ResponseBody> updateTeacherCall = schoolApi.updateTeacherDetails(iduser, name, contact, address, image);
                updateTeacherCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // A non-2xx reply has a null body, so parsing throws and ends in the
                            // catch, which shows the error message.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // optString returns an empty string when there is no message key, so
                            // only a message equal to error, in any letter case, counts as
                            // failure. For example, {"message":"Error"} fails, while {} counts as
                            // success.
                            if (jsonObject.optString("message").equalsIgnoreCase("error")) {
                                AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Something went error.");
                            } else {
                                AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Profile successfully updated.");
                                // The screen closes only on a reported success, so a failed update
                                // leaves the form filled for another try.
                                finish();
                                ViewAnimUtils.activityExitTransitions(UpdateTeacher_Profile.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Something went error.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network or conversion failures land here; the dialog is dismissed so the
                        // screen is usable again.
                        progressDialog.dismiss();
                        AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Something went error.");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // An indefinite snackbar stays up until acted on; RETRY calls updateProfile again,
            // which re-checks connectivity.
            Snackbar.make(tvUpdate, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateProfile();
                        }
                    }).show();
        }
    }

    /**
     * Loads the current profile for the stored userId and copies each field into the form; run
     * once from initView and again from its own retry action.
     */
    private void teacherInfoFetch() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                // The response is converted straight into TeacherInfoResponse by Retrofit, so the
                // getters below read already parsed fields.
                final Call<TeacherInfoResponse> getTeacherInfoCall = schoolApi.getTeacherInfo(School_Application.getSharedPreferences().getString("userId", ""));
                getTeacherInfoCall.enqueue(new Callback<TeacherInfoResponse>() {
                    @Override
                    public void onResponse(Call<TeacherInfoResponse> call, Response<TeacherInfoResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // On an unsuccessful reply the body is null, the first getter throws,
                            // and the catch shows the error message with the form left empty.
                            tvName.setText(response.body().getName());
                            // Puts the cursor at the end of the loaded name; for a name of four
                            // characters this calls setSelection(4).
                            tvName.setSelection(response.body().getName().length());
                            ImageLoader.getInstance().displayImage(response.body().getImage(), ivImage, School_Application.intitProfileOptions());
                            // commit writes the name and image URL to shared preferences
                            // synchronously, before the remaining fields are filled.
                            School_Application.getSharedPreferences().edit().putString("name", response.body().getName()).putString("image", response.body().getImage()).commit();
                            tvDesignation.setText(response.body().getDesignation());
                            tvSalary.setText(response.body().getSalery());
                            tvContactNSudent.setText(response.body().getMobile());
                            tvEmail.setText(response.body().getEmail());
                            tvPresentAddress.setText(response.body().getAddress());

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Something went error.");
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherInfoResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showMessageSnackBar(UpdateTeacher_Profile.this, "Something went error.");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // The offline snackbar is anchored on tvName, which initView has already bound; RETRY
            // runs the fetch again.
            Snackbar.make(tvName, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            teacherInfoFetch();
                        }
                    }).show();
        }
    }

}
