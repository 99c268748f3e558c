package com.landalia.teachers.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lint's fragment-constructor check is silenced for the constructor that takes the hosting
 * activity; the system re-creates the fragment through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Create_Class_Fragment extends Fragment {

    private CircleImageView updateProfileImg;
    private EditText etClass;
    private TextView tvAdd;
    private RecyclerView rvClass;
    private AppCompatActivity appCompatActivity;
    private ProgressDialog progressDialog;
    private Spinner spinner1;

    /**
     * Labels offered in the spinner. The chosen label itself, not its index, is what gets sent, so
     * changing an entry here changes the value the server receives.
     */
    String[] numeric = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII"};
    /**
     * Holds the label last reported by the spinner and keeps its initial value until the spinner
     * reports a selection.
     */
    private String name_numeric="";

    public Create_Class_Fragment() {
    }

    /**
     * Used when a caller builds the fragment directly. onCreateView sets both fields again from
     * the host, so the values set here last only until the view is made.
     */
    public Create_Class_Fragment(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        this.progressDialog = AppUtils.getProgressDialog(appCompatActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.class_teacher_fragment, container, false);
        // The hosting activity builds the progress dialog and shows the snackbars, also when the
        // system re-creates this fragment through its no-argument constructor.
        appCompatActivity = (AppCompatActivity) getActivity();
        progressDialog = AppUtils.getProgressDialog(appCompatActivity);
        initView(view);

        // The adapter wraps the numeric array in order, so spinner position n shows numeric[n];
        // for example, position 2 shows III.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, numeric);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(arrayAdapter);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label from the spinner rather than using position, which gives the
                // same value as numeric[position].
                name_numeric = spinner1.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is refused; a name made only of spaces passes and is
                // sent as typed.
                if (!etClass.getText().toString().isEmpty()) {
                    classInfoAdd();
                } else {
                    AppUtils.showMessageSnackBar(appCompatActivity, "Please enter class name.");
                }
            }
        });

        return view;
    }

    private void initView(View v) {
        etClass = v.findViewById(R.id.etClass);
        tvAdd = v.findViewById(R.id.tvAdd);
        spinner1 = v.findViewById(R.id.spinner1);
        rvClass = v.findViewById(R.id.rvClass);
        updateProfileImg = v.findViewById(R.id.updateProfileImg);

        // Loads the image URL saved under "image" in shared preferences, the key the teacher
        // profile screen rewrites on each successful fetch.
        ImageLoader.getInstance().displayImage(School_Application.getSharedPreferences().getString("image", ""), updateProfileImg, School_Application.intitProfileOptions());
    }

    /*----------------------------------------------------------------------
     *------------------------- A D D  C L A S S--------------------------
     *----------------------------------------------------------------------*/
    private void classInfoAdd() {
        // Connectivity is checked first, so the dialog is shown only when a request is about to be
        // sent.
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                // Shown before enqueue. onResponse, onFailure and the catch below each dismiss it,
                // so it closes on every path that reaches them.
                progressDialog.show();
                // Sends the selected numeral as name_numeric, the typed class name as name, and the
                // school and user ids from shared preferences. A missing id goes as "".
                APIService.createService(SchoolApi.class).addClassInfo(name_numeric, etClass.getText().toString(),
                        School_Application.getSharedPreferences().getString("school_id", ""), School_Application.getSharedPreferences().getString("userId", "")).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // Any message other than "error", ignoring case, counts as success.
                            // This includes a body with no "message" key, since optString then
                            // gives "". A null or non-JSON body throws and shows the error
                            // snackbar.
                            if (!object.optString("message").equalsIgnoreCase("error")) {
                                // The field is cleared only on success, so a failed attempt keeps
                                // the typed name for another try; name_numeric keeps its value
                                // either way.
                                etClass.setText("");
                                AppUtils.showMessageSnackBar(appCompatActivity, "Class created successfully.");
                            } else {
                                AppUtils.showMessageSnackBar(appCompatActivity, "Something went wrong.");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showMessageSnackBar(appCompatActivity, "Something went wrong.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showMessageSnackBar(appCompatActivity, "Something went wrong.");
                    }
                });
            } catch (Exception ex) {
                // Reached if building or enqueuing the call throws. No callback runs then, so the
                // dialog is dismissed here, and no message is shown.
                ex.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // Anchored on the header image and shown until the user acts. RETRY calls classInfoAdd
            // again, which repeats the connectivity check, so each tap either sends the request or
            // shows this snackbar again.
            Snackbar.make(updateProfileImg, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classInfoAdd();
                }
            }).show();
        }
    }


}
