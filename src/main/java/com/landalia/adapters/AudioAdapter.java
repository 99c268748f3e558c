/*
 * Lists audio items, each with play, stop and download buttons. Play and stop record the current
 * audio URL in the app-wide School_Application.playBtn, report the action through the
 * clickVideoItem callback and rebind every row. Each bind compares its item's URL with playBtn to
 * decide which of its two buttons to show. Download first checks the storage permission; the URL
 * is kept in audioURL so that mDowloadAudio can start the download later without a row.
 */
package com.landalia.adapters;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.audioModel.ValueItem;
import com.landalia.student.School_Application;
import com.landalia.student.interfaces.clickVideoItem;
import com.landalia.utils.AppUtils;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private DownloadManager dm;
    private long enqueue;
    private LayoutInflater inflater;
    private List<ValueItem> listItem;
    private MediaPlayer player;
    private clickVideoItem selectVideo;

    /**
     * Request code passed to requestPermissions; the permission result goes to the activity with
     * this code, not to the adapter.
     */
    private int REQUEST_WRITE_STORAGE = 1002;

    /**
     * Holds the URL from the most recent download tap, whether or not permission had been granted
     * at that time.
     */
    private String audioURL = "";


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView btn_download;
        TextView btn_play;
        TextView btn_stop;
        TextView txt_title;

        public MyViewHolder(View view) {
            super(view);
            this.txt_title = (TextView) view.findViewById(R.id.txt_title);
            this.btn_download = (TextView) view.findViewById(R.id.btn_download);
            this.btn_play = (TextView) view.findViewById(R.id.btn_play);
            this.btn_stop = (TextView) view.findViewById(R.id.btn_stop);
        }
    }

    public AudioAdapter(AppCompatActivity appCompatActivity, List<ValueItem> list, clickVideoItem selectVideo) {
        this.appCompatActivity = appCompatActivity;
        this.listItem = list;
        this.inflater = LayoutInflater.from(this.appCompatActivity);
        this.selectVideo = selectVideo;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {

        final ValueItem audioItem = this.listItem.get(pos);


        if (audioItem != null) {
            // Titles are shown in upper case, so "Morning Song" becomes "MORNING SONG".
            holder.txt_title.setText(audioItem.getTitle().toUpperCase());
        }
        holder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeping the URL in a global lets every row, including rows bound later, tell
                // which item is playing.
                School_Application.playBtn = audioItem.getAudio();
                selectVideo.getCurrentVideoInfo(audioItem.getAudio(), "Play");
               // Rebinds all rows, so the row that was playing goes back to showing its play
               // button.
               notifyDataSetChanged();
            }
        });
        holder.btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing playBtn makes every row show play after the rebind below.
                School_Application.playBtn = "";
                selectVideo.getCurrentVideoInfo(audioItem.getAudio(), "Stop");
               notifyDataSetChanged();
            }
        });
        holder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saved before the permission check, so the URL is still known after a permission
                // prompt.
                audioURL = audioItem.getAudio();


                if (ContextCompat.checkSelfPermission(appCompatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(appCompatActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);

                } else {
                    // Only spaces are encoded: "my song.mp3" becomes "my%20song.mp3", and other
                    // characters pass through unchanged.
                    AppUtils.FileDownload(appCompatActivity, audioItem.getAudio().replaceAll(" ", "%20"));

                }

            }
        });

                // Only the currently playing item shows its stop button
                if (!School_Application.playBtn.isEmpty()) {
                    // The comparison ignores letter case, so two URLs that differ only in case
                    // both count as playing.
                    if (School_Application.playBtn.equalsIgnoreCase (audioItem.getAudio())) {
                        holder.btn_play.setVisibility(View.GONE);
                        holder.btn_stop.setVisibility(View.VISIBLE);
                    } else {
                        // Both views are set in every branch because a recycled holder keeps
                        // whatever visibility its previous row had.
                        holder.btn_play.setVisibility(View.VISIBLE);
                        holder.btn_stop.setVisibility(View.GONE);
                    }
                } else {
                    holder.btn_play.setVisibility(View.VISIBLE);
                    holder.btn_stop.setVisibility(View.GONE);
                }


        }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.audio_item_view, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.listItem.size();
    }


    /**
     * Downloads the URL saved by the last download tap, with the same space encoding, and does no
     * permission check of its own.
     */
    public void mDowloadAudio() {
        AppUtils.FileDownload(appCompatActivity, audioURL.replaceAll(" ","%20"));
    }
}
