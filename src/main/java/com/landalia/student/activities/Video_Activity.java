/*
 * Plays a school's videos. It fetches the list for the stored school_id, starts the first video in
 * the embedded player with its title shown, and lists every video in a vertical RecyclerView.
 * Tapping a list item calls back through selectVideo, which releases current playback and starts
 * the chosen URL. A back press is offered to the player before the activity closes, and pausing
 * the activity releases all players.
 */
package com.landalia.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapters.VideoAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.videoModel.VideoResponse;
import com.landalia.student.School_Application;
import com.landalia.student.interfaces.clickVideoItem;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import hb.xvideoplayer.MxVideoPlayer;
import hb.xvideoplayer.MxVideoPlayerWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Video_Activity extends AppCompatActivity {

    private MxVideoPlayerWidget mpw_video_player;
    private RecyclerView videoRecyclerView;
    private TextView videoInfotxt;
    private ProgressDialog progressDialog;
    private TextView no_record_txt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(Video_Activity.this);
        // initView also starts the fetch, so all views are bound before the callback touches them.
        initView();
    }

    private void initView() {
        no_record_txt = findViewById(R.id.no_record_txt);
        videoInfotxt = findViewById(R.id.videoInfotxt);
        videoRecyclerView = findViewById(R.id.videoRecyclerView);
        mpw_video_player = findViewById(R.id.mpw_video_player);
        // Vertical, non-reversed layout, so the list shows in the order the server returns it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Video_Activity.this, LinearLayoutManager.VERTICAL, false);
        videoRecyclerView.setLayoutManager(mLayoutManager);
        videoRecyclerView.setScrollingTouchSlop(100);
        videoRecyclerView.setNestedScrollingEnabled(false);
        videoInfoFetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When MxVideoPlayer.backPress reports true, the press counts as handled by the player and
        // the activity stays open.
        if (MxVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(Video_Activity.this);
    }

    private void videoInfoFetch() {
        if (AppUtils.isNetworkAvailable(Video_Activity.this)) {
            try {
                progressDialog.show();
                // Videos are requested for the school_id stored in preferences.
                APIService.createService(SchoolApi.class).getVideoInfo(School_Application.getSharedPreferences().getString("school_id", "")).enqueue(new Callback<VideoResponse>() {
                    @Override
                    public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // A "message" of "error" means there is nothing to show, so the
                            // empty-state text replaces the player and list. Otherwise the first
                            // item must exist. On an empty list, get(0) throws into the catch,
                            // which shows the empty-state text as well.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                videoInfotxt.setText(response.body().getValue().get(0).getTitle());
                                mpw_video_player.startPlay(response.body().getValue().get(0).getVideo(), 0, "");
                                // The adapter gets the full list, first item included, with
                                // selectVideo as its click callback.
                                videoRecyclerView.setAdapter(new VideoAdapter(Video_Activity.this, response.body().getValue(), selectVideo));
                            } else {
                                no_record_txt.setVisibility(View.VISIBLE);
                                videoRecyclerView.setVisibility(View.GONE);
                                videoInfotxt.setVisibility(View.GONE);
                                mpw_video_player.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Same empty-state layout as the error branch: only the no-record text
                            // stays visible.
                            no_record_txt.setVisibility(View.VISIBLE);
                            videoRecyclerView.setVisibility(View.GONE);
                            videoInfotxt.setVisibility(View.GONE);
                            mpw_video_player.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoResponse> call, Throwable t) {
                        // A transport failure only hides the dialog. The empty-state text is not
                        // shown, so the screen keeps its initial layout.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            Snackbar.make(no_record_txt, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoInfoFetch();
                        }
                    })
                    .show();
        }
    }

    /**
     * A field initialiser, so it exists before onCreate builds the adapter. It touches views only
     * when an item is clicked.
     */
    private clickVideoItem selectVideo = new clickVideoItem() {
        @Override
        public void getCurrentVideoInfo(String url, String caption) {
            // Releases every player before setting the caption and starting the chosen URL.
            MxVideoPlayer.releaseAllVideos();
            videoInfotxt.setText(caption);
            mpw_video_player.startPlay(url, 0, "");
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players whenever the activity pauses, which stops playback when the screen
        // leaves the foreground.
        MxVideoPlayer.releaseAllVideos();
    }
}
