/*
 * Builds a homework or classwork entry from a subject, a description and an image, and uploads it
 * as a multipart request. onCreate reads the work type and the class, section and date from the
 * launching intent, then wires the image and save buttons. An image is picked through
 * checkPermission, the bottom-sheet chooser and the camera or gallery activity, and
 * onActivityResult then sets imageFile. Saving checks the fields, and addHomework sends every part
 * to the homework or classwork endpoint chosen by type and shows the outcome in a snackbar.
 */
package com.landalia.teachers.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.ClassModel;
import com.landalia.models.SectionModel;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.CommonUtils;
import com.landalia.utils.ImageProcessing;
import com.landalia.utils.ViewAnimUtils;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddHomeWork_Activity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private MaterialCalendarView calendarView;
    private EditText etSubject, etDescription;
    private TextView tvSave, tvImage;
    private ImageView ivImage;
    private Spinner spClass, spSection, spSubject;
    /**
     * Class, section and date sent with each upload; they stay empty strings unless the launching
     * intent carries a classId extra.
     */
    private String classId = "", sectionId = "", time = "";
    private ArrayList<ClassModel> listClass;
    private ArrayList<SectionModel> listSection;
    private RecyclerView rvAddHomework;
    /**
     * Work kind from the intent: "home" selects the homework title and endpoint, and any other
     * value, including this empty default, selects classwork.
     */
    private String type="";
    /**
     * Request code matched in onRequestPermissionsResult; it is kept apart from the
     * activity-result codes 1001 and 2, which arrive in onActivityResult.
     */
    private static final int REQUEST_CAMERA_PERMISSIO = 2;

    /**
     * Order matters, because onRequestPermissionsResult checks only grantResults[0], which is the
     * CAMERA entry.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Target of a camera capture or the Uri of a gallery pick; it is kept in a field because the
     * camera branch of onActivityResult reads the image from this path, not from the returned
     * intent.
     */
    private Uri mImageCaptureUri;
    /**
     * Upload file; save is refused while it is null, and only onActivityResult assigns it.
     */
    private File imageFile = null;
    /**
     * Holds just the file name of the picked image, without its directory.
     */
    private String image = "";
    private String imageBase64 = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_homework_teacher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(this);
        // Must run before the listeners below, which use tvImage and tvSave.
        initView();
        // Without a type extra the title stays the layout default and type stays empty, which
        // later selects the classwork endpoint.
        if (getIntent().getStringExtra("type")!=null)
        {
            type=getIntent().getStringExtra("type");
            if (type.equalsIgnoreCase("home"))
            {
                getSupportActionBar().setTitle("Add HomeWork");
            }
            else {
                getSupportActionBar().setTitle("Add ClassWork");
            }
        }
       // sectionId and date are read only together with classId, so a launch without classId
       // leaves all three as empty strings.
       if (getIntent() !=null && getIntent().getStringExtra("classId")!=null){
           classId =getIntent().getStringExtra("classId");
           sectionId=getIntent().getStringExtra("sectionId");
           time=getIntent().getStringExtra("date");
       }
        tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order subject, description, image; the first one missing shows
                // its message and nothing is sent.
                if (!etSubject.getText().toString().isEmpty()){
                    if (!etDescription.getText().toString().isEmpty()){
                        if (imageFile!=null){
                        addHomework();
                        }else {
                            AppUtils.showMessageSnackBar(AddHomeWork_Activity.this, "Please select syllabus image.");

                        }
                    }else {
                        AppUtils.showMessageSnackBar(AddHomeWork_Activity.this, "Please enter work description.");

                    }

                }else {
                    AppUtils.showMessageSnackBar(AddHomeWork_Activity.this, "Please enter subject name.");

                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, yet every item is reported as consumed by returning true.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // finish follows super, and the exit animation plays after it.
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addHomework() {
        // With no connection, an indefinite snackbar offers RETRY, which calls this method again
        // and so repeats the connectivity check.
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                // Shown here and dismissed in both callbacks and in the outer catch, so every path
                // that shows it also closes it.
                progressDialog.show();
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                RequestBody user_id = null, description = null, subject = null, class_id = null, section_id = null, school_id = null, date = null;
                MultipartBody.Part image = null;
                try {
                    // Each text value becomes its own part; the user and school ids come from
                    // shared preferences and default to empty strings.
                    user_id = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(School_Application.getSharedPreferences().getString("userId", "")));
                    subject = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(etSubject.getText().toString()));
                    description = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(etDescription.getText().toString()));
                    class_id = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(classId));
                    school_id = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(School_Application.getSharedPreferences().getString("school_id", "")));
                    section_id = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(sectionId));
                    date = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(time));

                    // The file goes out under the form field "image" with its own file name, e.g.
                    // a gallery pick of photo.jpg is sent as photo.jpg.
                    if (imageFile != null) {
                        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                        image = MultipartBody.Part.createFormData("image", imageFile.getName(), reqFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Call<ResponseBody> call;
                // Both endpoints take the same eight parts in the same order; only the method
                // called differs by type.
                if (type.equalsIgnoreCase("home"))
                {
                    call = schoolApi.addHomework(subject,description,class_id,user_id, school_id,section_id, date, image);
                }
                else {
                    call = schoolApi.addClasswork(subject,description,class_id,user_id, school_id,section_id, date, image);
                }


                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // and the dialog are touched directly.
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // A non-2xx response has a null body, so this line throws and the
                            // catch shows the generic message.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Success is any message other than "error"; optString returns an
                            // empty string when the key is absent, so a reply without a message
                            // also counts as success.
                            if (!jsonObject.optString("message").equalsIgnoreCase("error")) {
                                // Only text fields are cleared; imageFile keeps its value and
                                // is sent again on the next save.
                                etDescription.setText("");
                                etSubject.setText("");
                                // The text is type with "work" appended, e.g. type "home" gives
                                // "homework added succesfully.".
                                AppUtils.showMessageSnackBar(AddHomeWork_Activity.this, type+"work added succesfully.");

                            } else {
                                AppUtils.showMessageSnackBar(AddHomeWork_Activity.this, "Something went wrong.");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(AddHomeWork_Activity.this, "Something went wrong.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showMessageSnackBar(AddHomeWork_Activity.this, "Something went wrong.");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            Snackbar.make(tvSave, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).
                    setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addHomework();
                        }
                    }).show();
        }
    }

    /**
     * Binds the views by id; it relies on setContentView having already inflated
     * add_homework_teacher.
     */
    private void initView() {
        spSubject = (Spinner) findViewById(R.id.spSubject);
        etSubject = (EditText) findViewById(R.id.etSubject);
        etDescription=(EditText)findViewById(R.id.etDescription);
        tvImage=(TextView)findViewById(R.id.tvImage);
        ivImage=(ImageView)findViewById(R.id.ivImage);
        tvSave=(TextView)findViewById(R.id.tvSave);
        rvAddHomework=(RecyclerView)findViewById(R.id.rvAddHomework);
    }

    /**
     * Camera and cancel dismiss the sheet before acting, while gallery dismisses it after
     * launching the picker.
     */
    public void showMediaDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.media_bottom_view);

        TextView camera = (TextView) bottomSheetDialog.findViewById(R.id.camera);
        TextView gallery = (TextView) bottomSheetDialog.findViewById(R.id.gallery);
        TextView cancel = (TextView) bottomSheetDialog.findViewById(R.id.cancel_action);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                mOpenCamera();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOpenGallery();
                bottomSheetDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });


        bottomSheetDialog.show();

    }


    public boolean shouldAskPermissions() {
        // True from API 23 upward, where dangerous permissions must be granted at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Requests the whole PERMISSIONS_CAMERA set even when only one is missing, and the answer
     * arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void askPermissions_1() {
        int permissionCheckCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionCheckWRITE = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckREAD = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // All three must be granted before the picker opens.
        if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED && permissionCheckREAD == PackageManager.PERMISSION_GRANTED && permissionCheckWRITE == PackageManager.PERMISSION_GRANTED) {
            showMediaDialog();

        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA, REQUEST_CAMERA_PERMISSIO);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIO:
                // Only the first result, CAMERA, decides; an empty array, which the platform
                // returns when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showMediaDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Entry point from the image button; below API 23 the chooser opens without any permission
     * check.
     */
    public void checkPermission() {
        if (shouldAskPermissions()) {
            askPermissions_1();
        } else {
            showMediaDialog();
        }
    }

    private void mOpenCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The timestamp gives each capture a new file in the external storage root, e.g.
        // tmp_avatar_ followed by the current millis and .jpg.
        String fileName = "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        mImageCaptureUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), fileName));

        try {
            // The camera writes the full-size image to this Uri, and onActivityResult reads it
            // back by path under request code 1001.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);

            // 1001 is the camera code matched in onActivityResult; a failure to launch is only
            // logged.
            startActivityForResult(intent, 1001);
            ViewAnimUtils.activityEnterTransitions(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void mOpenGallery() {
        Intent getImageFromGallery = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 marks a gallery pick in onActivityResult.
        startActivityForResult(getImageFromGallery, 2);
        ViewAnimUtils.activityEnterTransitions(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: the path returned by CommonUtils.compressImage becomes the upload file
        // and the preview, while the Base64 text below is built from the original capture.
        if (requestCode == 1001) {
            try {
                String path = mImageCaptureUri.getPath();


                imageFile = new File(CommonUtils.compressImage(path));
                BitmapFactory.decodeFile(mImageCaptureUri.getPath());
                Log.e("imageFile", " " + imageFile.getAbsolutePath());


                ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), ivImage);
                image = imageFile.getName();
                // Decodes the original capture at path, not the compressed copy in imageFile.
                Bitmap bm = BitmapFactory.decodeFile(path);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 20 on a 0-100 scale; the Base64 text goes to imageBase64, separate
                // from the file that is uploaded.
                bm.compress(Bitmap.CompressFormat.JPEG, 20, baos); //bm is the bitmap object
                byte[] b = baos.toByteArray();
                imageBase64 = Base64.encodeToString(b, Base64.DEFAULT);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            try {
                // The gallery returns a content Uri, and ImageProcessing.getPath turns it into a
                // file path so the upload can read it as a File.
                mImageCaptureUri = data.getData();
                imageFile = new File(ImageProcessing.getPath(this, mImageCaptureUri));
                ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), ivImage);
                image = imageFile.getName();
                Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 20, baos); //bm is the bitmap object
                byte[] b = baos.toByteArray();
                imageBase64 = Base64.encodeToString(b, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
