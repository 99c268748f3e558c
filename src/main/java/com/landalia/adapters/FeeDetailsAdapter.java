/*
 * Binds a list of fee records to RecyclerView rows, one row per record, showing the title,
 * description, year, status, timestamp and three amounts. The rows are display only, since no
 * click handling is attached. A null entry in the list leaves its recycled row showing whatever it
 * last held.
 */
package com.landalia.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.FeeDetailModel;

import java.util.ArrayList;

/*adapter for displaying fee details*/

public class FeeDetailsAdapter extends RecyclerView.Adapter<FeeDetailsAdapter.MyViewHolder> {
    public static final int progress_bar_type = 0;
    int lenghtOfFile;
    LayoutInflater inflater;
    /**
     * Read by index on every bind and sized by getItemCount. The adapter keeps the caller's list
     * rather than a copy.
     */
    ArrayList<FeeDetailModel> listItem;
    String url2;
    private long enqueue;
    private Context mContext;

    public FeeDetailsAdapter(Context mContext, ArrayList<FeeDetailModel> listitem) {
        this.mContext = mContext;
        this.listItem = listitem;
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater = LayoutInflater.from(mContext);


    }


    /**
     * Caches the eight text views of feedetail_adapter, so each bind sets text without searching
     * the row again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDateFees, tvDescription, tvStatus, tvYear, tvTotalAmount, tvPaidAmount, tvDueAmount;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in feedetail_adapter, otherwise findViewById returns null and
            // setText in onBindViewHolder throws NullPointerException.
            tvTitle = (TextView) itemView.findViewById(R.id.tvtitlefees);
            tvDateFees = (TextView) itemView.findViewById(R.id.tvDateFees);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescriptionfees);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatusfees);
            tvYear = (TextView) itemView.findViewById(R.id.tvYearfees);
            tvTotalAmount = (TextView) itemView.findViewById(R.id.tvTotalAmountfees);
            tvPaidAmount = (TextView) itemView.findViewById(R.id.tvPaidAmountfees);
            tvDueAmount = (TextView) itemView.findViewById(R.id.tvDueAmountfees);

        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        FeeDetailModel valueItem = listItem.get(position);
        if (valueItem != null) {
            holder.tvTitle.setText(valueItem.getTitle());
            holder.tvDescription.setText(valueItem.getDescription());
            holder.tvTotalAmount.setText("\u20B9 " + valueItem.getTotalAmount());
            holder.tvDueAmount.setText("\u20B9 " + valueItem.getDueAmount());
            holder.tvPaidAmount.setText("\u20B9 " + valueItem.getPaidAmount());
            // Unlike the amounts, these fields get no prefix and are shown exactly as the model
            // returns them.
            holder.tvYear.setText(valueItem.getYear());
            holder.tvStatus.setText(valueItem.getStatus());
            holder.tvDateFees.setText(valueItem.getTimeStamp());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.feedetail_adapter, parent, false);
        return new MyViewHolder(item);

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }


}
