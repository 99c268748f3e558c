/*
 * Fetches the audio list for the school id kept in shared preferences, shows it through
 * AudioAdapter, and streams whichever item the adapter reports through a single ExoPlayer. The
 * list loads when the screen is created: initView binds the views and then starts the fetch, and a
 * successful response hands selectVideo to the adapter. The adapter reports a URL and an action
 * through selectVideo; "Play" drops any current player and builds a new one in loadAudio, and any
 * other action only drops it. The player field is shared by selectVideo, onBackPressed and
 * onDestroy. Each of them releases it and sets it to null before letting it go, so a null field
 * means nothing is playing.
 */
package com.landalia.student.activities;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.landalia.R;
import com.landalia.adapters.AudioAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.audioModel.AudioResponse;
import com.landalia.student.School_Application;
import com.landalia.student.interfaces.clickVideoItem;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the school's audio items and plays one at a time through the single player field, which is
 * released on back, stop or when the screen is destroyed.
 */
public class Audio_Activity extends AppCompatActivity {

    private RecyclerView audioRecyclerView;
    private ProgressDialog progressDialog;
    private static int REQUEST_WRITE_STORAGE = 1001;
    private TextView no_record_txt;
    /**
     * At most one instance exists at a time. Each path that replaces or drops it calls release()
     * first and then sets the field to null.
     */
    private SimpleExoPlayer player;
    /**
     * Set only when a fetch succeeds. onRequestPermissionsResult calls into it, so it stays null
     * until the list has loaded.
     */
    private AudioAdapter audioAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built before initView, because initView starts the fetch and the fetch shows this
        // dialog.
        progressDialog = AppUtils.getProgressDialog(this);
        initView();
    }

    private void initView() {
        no_record_txt = (TextView) findViewById(R.id.no_record_txt);
        audioRecyclerView = (RecyclerView) findViewById(R.id.audioRecyclerView);
        // The third argument true reverses the layout, so the adapter's first item is drawn at the
        // bottom of the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        audioRecyclerView.setLayoutManager(linearLayoutManager);
        audioRecyclerView.setScrollingTouchSlop(100);
        audioRecyclerView.setNestedScrollingEnabled(false);
        // Runs last, because both the response handler and the offline snackbar use the views
        // bound above.
        audioInfoFetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so this screen consumes all menu selections and not just
        // the up arrow.
        return true;
    }

    @Override
    public void onBackPressed() {
        //if you return player object to activity
        //from adapter is very important to release it.
        //otherwise you player continue to play your media
        //even activity finished.
        if (player != null) {
            player.release();
            player = null;
        }
        // super.onBackPressed() already finishes the activity. The player release above must come
        // first so audio stops before the screen closes.
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }

    @Override
    protected void onDestroy() {
        // Any action other than "Play" releases the player, so audio stops with the screen.
        selectVideo.getCurrentVideoInfo(null, "Stop");
        super.onDestroy();
    }

    private void audioInfoFetch() {
        // The network is checked on every call, including each RETRY from the snackbar below.
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                SchoolApi apiInterface = APIService.createService(SchoolApi.class);
                // A missing school id defaults to "" and the request is still sent with it.
                String school_id = School_Application.getSharedPreferences().getString("school_id", "");
                Call<AudioResponse> call = apiInterface.getAudioInfo(school_id);
                // enqueue runs the request off the main thread, and Retrofit delivers both
                // callbacks on the Android main thread, so they can touch views directly.
                call.enqueue(new Callback<AudioResponse>() {
                    @Override
                    public void onResponse(Call<AudioResponse> call, Response<AudioResponse> response) {
                        // Dismissed before anything else, so the spinner goes away even when
                        // parsing below throws.
                        progressDialog.dismiss();
                        try {
                            // A null body or message throws here. The catch below shows the
                            // no-record text in place of the list.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                // The adapter receives selectVideo, so taps on list items come
                                // back into the player callback below.
                                audioAdapter = new AudioAdapter(Audio_Activity.this, response.body().getValue(), selectVideo);
                                audioRecyclerView.setAdapter(audioAdapter);
                            } else {
                                no_record_txt.setVisibility(View.VISIBLE);
                                audioRecyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            no_record_txt.setVisibility(View.VISIBLE);
                            audioRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AudioResponse> call, Throwable t) {
                        // A transport failure only hides the spinner and shows no message. The
                        // list and the no-record text keep their current visibility.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Covers a failure while building or enqueueing the call, and hides the dialog
                // shown just above.
                progressDialog.dismiss();
            }
        } else {
            // The snackbar stays until the user acts on it, and RETRY re-enters this method from
            // the top.
            Snackbar snackbar = Snackbar.make(no_record_txt, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioInfoFetch();
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Only request code 1002 is handled here, not REQUEST_WRITE_STORAGE (1001).
        if (requestCode == 1002) {
            // An empty grantResults array, such as after a cancelled prompt, is skipped by the
            // length check.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                audioAdapter.mDowloadAudio();
            }
        }
    }

    /**
     * A null action throws inside the try and is ignored, so the player keeps its current state.
     */
    private clickVideoItem selectVideo = new clickVideoItem() {
        @Override
        public void getCurrentVideoInfo(String videoURL, String action) {
            try {
                if (action.equalsIgnoreCase("Play")) {
                    if (player == null) {
                        loadAudio(videoURL);
                    } else if (player != null) {
                        player.release();
                        player = null;
                        loadAudio(videoURL);
                    }
                } else if (player != null) {
                    player.release();
                    player = null;
                }
            } catch (Exception e) {
            }
        }
    };

    private void loadAudio(String videoURL) {
        String userAgent = Util.getUserAgent(Audio_Activity.this, "SimpleExoPlayer");
        Uri uri;
        uri = Uri.parse(videoURL);
        // Arguments: no transfer listener, the library's default connect and read timeouts, and
        // true to follow redirects that switch between http and https.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent,
                null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        // ExtractorMediaSource plays a single progressive file from the URI, reading it through
        // the HTTP factory above.
        ExtractorMediaSource source = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        // A new player is created each time. The caller must already have released and cleared the
        // previous one, since this assignment overwrites the field.
        player = ExoPlayerFactory.newSimpleInstance(Audio_Activity.this, trackSelector);
        player.prepare(source);
        // Playback starts as soon as enough media is buffered, with no further user action.
        player.setPlayWhenReady(true);
    }
}
