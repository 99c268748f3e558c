/*
 * Lets a teacher create a section under one of the school's classes. Each onResume fetches the
 * class list for the saved school id, fills two parallel lists of ids and names, and binds the
 * names to the spinner. Picking an entry copies the matching id into class_id. The add button
 * refuses an empty section name; otherwise secetionInfoAdd sends the name, class_id and the saved
 * school and user ids, and reports the result in a snackbar. Both network methods show the shared
 * progress dialog, dismiss it on reply or failure, and offer a RETRY snackbar when offline.
 */
package com.landalia.teachers.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class Create_Section_Fragment extends Fragment {

    private CircleImageView updateProfileImg;
    private EditText etSection;
    private TextView tvAdd;
    private AppCompatActivity appCompatActivity;
    private ProgressDialog progressDialog;
    private Spinner spinner1;
    /**
     * Parallel lists filled together from one fetched array. Index i in classIdList is the id of
     * the name at index i in classNamelist, which is also spinner position i. Both stay null until
     * the first fetch succeeds.
     */
    private ArrayList<String> classIdList, classNamelist;
    /**
     * Id of the class chosen in the spinner, sent with each new section. It keeps its initial
     * value until the spinner reports a selection after a fetch.
     */
    private String class_id = "";

    public Create_Section_Fragment() {
    }

    /**
     * Used when a caller builds the fragment directly. onCreateView sets both fields again from
     * the host.
     */
    public Create_Section_Fragment(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        this.progressDialog = AppUtils.getProgressDialog(appCompatActivity);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_class_section_fragment, container, false);
        // Taken from the host, so a fragment the system re-creates has them too.
        appCompatActivity = (AppCompatActivity) getActivity();
        progressDialog = AppUtils.getProgressDialog(appCompatActivity);
        initView(view);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // This lookup works because the spinner's adapter is built from classNamelist in
                // the same order; for example, position 1 maps to the id of the second fetched
                // class.
                class_id = classIdList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is refused; text made only of whitespace passes.
                if (!etSection.getText().toString().isEmpty()) {
                    secetionInfoAdd();
                } else {
                    AppUtils.showMessageSnackBar(appCompatActivity, "Please enter secetion name.");
                }
            }
        });

        return view;
    }

    private void initView(View v) {
        // In this layout the section name is typed into the view with id etClass.
        etSection = v.findViewById(R.id.etClass);
        tvAdd = v.findViewById(R.id.tvAdd);
        spinner1 = v.findViewById(R.id.spinner1);
        updateProfileImg = v.findViewById(R.id.updateProfileImg);
        ImageLoader.getInstance().displayImage(School_Application.getSharedPreferences().getString("image", ""), updateProfileImg, School_Application.intitProfileOptions());
    }

    /*----------------------------------------------------------------------
     *------------------------- A D D  S E C T I O N--------------------------
     *----------------------------------------------------------------------*/
    private void secetionInfoAdd() {
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                // Shown before enqueue and dismissed by onResponse, onFailure or the catch below.
                progressDialog.show();
                APIService.createService(SchoolApi.class).addSecetionInfo(etSection.getText().toString(), class_id,
                        School_Application.getSharedPreferences().getString("school_id", ""), School_Application.getSharedPreferences().getString("userId", "")).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // Any message other than "error", ignoring case, counts as success,
                            // including a missing message. A null or non-JSON body throws and
                            // shows the error snackbar.
                            if (!object.optString("message").equalsIgnoreCase("error")) {
                                // Only the name field is cleared on success. The spinner keeps the
                                // same class, so several sections can be added to it in a row.
                                etSection.setText("");
                                AppUtils.showMessageSnackBar(appCompatActivity, "Secetion created successfully.");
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
                ex.printStackTrace();
                // Reached if building or enqueuing the call throws. No callback runs then, so the
                // dialog is closed here without a message.
                progressDialog.dismiss();
            }
        } else {
            Snackbar.make(updateProfileImg, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    secetionInfoAdd();
                }
            }).show();
        }
    }

    /**
     * Fetches the class list on every resume, so classes added meanwhile, for example on the
     * create-class screen, appear when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        /* F E T C H   C L A S S     M E T H O D */
        classInfoFetch();
    }

    /*----------------------------------------------------------------------
       *------------------------- F E T C H  C L A S S--------------------------
       *----------------------------------------------------------------------*/
    private void classInfoFetch() {
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                // The same dialog the add request uses; every callback path below dismisses it.
                progressDialog.show();
                APIService.createService(SchoolApi.class).getClassInfo(School_Application.getSharedPreferences().getString("school_id", "")).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // An "error" message leaves the lists and spinner unchanged and shows
                            // nothing. Any other message rebuilds both lists.
                            if (!jsonObject.optString("message").equalsIgnoreCase("error")) {
                                // New lists replace the old ones instead of being appended to, so
                                // a refetch never duplicates entries.
                                classIdList = new ArrayList<>();
                                classNamelist = new ArrayList<>();
                                // When "value" is a JSON array, optString returns its text form,
                                // which is parsed again here. A "value" holding JSON text works
                                // the same way. A missing "value" gives "", which throws and
                                // shows the error snackbar.
                                JSONArray jsonArray = new JSONArray(jsonObject.optString("value"));
                                for (int i=0; i<jsonArray.length(); i++){
                                    // getJSONObject throws if an element is not an object. That
                                    // ends the loop and shows the error snackbar, while the
                                    // spinner keeps its old adapter. A missing class_id or name is
                                    // stored as an empty string.
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String class_id = object.optString("class_id");
                                    String name = object.optString("name");
                                    classNamelist.add(name);
                                    classIdList.add(class_id);
                                }

                                //Creating the ArrayAdapter instance having the class name list
                                ArrayAdapter arrayAdapter = new ArrayAdapter(appCompatActivity, android.R.layout.simple_list_item_1, classNamelist);
                                // A new adapter replaces all spinner items; an empty array leaves
                                // the spinner with no entries.
                                spinner1.setAdapter(arrayAdapter);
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
                ex.printStackTrace();
                // Reached if building or enqueuing the call throws; the dialog is closed here
                // because no callback will run.
                progressDialog.dismiss();
            }
        } else {
            // Anchored on the spinner. RETRY runs the fetch again with a fresh connectivity check.
            Snackbar.make(spinner1, "No, Internet Connection, Please try again.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classInfoFetch();
                }
            }).show();
        }
    }
}
