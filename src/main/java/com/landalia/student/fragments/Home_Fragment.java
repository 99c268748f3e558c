/*
 * Loads the school's menu from the server, adds two local entries named Syllabus and Subject at
 * the end, and shows the list in a vertical RecyclerView through HomeMenuAdapter. newInstance
 * stores the activity and a progress dialog in static fields, so it must run before the view is
 * built, and all instances share the last activity passed. The fetch starts each time the view is
 * created.
 */
package com.landalia.student.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.R;
import com.landalia.adapters.HomeMenuAdapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.studentMenuModel.MenuResponse;
import com.landalia.models.studentMenuModel.ValueItem;
import com.landalia.student.School_Application;
import com.landalia.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home_Fragment extends Fragment {

    /**
     * Static, so they outlive this instance and are replaced by every newInstance call; a fragment
     * the system re-creates without newInstance keeps whatever these last held.
     */
    private static AppCompatActivity appCompatActivity;
    private static ProgressDialog progressDialog;
    private RecyclerView rvHome;

    public static Home_Fragment newInstance(AppCompatActivity appCompatActivity) {
        Home_Fragment.appCompatActivity = appCompatActivity;
        progressDialog = AppUtils.getProgressDialog(Home_Fragment.appCompatActivity);
        return new Home_Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvHome = (RecyclerView) view.findViewById(R.id.rvHome);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvHome.setLayoutManager(linearLayoutManager);
        rvHome.setScrollingTouchSlop(100);
        rvHome.setNestedScrollingEnabled(false);
        // Runs from onCreateView, so the menu is fetched again each time the view is rebuilt.
        homeMenuInfo();
    }

    private void homeMenuInfo() {
        if (AppUtils.isNetworkAvailable(appCompatActivity)) {
            try {
                // Shown before the call and closed on reply, on failure, or in the catch if
                // building the call throws.
                progressDialog.show();
                Call<MenuResponse> call = APIService.createService(SchoolApi.class)
                        .schoolMenu(School_Application.getSharedPreferences().getString("school_id", ""));
                call.enqueue(new Callback<MenuResponse>() {
                    @Override
                    public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                        progressDialog.dismiss();
                        try {
                            // Only the message "sucess", compared ignoring case, fills the list;
                            // any other message leaves the list without an adapter, and a null
                            // body or null value list throws and is caught with the same result.
                            if (response.body().getMessage().equalsIgnoreCase("sucess")) {
                                ValueItem syllabusItem = new ValueItem();
                                syllabusItem.setName("Syllabus");
                                ValueItem subjectItem = new ValueItem();
                                subjectItem.setName("Subject");
                                // The local entries carry only a name and are appended after the
                                // server items, so they always show last, Syllabus before Subject.
                                response.body().getValue().add(syllabusItem);
                                response.body().getValue().add(subjectItem);
                                // The adapter gets the activity from the static field, not from
                                // getActivity().
                                rvHome.setAdapter(new HomeMenuAdapter(appCompatActivity, response.body().getValue()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MenuResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // RETRY reruns homeMenuInfo, network check included. The snackbar stays on screen
            // until then. It goes on the activity's content: rvHome is not attached yet here.
            Snackbar.make(appCompatActivity.findViewById(android.R.id.content), "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            homeMenuInfo();
                        }
                    })
                    .show();
        }
    }
}
