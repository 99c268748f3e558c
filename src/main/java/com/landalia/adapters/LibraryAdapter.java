/*
 * Renders library books straight from a JSON array, with no model class in between. Each row shows
 * the title, author, description, price and status read by key from one array element. The adapter
 * keeps the array it was given and reads it on every bind.
 */
package com.landalia.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private LayoutInflater inflater;
    private JSONArray jsonArray;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAuthor;
        TextView tvDescription;
        TextView tvPrice;
        TextView tvStatus;
        TextView tvTitle;

        public MyViewHolder(View v) {
            super(v);
            this.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            this.tvAuthor = (TextView) v.findViewById(R.id.tvAuthor);
            this.tvDescription = (TextView) v.findViewById(R.id.tvDescription);
            this.tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            this.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
        }
    }

    public LibraryAdapter(AppCompatActivity appCompatActivity, JSONArray jsonArray) {
        this.appCompatActivity = appCompatActivity;
        this.jsonArray = jsonArray;
        this.inflater = LayoutInflater.from(appCompatActivity);
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.library_item_view, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        // optJSONObject returns null when the element is missing or is not an object; in that case
        // the next line throws.
        JSONObject jsonObject = this.jsonArray.optJSONObject(position);
        // optString returns an empty string for a missing key, so a book without a price still
        // shows the label as "Price: ".
        holder.tvTitle.setText(jsonObject.optString("name"));
        holder.tvAuthor.setText("Author: " + jsonObject.optString("author"));
        holder.tvDescription.setText(jsonObject.optString("description"));
        holder.tvPrice.setText("Price: " + jsonObject.optString("price"));
        holder.tvStatus.setText("Status: " + jsonObject.optString("status"));
    }

    public int getItemCount() {
        // The row count is the array length, so every index handed to onBindViewHolder is in
        // range.
        return this.jsonArray.length();
    }
}
