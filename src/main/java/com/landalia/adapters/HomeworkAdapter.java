/*
 * Binds homework entries to recycled list rows, each showing a subject, a description, a header
 * tinted with a random pastel colour and an optional picture. The list passed to the constructor
 * is read directly on every bind and count, so changes to it appear only after the owner notifies
 * the adapter. Tapping a picture opens it full screen through the shared app helper.
 */
package com.landalia.adapters;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.models.homeworkModel.ValueItem;
import com.landalia.utils.AppUtils;

import java.util.List;
import java.util.Random;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.MyViewHolder> {
    AppCompatActivity appCompatActivity;
    LayoutInflater inflater;
    List<ValueItem> listHomework;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHomework;
        RelativeLayout layoutTop;
        TextView tvCheckEvaluation;
        TextView tvHomework;
        TextView tvSubject;

        public MyViewHolder(View v) {
            super(v);
            this.tvHomework = (TextView) v.findViewById(R.id.tvHomework);
            this.tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            this.layoutTop = (RelativeLayout) v.findViewById(R.id.layoutTop);
            this.ivHomework = (ImageView) v.findViewById(R.id.ivHomework);
        }
    }

    public HomeworkAdapter(AppCompatActivity appCompatActivity, List<ValueItem> listHomework) {
        this.appCompatActivity = appCompatActivity;
        this.listHomework = listHomework;
        this.inflater = LayoutInflater.from(appCompatActivity);
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.homework_item_view, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the picture's click listener can still read this entry after binding
        // returns.
        final ValueItem model = this.listHomework.get(position);
        // Appending an empty string turns a null subject or description into the literal text
        // "null" instead of passing null to setText.
        holder.tvSubject.setText(model.getSubject() + "");
        holder.tvHomework.setText(model.getDescription() + "");
        // Random colour blended with white for a pastel header background
        Random rnd = new Random();
        // Opaque white, so r1, g1 and b1 are each 255.
        int r1 = Color.red(Color.WHITE);
        int g1 = Color.green(Color.WHITE);
        int b1 = Color.blue(Color.WHITE);
        // Each channel averages 255 with a random value from 0 to 255, so it always lands between
        // 127 and 255; for example a random 100 gives (255 + 100) / 2 = 177. A new Random is made
        // on each bind, so a row gets a different colour whenever it is rebound.
        int color = Color.rgb((r1 + rnd.nextInt(256)) / 2, (g1 + rnd.nextInt(256)) / 2, (b1 + rnd.nextInt(256)) / 2);
        holder.layoutTop.setBackgroundColor(color);
        // Visibility is set on both branches because holders are reused, and a row without an
        // image must hide a picture left by an earlier row.
        if (model.getImage() != null) {
            holder.ivHomework.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(model.getImage(), holder.ivHomework);
            holder.ivHomework.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppUtils.mShowFullImage(HomeworkAdapter.this.appCompatActivity, model.getImage());
                }
            });
        } else {
            holder.ivHomework.setVisibility(View.GONE);
        }
        holder.layoutTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    public int getItemCount() {
        return this.listHomework.size();
    }
}
