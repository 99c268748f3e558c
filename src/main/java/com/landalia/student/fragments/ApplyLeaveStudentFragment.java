/*
 * A leave-request form: two date rows open pickers that write the chosen day as dd/MM/yyyy into
 * the start and end text views, and the apply button checks the form and posts the request. Both
 * pickers share one Calendar, so each opens on the last day picked in either. onCreateView must
 * run before any click, since it creates that Calendar and wires the listeners. The request
 * carries the user and school ids from shared preferences, and any reply message other than
 * "error" turns the pager to page 1.
 */
package com.landalia.student.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.subjectModel.SubjectResponse;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class ApplyLeaveStudentFragment extends Fragment {

    private LinearLayout linearFromDate, linearToDate;
    private TextView tvApplyLeave, tvFromDate, tvToDate;
    private AppCompatActivity appCompatActivity;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreateView and shared by both date listeners; it holds the last day picked,
     * which is also the day the next picker opens on.
     */
    private Calendar myCalendar;
    private ViewPager viewPager;
    private EditText etReason;
    /**
     * Copies the picked day into the shared calendar first, so setFromDate formats the new value;
     * the month arrives zero-based, matching Calendar.MONTH.
     */
    final DatePickerDialog.OnDateSetListener fromDateListener = (DatePicker view, int year, int month, int dayOfMonth) -> {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setFromDate();
    };
    /**
     * Same steps as fromDateListener, but the result goes to the end-date view.
     */
    final DatePickerDialog.OnDateSetListener toDateListener = (DatePicker view, int year, int month, int dayOfMonth) -> {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setToDate();
    };

    /**
     * The system re-creates the fragment through this constructor; onCreateView then takes the
     * activity, the progress dialog and the pager from the hosting activity.
     */
    public ApplyLeaveStudentFragment() {
    }

    /**
     * The values set here last only until onCreateView, which replaces all three with ones taken
     * from the activity the fragment is attached to.
     */
    public ApplyLeaveStudentFragment(AppCompatActivity appCompatActivity, ViewPager viewPager) {
        this.appCompatActivity = appCompatActivity;
        progressDialog = AppUtils.getProgressDialog(appCompatActivity);
        this.viewPager = viewPager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apply_leave_fragmentt, container, false);
        appCompatActivity = (AppCompatActivity) getActivity();
        progressDialog = AppUtils.getProgressDialog(appCompatActivity);
        // The pager is looked up by id in the host activity's layout rather than taken from the
        // constructor argument.
        viewPager = appCompatActivity.findViewById(R.id.viewPager);
        myCalendar = Calendar.getInstance();
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        linearFromDate = (LinearLayout) view.findViewById(R.id.linearFromDate);
        linearToDate = (LinearLayout) view.findViewById(R.id.linearToDate);
        tvApplyLeave = (TextView) view.findViewById(R.id.tvApply);
        etReason = (EditText) view.findViewById(R.id.etEnterReason);
        tvFromDate = (TextView) view.findViewById(R.id.tvFromDate);
        tvToDate = (TextView) view.findViewById(R.id.tvToDate);
    }

    private void setListener() {
        linearFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), fromDateListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked in either picker, so neither date can lie in
                // the past; the end date can still be picked before the start date, which the
                // apply check catches.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        linearToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), toDateListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        tvApplyLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: start date, end date, then reason. The first empty one
                // shows its own message and stops. Text made only of whitespace counts as empty.
                // Last, an end date before the start date is refused.
                if (!tvFromDate.getText().toString().trim().isEmpty()) {
                    if (!tvToDate.getText().toString().trim().isEmpty()) {
                        if (!etReason.getText().toString().trim().isEmpty()) {
                            // Both dates become yyyyMMdd strings; compareTo >= 0 lets the end date
                            // equal the start date, so a one-day leave passes.
                            if (yearMonthDay(tvToDate).compareTo(yearMonthDay(tvFromDate)) >= 0) {
                                applyLeaveInfo();
                            } else {
                                AppUtils.showMessageSnackBar(getActivity(), "Ending date cannot be before starting date.");
                            }
                        } else {
                            AppUtils.showMessageSnackBar(getActivity(), "Please enter reason.");
                        }
                    } else {
                        AppUtils.showMessageSnackBar(getActivity(), "Please select ending date.");
                    }
                } else {
                    AppUtils.showMessageSnackBar(getActivity(), "Please select starting date.");
                }
            }
        });
    }


    /** A shown dd/MM/yyyy date as yyyyMMdd, which compares in date order. */
    private static String yearMonthDay(TextView date) {
        // For text dd/MM/yyyy, split gives [dd, MM, yyyy], which is rebuilt as yyyyMMdd; string
        // order matches date order because the dd and MM patterns pad day and month to two digits.
        String[] d = date.getText().toString().split("/");
        return d[2] + d[1] + d[0];
    }

    private void setFromDate() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvFromDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void setToDate() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvToDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Sends the reason as typed, untrimmed, and both dates exactly as shown in dd/MM/yyyy; a user
     * or school id missing from preferences is sent as an empty string.
     */
    private void applyLeaveInfo() {
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                // The dialog shown here is closed on reply, on failure, or in the catch below if
                // building the call throws.
                progressDialog.show();
                Call<SubjectResponse> call = APIService.createService(SchoolApi.class)
                        .saveLeaveInfo(School_Application.getSharedPreferences().getString("userId", ""),
                                School_Application.getSharedPreferences().getString("school_id", ""),
                                etReason.getText().toString(),
                                tvFromDate.getText().toString(),
                                tvToDate.getText().toString());
                call.enqueue(new Callback<SubjectResponse>() {
                    @Override
                    public void onResponse(Call<SubjectResponse> call, Response<SubjectResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // A null body throws here and is caught, leaving the form open; a
                            // message equal to "error", in any case, also keeps the user on the
                            // form.
                            if (!response.body().getMessage().equalsIgnoreCase("error")) {
                                viewPager.setCurrentItem(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SubjectResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // Offline, an indefinite snackbar anchored on the apply button offers RETRY, which
            // reruns applyLeaveInfo with its network check but not the form checks, using whatever
            // the fields hold then.
            Snackbar.make(tvApplyLeave, "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            applyLeaveInfo();
                        }
                    })
                    .show();
        }
    }
}
