/*
 * Shows the school's gallery as swipeable pages and downloads the image on the page in view.
 * onCreate creates the progress dialog and calls initView, which finds the views and starts the
 * fetch. The fetch callback stores the item list, seeds downloadURL with the first image and sets
 * the pager adapter. The page listener and the download button share downloadURL and galleryItems.
 * When write-storage permission is missing, the button asks for it, and onRequestPermissionsResult
 * runs the download once it is granted. Without a network, a snackbar's RETRY runs the fetch
 * again.
 */
package com.landalia.student.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapters.GalleryImage_Adapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.galleryModel.GalleryResponse;
import com.landalia.models.galleryModel.ValueItem;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import java.util.List;

import retrofit2.Response;

public class Gallery_Activity extends AppCompatActivity {
    private ViewPager viewPager;
    private TextView no_record_txt;
    private Button imageDownloadBtn;
    /**
     * Assigned only by a successful fetch. The page listener reads it to turn a page index into an
     * image URL.
     */
    private List<ValueItem> galleryItems;
    private ProgressDialog progressDialog;
    /**
     * Starts empty and holds the URL of the image on the page in view once a fetch has succeeded.
     */
    private String downloadURL="";
    /**
     * Request code for the storage prompt. onRequestPermissionsResult matches it with the literal
     * 1001, so the two values must change together.
     */
    private static int REQUEST_WRITE_STORAGE=1001;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built once here. galleryInfoFetch shows it, and every callback and catch path dismisses
        // it.
        progressDialog = AppUtils.getProgressDialog(Gallery_Activity.this);
        // Must run before the listeners below are attached, because it assigns viewPager and
        // imageDownloadBtn. It also enqueues the fetch, whose callback arrives later on the main
        // thread.
        initView();

        // Keeps downloadURL in step with the visible page. Pages exist only once an adapter is
        // set, and galleryItems is assigned before that, so the list is present whenever this
        // fires.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // The position indexes galleryItems directly. The adapter was built from the list
                // that the same response returned, so page n is item n.
                downloadURL=galleryItems.get(position).getImage();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        imageDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked on every tap. When it is missing, nothing downloads here,
                // and the download waits for the prompt's result.
                if (ContextCompat.checkSelfPermission(Gallery_Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat
                            .requestPermissions(
                                    Gallery_Activity.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_STORAGE);
                } else {
                    // Uses the URL as it stands at tap time, which is the image on the page
                    // currently shown.
                    AppUtils.FileDownload(Gallery_Activity.this,downloadURL);
                }


            }
        });
    }
    /**
     * Binds the three views first, because the fetch callback and the snackbar use them.
     */
    private void initView() {
        no_record_txt = (TextView)findViewById(R.id.no_record_txt);
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        imageDownloadBtn=(Button)findViewById(R.id.imageDownloadBtn);

        galleryInfoFetch();
    }
    /**
     * The home arrow goes through onBackPressed so that the exit transition runs. Returning true
     * reports every menu item as handled, not only home.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity. The transition helper is applied
        // after finishing so that it affects the exit animation.
        super.onBackPressed();
        this.finish();
        ViewAnimUtils.activityExitTransitions(Gallery_Activity.this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Same value as REQUEST_WRITE_STORAGE. A denied or cancelled prompt (empty results)
            // does nothing, and the user must tap download again.
            case 1001:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // Downloads the current page's image only after the user grants the prompt.
                    AppUtils.FileDownload(Gallery_Activity.this,downloadURL);

                }
                break;

            default:
                break;
        }
    }
    /**
     * Reads school_id from shared preferences, falling back to an empty string when it is unset,
     * and enqueues the gallery request with it. When offline, it shows a retry snackbar instead of
     * calling the server.
     */
    private void galleryInfoFetch() {
        if(AppUtils.isNetworkAvailable(Gallery_Activity.this)){
            try{
                progressDialog.show();
                SchoolApi schoolApi = APIService.createService(SchoolApi.class);
                retrofit2.Call call = schoolApi.getGalleryInfo(School_Application.getSharedPreferences().getString("school_id",""));
                call.enqueue(new retrofit2.Callback<GalleryResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<GalleryResponse> call, Response<GalleryResponse> response) {
                        // Dismissed first so the dialog closes on the success, error and exception
                        // paths alike.
                        progressDialog.dismiss();
                        try {
                            // Any message other than "error", in any case, counts as success. A
                            // null body or message throws into the catch below, which shows the
                            // no-record text.
                            if(!response.body().getMessage().equalsIgnoreCase("error")){
                                // gallery and galleryItems come from two separate getValue()
                                // calls. The adapter uses the first, and the page listener reads
                                // the second.
                                List<ValueItem> gallery = response.body().getValue();
                                galleryItems=response.body().getValue();
                                // ViewPager does not call onPageSelected for the first page, so
                                // page 0's URL is set here. An empty list throws at this point, so
                                // no adapter is set and the catch shows the no-record text.
                                downloadURL=response.body().getValue().get(0).getImage();
                                viewPager.setAdapter(new GalleryImage_Adapter(Gallery_Activity.this,gallery));
                            }else{
                                // On a server-reported error, the pager and download button are
                                // hidden and the no-record text is shown.
                                viewPager.setVisibility(View.GONE);
                                imageDownloadBtn.setVisibility(View.GONE);
                                no_record_txt.setVisibility(View.VISIBLE);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            viewPager.setVisibility(View.GONE);
                            imageDownloadBtn.setVisibility(View.GONE);
                            no_record_txt.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onFailure(retrofit2.Call<GalleryResponse> call, Throwable t) {
                        // A transport failure only closes the dialog. The pager stays visible with
                        // no adapter, and downloadURL keeps its old value.
                        progressDialog.dismiss();
                    }

                });
            }catch (Exception e){
                // Catches exceptions thrown while building or enqueuing the call. No callback will
                // arrive in that case, so the dialog is closed here.
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }else{
            // Anchored on the download button and kept until it is dismissed or acted on. RETRY
            // runs the whole method again, so if the device is still offline a new snackbar
            // appears.
            Snackbar snackbar = Snackbar
                    .make(imageDownloadBtn, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            galleryInfoFetch();
                        }
                    });
            snackbar.show();
        }
    }
}
