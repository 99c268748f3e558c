/*
 * Hosts the signed-in home screen: a header with the user's name and photo, a banner slider, a
 * latest-events strip and the newest notice, with a bottom navigation that swaps fragments in. The
 * stored "type" preference picks the student or teacher branch in several places: the first home
 * fragment, the fragment each tab opens, the profile request run in onResume and the notices
 * endpoint. initView binds the views and then starts getHomeData, whose successful response chains
 * into getNoticesInfo. One progress dialog is shared: getHomeData shows it, and every response,
 * failure and catch path dismisses it, as does onDestroy.
 */
package com.landalia.comman;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.demono.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.adapters.EventAdapter;
import com.landalia.adapters.SliderImage_Adapter;
import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.models.noticeModel.NoticesResponse;
import com.landalia.models.teacherInfoModel.TeacherInfoResponse;
import com.landalia.models.userInfoModel.UserResponse;
import com.landalia.student.School_Application;
import com.landalia.student.activities.Notice_Board_Activity;
import com.landalia.student.fragments.Home_Fragment;
import com.landalia.student.fragments.Profile_Fragment;
import com.landalia.teachers.fragments.TeacherProfile_Frament;
import com.landalia.teachers.fragments.Teacher_HomeFragment;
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

/**
 * The screen that SplashActivity opens when a user id is stored, and that the logout flow leaves
 * for the landing screen.
 */
public class Main_Activity extends AppCompatActivity {

    /**
     * Holds the fragment most recently built for the home or profile tab; each tap builds a new
     * instance and hands it to mCallFragment.
     */
    private Fragment selectedFragment = null;
    private LinearLayout lyToolbar, linear4, notificationBoard, homePage;
    private TextView tvName, tvTitle, tvViewMore, noticeTitle, noEventTxt;
    private BottomNavigationView navigation_view;
    private ProgressDialog progressDialog;
    private AutoScrollViewPager viewPager;
    /**
     * Stays null until a home-data response passes its message check, so the retry actions use
     * null to mean "home data never loaded".
     */
    private ArrayList<String> banners;
    private RecyclerView latestEventRecyclerView;
    private NestedScrollView nestScrollView;
    private FrameLayout frame_container2, frameContainer;
    private CircleImageView header_image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The dialog must exist before initView, because initView calls getHomeData, which shows
        // it.
        progressDialog = AppUtils.getProgressDialog(this);
        // Binds every view before the listeners below use navigation_view, tvViewMore and
        // homePage; it also loads the first home fragment and starts the home-data request.
        initView();
        // Only home and profile become the checked tab; share and logout leave the shown one as it is.
        navigation_view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        // Any type other than "student", including the empty default, takes the
                        // teacher branch.
                        if (School_Application.getSharedPreferences().getString("type", "")
                                .equalsIgnoreCase("student")) {
                            selectedFragment = Home_Fragment.newInstance(Main_Activity.this);
                            mCallFragment(selectedFragment, "home");
                        } else {
                            selectedFragment = Teacher_HomeFragment.newInstance(Main_Activity.this);
                            mCallFragment(selectedFragment, "home");
                        }
                        break;
                    case R.id.navigation_profile:
                        if (School_Application.getSharedPreferences().getString("type", "")
                                .equalsIgnoreCase("student")) {
                            selectedFragment = Profile_Fragment.newInstance(Main_Activity.this);
                            mCallFragment(selectedFragment, "Profile");
                        } else {
                            selectedFragment = TeacherProfile_Frament.newInstance(Main_Activity.this);
                            mCallFragment(selectedFragment, "Profile");
                        }
                        break;
                    case R.id.navigation_share:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.eduapp&hl=en");
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                        break;
                    // Nothing changes until the user confirms; "No" only closes the dialog.
                    case R.id.navigation_logout:
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Main_Activity.this);
                        dialog.setTitle(getResources().getString(R.string.app_name));
                        dialog.setMessage("Are you sure, you want to logout from the app?");
                        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The type is read before the preferences are cleared, so the
                                // landing screen still learns whether the user was a student or a
                                // teacher.
                                String type = School_Application.getSharedPreferences().getString("type", "");
                                // commit() writes synchronously, so the cleared state is already
                                // stored when the next activity reads the preferences.
                                School_Application.getSharedPreferences().edit().clear().commit();
                                startActivity(new Intent(Main_Activity.this, LandingPage_Activity.class)
                                        .putExtra("type", type));
                                ViewAnimUtils.activityExitTransitions(Main_Activity.this);
                                // Closes this activity and every activity below it in the task, so
                                // Back cannot return to a signed-in screen.
                                finishAffinity();
                            }
                        });
                        dialog.create().show();
                        break;
                }
                return item.getItemId() == R.id.navigation_home || item.getItemId() == R.id.navigation_profile;
            }
        });
        tvViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full notice list; this screen shows only the newest notice.
                startActivity(new Intent(Main_Activity.this, Notice_Board_Activity.class));
                ViewAnimUtils.activityEnterTransitions(Main_Activity.this);
            }
        });
        homePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelectedItemId runs the listener above just as a tap does, so a new home
                // fragment is built and the scrolling home container is shown again.
                navigation_view.setSelectedItemId(R.id.navigation_home);
            }
        });
    }

    private void initView() {
        noticeTitle = findViewById(R.id.noticeTitle);
        activitySMain = findViewById(R.id.activity_s_main);
        lyToolbar = findViewById(R.id.lyToolbar);
        linear4 = findViewById(R.id.linear4);
        tvName = findViewById(R.id.tvName);
        notificationBoard = findViewById(R.id.notification_board);
        notificationImage = findViewById(R.id.notification_image);
        tvTitle = findViewById(R.id.tvTitle);
        tvViewMore = findViewById(R.id.tvViewMore);
        navigation_view = findViewById(R.id.navigation_view);
        homePage = findViewById(R.id.homePage);
        viewPager = findViewById(R.id.view_pager);
        noEventTxt = findViewById(R.id.no_event_txt);
        latestEventRecyclerView = findViewById(R.id.latestEventRecyclerView);
        // The events strip scrolls sideways, one card after another.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        latestEventRecyclerView.setLayoutManager(layout);
        latestEventRecyclerView.setScrollingTouchSlop(100);
        // Stops the strip from sending nested-scroll events to a nested-scrolling parent.
        latestEventRecyclerView.setNestedScrollingEnabled(false);
        nestScrollView = findViewById(R.id.nestScrollView);
        frame_container2 = findViewById(R.id.frame_container2);
        header_image = findViewById(R.id.header_image);
        // Same student-or-teacher rule as the home tab, so the first screen matches what a later
        // home tap would show.
        if (School_Application.getSharedPreferences().getString("type", "")
                .equalsIgnoreCase("student")) {
            selectedFragment = Home_Fragment.newInstance(Main_Activity.this);
            mCallFragment(selectedFragment, "home");
        } else {
            selectedFragment = Teacher_HomeFragment.newInstance(Main_Activity.this);
            mCallFragment(selectedFragment, "home");
        }
        // Runs once per activity creation; later reloads happen only through a retry action.
        getHomeData();
    }

    // "home" goes into the scrolling home container, anything else replaces it with the second container
    public void mCallFragment(Fragment selectedFragment, String type) {
        // The fragment left in the hidden container stays attached, and only its container's
        // visibility changes.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (type.equalsIgnoreCase("home")) {
            ft.replace(R.id.frame_container, selectedFragment);
            frame_container2.setVisibility(View.GONE);
            nestScrollView.setVisibility(View.VISIBLE);
        } else {
            frame_container2.setVisibility(View.VISIBLE);
            nestScrollView.setVisibility(View.GONE);
            ft.replace(R.id.frame_container2, selectedFragment);
        }
        // The commit is applied asynchronously; calling this after the activity has saved its
        // state throws, so it should only run while the activity is active.
        ft.commit();
    }

    @Override
    protected void onResume() {
        // Runs on the first display and on every return to the foreground, so the header is
        // refetched each time.
        super.onResume();
        if (School_Application.getSharedPreferences().getString("type", "").
                equalsIgnoreCase("student")) {
            userInfoFetch();
        } else {
            teacherInfoFetch();
        }
    }

    @Override
    protected void onDestroy() {
        // A rotation or finish while a request loads must not leave the dialog's window behind.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void userInfoFetch() {
        // With no network, nothing is requested and an indefinite Snackbar with a retry action is
        // shown instead.
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                // Retrofit runs the request off the main thread and delivers the callback on it,
                // so the views can be updated directly.
                APIService.createService(SchoolApi.class)
                        .getStudentInfo(School_Application.getSharedPreferences().getString("userId", ""))
                        .enqueue(new Callback<UserResponse>() {
                            @Override
                            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                                progressDialog.dismiss();
                                // A non-2xx reply gives a null body, and a missing value gives
                                // null as well; the NullPointerException is caught, and the header
                                // and stored fields are left unchanged.
                                try {
                                    tvName.setText("Student Name: " + response.body().getValue().getName());
                                    ImageLoader.getInstance().displayImage(response.body().getValue()
                                            .getImage(), header_image, School_Application.intitProfileOptions());
                                    // Roll number, name and image go into the shared preferences
                                    // so other screens can read them without a request; commit()
                                    // writes them synchronously.
                                    School_Application.getSharedPreferences().edit()
                                            .putString("rollNo", response.body().getValue().getRoll())
                                            .putString("name", response.body().getValue().getName())
                                            .putString("image", response.body().getValue().getImage()).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<UserResponse> call, Throwable t) {
                                progressDialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            // LENGTH_INDEFINITE keeps the bar up until its action is tapped or another bar
            // replaces it.
            Snackbar.make(tvName, "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This bar replaces the home data's one shown at start, so it retries both.
                    if (banners == null) getHomeData();
                    // Retrying calls this method again, so a second failed network check shows a
                    // new bar.
                    userInfoFetch();
                }
            }).show();
        }
    }

    /**
     * Same flow as userInfoFetch, but the teacher reply carries name and image at the top level of
     * the body, and no roll number is stored.
     */
    private void teacherInfoFetch() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                APIService.createService(SchoolApi.class)
                        .getTeacherInfo(School_Application.getSharedPreferences().getString("userId", ""))
                        .enqueue(new Callback<TeacherInfoResponse>() {
                            @Override
                            public void onResponse(Call<TeacherInfoResponse> call, Response<TeacherInfoResponse> response) {
                                progressDialog.dismiss();
                                try {
                                    // Any null in the reply is caught below, leaving the header as
                                    // it was.
                                    tvName.setText("Teacher Name: " + response.body().getName());
                                    ImageLoader.getInstance().displayImage(response.body().getImage(),
                                            header_image, School_Application.intitProfileOptions());
                                    School_Application.getSharedPreferences().edit()
                                            .putString("name", response.body().getName())
                                            .putString("image", response.body().getImage()).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<TeacherInfoResponse> call, Throwable t) {
                                progressDialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            Snackbar.make(tvName, "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the student retry: home data is reloaded only if it never
                    // loaded.
                    if (banners == null) getHomeData();
                    teacherInfoFetch();
                }
            }).show();
        }
    }

    /**
     * Fetches the slider images and events for the stored school id as a raw body and parses the
     * JSON by hand, because the result is not mapped to a model class.
     */
    private void getHomeData() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                // This is the only place in the screen that shows the dialog; the profile and
                // notices callbacks also dismiss it, so whichever request finishes first hides it.
                progressDialog.show();
                APIService.createService(SchoolApi.class)
                        .getHOmeData(School_Application.getSharedPreferences().getString("school_id", ""))
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                progressDialog.dismiss();
                                try {
                                    // string() reads the whole stream once; a null body throws
                                    // here and the catch below leaves the screen as it was.
                                    JSONObject object = new JSONObject(response.body().string());
                                    // Only a message equal to the expected marker, ignoring case,
                                    // fills the screen; any other message updates nothing and
                                    // leaves banners null, so later retries reload home data.
                                    if (object.optString("message").equalsIgnoreCase("sucess")) {
                                        // banners is set before the arrays are parsed, so if
                                        // parsing fails further down, the retry actions still
                                        // treat home data as loaded.
                                        banners = new ArrayList<>();
                                        JSONArray slider_array = object.optJSONObject("value").optJSONArray("slider");
                                        // optJSONObject returns null when "value" is missing, and
                                        // optJSONArray returns null for a missing key; either case
                                        // throws when used and is caught below.
                                        JSONArray events_array = object.optJSONObject("value").optJSONArray("events");
                                        // Notices are requested only after a successful home
                                        // reply, and before the slider and events are filled.
                                        getNoticesInfo();
                                        for (int i = 0; i < slider_array.length(); i++) {
                                            // A string element is added as it is, while an object
                                            // element is added as its JSON text.
                                            banners.add(slider_array.get(i).toString());
                                        }
                                        // With an empty slider array, the pager gets no adapter
                                        // and does not auto-scroll.
                                        if (banners.size() > 0) {
                                            viewPager.setAdapter(new SliderImage_Adapter(Main_Activity.this, banners));
                                            viewPager.startAutoScroll();
                                        }
                                        // For example, 0 events hides the strip and shows
                                        // noEventTxt, while 3 events hand the whole array to
                                        // EventAdapter.
                                        if (events_array.length() > 0) {
                                            latestEventRecyclerView.setAdapter(new EventAdapter(Main_Activity.this,
                                                    events_array));
                                        } else {
                                            latestEventRecyclerView.setVisibility(View.GONE);
                                            noEventTxt.setVisibility(View.VISIBLE);
                                        }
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
            Snackbar.make(tvName, "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This bar retries only the home data, and the notices request follows again
                    // if the reply succeeds.
                    getHomeData();
                }
            }).show();
        }
    }

    /**
     * Loads the notice list for the stored school id from a student or teacher endpoint, chosen by
     * the stored type, and shows only the first entry.
     */
    private void getNoticesInfo() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                Call<NoticesResponse> call;
                SchoolApi service = APIService.createService(SchoolApi.class);
                if (School_Application.getSharedPreferences().getString("type", "")
                        .equalsIgnoreCase("student")) {
                    call = service.getNotitifcationInfo(School_Application.getSharedPreferences().getString("school_id", ""));
                } else {
                    call = service.getTeacherNotitifcationInfo(School_Application.getSharedPreferences().getString("school_id", ""));
                }
                call.enqueue(new Callback<NoticesResponse>() {
                    @Override
                    public void onResponse(Call<NoticesResponse> call, Response<NoticesResponse> response) {
                        progressDialog.dismiss();
                        try {
                            if (response.body().getMessage().equalsIgnoreCase("sucess")) {
                                // An empty list leaves the notice title and text as they were in
                                // the layout or from an earlier load.
                                if (response.body().getValue().size() > 0) {
                                    // The first element of the list is shown, so the order the
                                    // server returns decides which notice appears.
                                    tvTitle.setText(response.body().getValue()
                                            .get(0).getNotice());
                                    noticeTitle.setText(response.body().getValue().get(0)
                                            .getNoticeTitle());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<NoticesResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            Snackbar.make(tvName, "No, Internet Connection, Please try again.",
                    Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry repeats only the notices request, not the home data.
                    getNoticesInfo();
                }
            }).show();
        }
    }

    /**
     * Bound in initView but not read elsewhere in this class.
     */
    private RelativeLayout activitySMain;
    private ImageView notificationImage;
}
