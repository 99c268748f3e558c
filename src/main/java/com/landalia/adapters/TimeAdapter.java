/*
 * Shows audio entries as rows whose title is upper-cased. Each row holder also looks up download,
 * play and stop views; binding sets only the title text. Entries are read from the list passed to
 * the constructor.
 */
package com.landalia.adapters;

import android.app.DownloadManager;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.audioModel.ValueItem;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private LayoutInflater inflater;
    private List<ValueItem> listItem;
    private long enqueue;
    private DownloadManager dm;
    private MediaPlayer player;
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView btn_download;
        TextView btn_play;
        TextView btn_stop;
        TextView txt_title;

        public MyViewHolder(View v) {
            super(v);
            this.txt_title = (TextView) v.findViewById(R.id.txt_title);
            this.btn_download = (TextView) v.findViewById(R.id.btn_download);
            this.btn_play = (TextView) v.findViewById(R.id.btn_play);
            this.btn_stop = (TextView) v.findViewById(R.id.btn_stop);
        }
    }

    public TimeAdapter(AppCompatActivity appCompatActivity, List<ValueItem> listItem) {
        this.appCompatActivity = appCompatActivity;
        this.listItem = listItem;
        this.inflater = LayoutInflater.from(this.appCompatActivity);
    }

    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ValueItem item = this.listItem.get(position);
        // A null entry sets nothing, so a recycled holder keeps the title of the row it showed
        // before.
        if (item != null) {
            holder.txt_title.setText(item.getTitle().toUpperCase());
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is inflated from the audio item layout, and the title and three control
        // views are found once in the holder constructor.
        return new MyViewHolder(this.inflater.inflate(R.layout.audio_item_view, parent, false));
    }

    public int getItemCount() {
        return this.listItem.size();
    }
}
