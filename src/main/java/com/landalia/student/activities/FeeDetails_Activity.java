/*
 * Shows the signed-in user's fee records and a header with the stored name and profile image.
 * feeInfoFetch requests the fees for the stored user id as a raw body. It parses the JSON by hand
 * into FeeDetailModel objects, all with string fields, and hands the list to FeeDetailsAdapter.
 * Nothing is shown in the list when the message is "error" or parsing fails. When the device is
 * offline, a persistent snackbar offers a retry.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.adapters.FeeDetailsAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.FeeDetailModel;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeDetails_Activity extends AppCompatActivity {

    private RecyclerView feesRecyclerView;
    private ProgressDialog progressDialog;
    private static int REQUEST_WRITE_STORAGE = 1001;
    private TextView no_record_txt;
    /**
     * Rebuilt from scratch on each successful reply and passed whole to the adapter.
     */
    ArrayList<FeeDetailModel> listFees;
    private CircleImageView annualProfileImage;
    private TextView annualProfileName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_details_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = AppUtils.getProgressDialog(this);
        initView();
    }

    private void initView() {
        feesRecyclerView = (RecyclerView) findViewById(R.id.rvFees);
        // Reversed, so the first fee record in the reply is drawn at the bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        feesRecyclerView.setLayoutManager(linearLayoutManager);
        feesRecyclerView.setScrollingTouchSlop(100);
        feesRecyclerView.setNestedScrollingEnabled(false);
        // Starts before the header views are bound. It only touches feesRecyclerView, which is
        // already set, and its reply arrives asynchronously.
        feeInfoFetch();
        annualProfileImage = (CircleImageView) findViewById(R.id.annual_profile_image);
        annualProfileName = (TextView) findViewById(R.id.annual_profile_name);
        // A missing name shows as an empty string.
        annualProfileName.setText(School_Application.getSharedPreferences().getString("name", ""));
        ImageLoader imageLoader = ImageLoader.getInstance();
        String imageUrl = School_Application.getSharedPreferences().getString("image", "");
        imageLoader.displayImage(imageUrl, annualProfileImage, School_Application.intitProfileOptions());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ViewAnimUtils.activityExitTransitions(this);
    }

    private void feeInfoFetch() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                progressDialog.show();
                SchoolApi apiInterface = APIService.createService(SchoolApi.class);
                String user_id = School_Application.getSharedPreferences().getString("userId", "");
                // Requested as a raw ResponseBody so the JSON can be parsed field by field below.
                Call<ResponseBody> call = apiInterface.getFeeDetailsInfo(user_id);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // string() reads the whole body at once. A null body throws here and
                            // lands in the catch, so nothing is shown.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // optString returns "" for a missing key, so a reply without "message"
                            // is treated as success.
                            if (!jsonObject.optString("message").equalsIgnoreCase("error")) {
                                listFees = new ArrayList<>();
                                // "value" is read as text and parsed again. If it is missing, the
                                // empty string fails to parse and the catch skips the whole list.
                                JSONArray jsonArray = new JSONArray(jsonObject.optString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FeeDetailModel model = new FeeDetailModel();
                                    // Each element must be an object. One non-object entry throws
                                    // and abandons the entire list, including entries already
                                    // parsed.
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // Every field goes through optString. A missing key becomes
                                    // "", and a number becomes its text, so an amount of 500 is
                                    // stored as "500".
                                    model.setTitle(obj.optString("title"));
                                    model.setTimeStamp(obj.optString("creation_timestamp"));
                                    model.setDescription(obj.optString("description"));
                                    model.setYear(obj.optString("year"));
                                    model.setStatus(obj.optString("status"));
                                    model.setTotalAmount(obj.optString("amount"));
                                    model.setDueAmount(obj.optString("due"));
                                    model.setPaidAmount(obj.optString("amount_paid"));
                                    listFees.add(model);
                                }
                                // The adapter is set once, after all entries have parsed.
                                feesRecyclerView.setAdapter(new FeeDetailsAdapter(FeeDetails_Activity.this, listFees));
                            }
                        } catch (Exception e) {
                            // Failures are only logged. The list stays as it was, and no message
                            // is shown.
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure only hides the spinner.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Covers failures while building or enqueueing the call, and hides the dialog
                // shown above.
                progressDialog.dismiss();
            }
        } else {
            // no_record_txt is never bound in this layout, so the list view anchors the snackbar
            Snackbar snackbar = Snackbar.make(feesRecyclerView, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feeInfoFetch();
                }
            });
            snackbar.show();
        }
    }
}
