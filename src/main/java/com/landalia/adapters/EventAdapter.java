/*
 * Shows events from a JSONArray as half-width cards. Each card reads the title, description and
 * date of the object at its position. The array is used as given, so the number of rows follows
 * events.length() and the date text comes from AppUtils.getEventDate.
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
import com.landalia.utils.AppUtils;

import org.json.JSONArray;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private DownloadManager dm;
    private JSONArray events;
    private long enqueue;
    private LayoutInflater inflater;
    private MediaPlayer player;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView decrTxt;
        TextView eventDatetxt;
        TextView eventtitleTxt;

        public MyViewHolder(View view) {
            super(view);
            this.eventtitleTxt = (TextView) view.findViewById(R.id.eventtitleTxt);
            this.decrTxt = (TextView) view.findViewById(R.id.decrTxt);
            this.eventDatetxt = (TextView) view.findViewById(R.id.eventDatetxt);
        }
    }

    public EventAdapter(AppCompatActivity appCompatActivity, JSONArray events) {
        this.appCompatActivity = appCompatActivity;
        this.events = events;
        this.inflater = LayoutInflater.from(this.appCompatActivity);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {

        // optString gives an empty string for a missing key, so an event without a title shows a
        // blank line instead of failing.
        holder.eventtitleTxt.setText(this.events.optJSONObject(pos).optString("title"));
        holder.decrTxt.setText(this.events.optJSONObject(pos).optString("description"));
        holder.eventDatetxt.setText(AppUtils.getEventDate(this.events.optJSONObject(pos).optString("date")));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.event_item_view, viewGroup, false);
        // Each item takes half of the list's width
        view.getLayoutParams().width = (int) (viewGroup.getWidth() / 2.0f);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.events.length();
    }
}
