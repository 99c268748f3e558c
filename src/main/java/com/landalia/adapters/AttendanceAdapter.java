/*
 * Lets a teacher mark attendance for one class section in a RecyclerView and send it to the school
 * API. The constructor seeds a shared JSON array with one entry per student. onBindViewHolder
 * shows each row's stored status in its spinner and writes any change back to the same index. The
 * save button belongs to Teacher_Attendance_Activity; tapping it turns the array into a string and
 * passes it to updateAttendanceStatus. The adapter must be built with a
 * Teacher_Attendance_Activity, because binding and the offline path both cast to it.
 */
package com.landalia.adapters;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.studentModels.ValueItem;
import com.landalia.teachers.activities.Teacher_Attendance_Activity;
import com.landalia.utils.AppUtils;
import com.landalia.utils.ViewAnimUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One row per student with a status spinner. Each selection is stored in jsonarray at the row's
 * index as {"status": spinner index, "id": student id}, and that array is what gets submitted.
 * Every student starts at index 0, as the spinner shows, so rows never scrolled to are sent too.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder> {
    private AppCompatActivity appCompatActivity;
    private String class_id = "";
    private LayoutInflater inflater;
    private List<ValueItem> listStudents;
    private ProgressDialog progressDialog;
    /**
     * Spinner labels whose positions are the status codes sent: Holiday 0, Present 1, Absent 2,
     * Leave 3. Reordering them changes what the server receives.
     */
    private String[] attendance = {"Holiday", "Present", "Absent", "Leave"};
    private String section_id = "";
    /**
     * Set only when save is tapped, so the offline RETRY action resends this string rather than
     * reading jsonarray again.
     */
    private String attendanceJson = "";
    /**
     * Distinct spinner indexes chosen in any row; choosing Present in five rows adds 1 only once.
     */
    private HashSet<Integer> status_type = new HashSet<>();
    /**
     * Shared by all rows and overwritten on each selection, so it holds only the choice just made.
     */
    private int selectedStatus;
    /**
     * Indexed like listStudents, so entry i always belongs to student i.
     */
    JSONArray jsonarray = new JSONArray();
    JSONObject jsonobject = new JSONObject();

    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbStudent;
        Spinner spAttendance;
        TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            this.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            this.spAttendance = (Spinner) view.findViewById(R.id.spAttendance);

        }
    }

    public AttendanceAdapter(AppCompatActivity appCompatActivity, List<ValueItem> listStudents, String class_id, String section_id) {
        this.appCompatActivity = appCompatActivity;
        this.listStudents = listStudents;
        this.inflater = LayoutInflater.from(appCompatActivity);
        this.progressDialog = AppUtils.getProgressDialog(appCompatActivity);
        this.section_id = section_id;
        this.class_id = class_id;
        // Every index is filled before any row is bound, so the array is as long as the student
        // list and optJSONObject(pos) finds an entry for every row.
        for (int i = 0; i < listStudents.size(); i++) {
            try {
                jsonarray.put(i, new JSONObject().put("status", 0).put("id", listStudents.get(i).getStudentId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.attendance_item_view, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {

        final ValueItem model = listStudents.get(pos);
        holder.tvTitle.setText(model.getName() + "");
        final ArrayAdapter adapter = new ArrayAdapter<String>(appCompatActivity, android.R.layout.simple_list_item_1, attendance);
        holder.spAttendance.setAdapter(adapter);
        // A rebound row shows the choice already stored for it, not the new adapter's first entry.
        holder.spAttendance.setSelection(jsonarray.optJSONObject(pos).optInt("status"));
        // A callback fired for the restored selection writes back the same status, so binding
        // alone never changes the stored data.
        holder.spAttendance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // Reads the spinner's own position, which matches the position argument;
                    // picking Absent stores 2.
                    selectedStatus = holder.spAttendance.getSelectedItemPosition();
                    status_type.add(holder.spAttendance.getSelectedItemPosition());
                try {
                    // A new object for each selection, so the object already in the array is
                    // replaced, not changed in place.
                    jsonobject = new JSONObject();

                    jsonobject.put("status", selectedStatus);

                    jsonobject.put("id", model.getStudentId());
                    // This replaces the entry at the row's index, so each row keeps only its
                    // latest choice.
                    jsonarray.put(pos, jsonobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ((Teacher_Attendance_Activity) this.appCompatActivity).tvAttendanceSave.setOnClickListener(new View.OnClickListener() {
            // Each bind sets the activity's save listener again, but every listener reads this
            // adapter's one jsonarray, so the one set last still sends all rows.
            @Override
            public void onClick(View view) {
                Log.e("status ", " " + jsonarray);
                // Turns the whole array into a string: two students give a two-element array of
                // status and id objects, sent as the attendance parameter.
                attendanceJson = String.valueOf(jsonarray);
                updateAttendanceStatus();

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.listStudents.size();
    }


    private void updateAttendanceStatus() {

        // When offline nothing is sent; the snackbar below stays until RETRY, which runs this
        // check again.
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {

            try {
                // The dialog is dismissed on a response, on a failure and when enqueuing throws,
                // so it does not outlive the call.
                progressDialog.show();
                APIService.createService(SchoolApi.class).updateAttendanceInfo(class_id, section_id, attendanceJson).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            // Any exception while reading the body, including an absent body, is
                            // only printed; the screen stays open with no message.
                            JSONObject object = new JSONObject(response.body().string());

                            // Only a message of "error", in any letter case, counts as failure; a
                            // response with no message reads as an empty string and is treated as
                            // success.
                            if (!object.optString("message").equalsIgnoreCase("error")) {
                                AppUtils.showMessageSnackBar(appCompatActivity, "Attendance submit successfully.");
                                appCompatActivity.finish();
                                ViewAnimUtils.activityExitTransitions(appCompatActivity);
                            } else {
                                AppUtils.showMessageSnackBar(appCompatActivity, "Please try again.");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

        } else {
            // Anchored to the save button; LENGTH_INDEFINITE keeps it on screen until the user
            // acts on it or it is replaced.
            Snackbar snackbar = Snackbar.make(((Teacher_Attendance_Activity) appCompatActivity).tvAttendanceSave, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateAttendanceStatus();
                        }
                    });
            snackbar.show();
        }
    }

    private  void getData(){
        JSONObject dataObjJSONObject = null;
        try {
            HashMap<String ,String > data = new HashMap<>();
            dataObjJSONObject = new JSONObject();

             // The array sits under a single key, so the key loop below runs once.
             dataObjJSONObject.put("data", jsonarray);

            Iterator iterator = dataObjJSONObject.keys();

            while(iterator.hasNext()) {
                // The map is cleared for each key, so each logged map holds only that key's
                // entries.
                data.clear();
                String currentDynamicKey = (String)iterator.next();

                JSONArray currentDynamicValue = dataObjJSONObject.getJSONArray(currentDynamicKey);
                for(int i=0;i<currentDynamicValue.length();i++){
                    // Each entry is parsed again from its string form into a separate object.
                    JSONObject jsonobject = new JSONObject(currentDynamicValue.get(i).toString());
                    data.put((String)jsonobject.get("id"),(String)jsonobject.get("status"));
                }
                Log.e("getData ", " "+data);

                System.out.println(data);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
