/*
 * Lists videos from ValueItem entries, showing each title, play time and a thumbnail fetched
 * through Universal Image Loader's shared ImageLoader instance. Tapping a thumbnail passes that
 * item's video value and title to the clickVideoItem callback supplied at construction. The
 * adapter itself only reports the choice and does not play anything.
 */
package com.landalia.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.models.videoModel.ValueItem;
import com.landalia.student.activities.Video_Activity;
import com.landalia.student.interfaces.clickVideoItem;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private List<ValueItem> listItem;
    private LayoutInflater inflater;
    private clickVideoItem selectVideo;

    /**
     * Requires a Video_Activity specifically, though it is stored as a plain AppCompatActivity;
     * the inflater is built from that activity.
     */
    public VideoAdapter(Video_Activity appCompatActivity, List<ValueItem> listItem, clickVideoItem selectVideo) {
        this.appCompatActivity = appCompatActivity;
        this.listItem = listItem;
        this.inflater = LayoutInflater.from(appCompatActivity);
        this.selectVideo = selectVideo;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ValueItem videoItem = listItem.get(position);
        if (videoItem != null) {
            holder.txt_title.setText(videoItem.getTitle());
            holder.videoTimertxt.setText(videoItem.getPlaytime());
        }
        // A fresh listener is set on every bind, replacing the old one, so a recycled holder
        // reports the item it currently shows; videoItem is final so the anonymous class can
        // capture it.
        holder.videoThumbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo.getCurrentVideoInfo(videoItem.getVideo(), videoItem.getTitle());
            }
        });
        // displayImage loads asynchronously into the ImageView, so binding returns before the
        // thumbnail appears.
        ImageLoader.getInstance().displayImage(videoItem.getThumb(), holder.videoThumbImg);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView videoTimertxt, txt_title;
        ImageView videoThumbImg;

        public MyViewHolder(View view) {
            super(view);
            txt_title = view.findViewById(R.id.txt_title);
            videoTimertxt = view.findViewById(R.id.videoTimertxt);
            videoThumbImg = view.findViewById(R.id.videoThumbImg);
        }
    }
}
