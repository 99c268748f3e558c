/*
 * Shows a student's leave requests with a coloured status and start and end dates, and lets each
 * row be deleted after a confirmation dialog. A confirmed delete calls the remote API through
 * Retrofit while a single progress dialog, built once in the constructor, covers the screen. On
 * success the matching entry is removed from the shared list and the whole list is redrawn. When
 * the device is offline, an indefinite snackbar offers a retry that runs the same delete again.
 */
package com.landalia.adapters;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.leaveModel.LeaveHistoryItem;
import com.landalia.models.leaveModel.LeaveResponse;
import com.landalia.utils.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private LayoutInflater inflater;
    /**
     * Shared by every delete in this adapter, so it must be dismissed on each exit path of a
     * request.
     */
    private ProgressDialog progressDialog;
    private List<LeaveHistoryItem> listLeaves;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        TextView tvDate;
        TextView tvEndDate;
        TextView tvStatus;

        public MyViewHolder(View v) {
            super(v);
            this.tvDate = (TextView) v.findViewById(R.id.tvDate);
            this.tvEndDate = (TextView) v.findViewById(R.id.tvEndDate);
            this.tvStatus = (TextView) v.findViewById(R.id.tvLeaveStatus);
            this.ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
        }
    }

    public LeaveRequestAdapter(AppCompatActivity appCompatActivity, List<LeaveHistoryItem> listLeaves) {
        this.appCompatActivity = appCompatActivity;
        this.listLeaves = listLeaves;
        this.inflater = LayoutInflater.from(appCompatActivity);
        this.progressDialog = AppUtils.getProgressDialog(appCompatActivity);
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.leave_request_item, parent, false));
    }

    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LeaveHistoryItem leaveItem = this.listLeaves.get(position);
        String approveStatus = leaveItem.getApproveStatus();
        // The server sends the status as a string code: "0" is pending (blue), "1" is approved
        // (green), and "2" is cancelled (red). Any other code leaves the text and colour that the
        // recycled holder already had.
        if (approveStatus.equals("0")) {
            holder.tvStatus.setText("Pending");
            holder.tvStatus.setTextColor(Color.parseColor("#0000ff"));
        } else if (approveStatus.equals("1")) {
            holder.tvStatus.setText("Approved");
            holder.tvStatus.setTextColor(Color.parseColor("#008000"));
        } else if (approveStatus.equals("2")) {
            holder.tvStatus.setText("Cancel");
            holder.tvStatus.setTextColor(Color.parseColor("#ff0000"));
        }
        holder.tvDate.setText(leaveItem.getStartdate());
        holder.tvEndDate.setText(leaveItem.getEnddate());
        // The holder and the position are captured at bind time; they stay valid because every
        // successful delete calls notifyDataSetChanged, which rebinds all rows.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LeaveRequestAdapter.this.appCompatActivity);
                builder.setTitle(LeaveRequestAdapter.this.appCompatActivity.getResources().getString(R.string.app_name));
                builder.setMessage("Are sure you want to delete this leave request?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The confirmation closes first, then the id is read from the list at the
                        // bound position and passed on, together with the holder that anchors an
                        // offline snackbar.
                        LeaveRequestAdapter.this.deleteLeaveInfo(LeaveRequestAdapter.this.listLeaves.get(position).getApplicationId(), holder, position);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    public int getItemCount() {
        return this.listLeaves.size();
    }

    private void deleteLeaveInfo(final String applicationId, final MyViewHolder holder, final int position) {
        if (AppUtils.isNetworkAvailable(this.appCompatActivity)) {
            try {
                // The dialog is shown before the call is queued and is closed in onResponse, in
                // onFailure, or in the outer catch if building or queuing the call throws.
                this.progressDialog.show();
                // By default, Retrofit on Android delivers enqueue callbacks on the main thread,
                // so the list and views can be touched directly inside them.
                APIService.createService(SchoolApi.class).deleteLeaveInfo(applicationId).enqueue(new Callback<LeaveResponse>() {
                    public void onResponse(Call<LeaveResponse> call, Response<LeaveResponse> response) {
                        LeaveRequestAdapter.this.progressDialog.dismiss();
                        try {
                            // A message equal to "error", in any letter case, means nothing was
                            // deleted. If the body is null, the exception is caught below and only
                            // printed.
                            if (response.body().getMessage().equalsIgnoreCase("error")) {
                                AppUtils.showMessageSnackBar(LeaveRequestAdapter.this.appCompatActivity, "No data available.");
                                return;
                            }
                            // Removal is by id, since a RETRY may come after other rows moved. The
                            // full refresh then rebinds every row, so each delete listener gets its
                            // new position.
                            for (LeaveHistoryItem item : LeaveRequestAdapter.this.listLeaves) {
                                if (applicationId.equals(item.getApplicationId())) {
                                    LeaveRequestAdapter.this.listLeaves.remove(item);
                                    break;
                                }
                            }
                            // A full refresh is used rather than a single-item removal, so even
                            // when no id matched, the list simply redraws unchanged.
                            LeaveRequestAdapter.this.notifyDataSetChanged();
                            AppUtils.showMessageSnackBar(LeaveRequestAdapter.this.appCompatActivity, "Leave deleted successfully.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure only closes the progress dialog; no message is shown and
                    // the list is left as it was.
                    public void onFailure(Call<LeaveResponse> call, Throwable t) {
                        LeaveRequestAdapter.this.progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                this.progressDialog.dismiss();
            }
        } else {
            // The bar stays until RETRY is pressed or it is dismissed.
            Snackbar.make(holder.itemView, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                public void onClick(View view) {
                    // The retry calls the same method again, so connectivity is checked afresh and
                    // a second snackbar appears if the device is still offline.
                    LeaveRequestAdapter.this.deleteLeaveInfo(applicationId, holder, position);
                }
            }).show();
        }
    }
}
