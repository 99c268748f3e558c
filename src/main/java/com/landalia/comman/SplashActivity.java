/*
 * Shows the installed version name for two seconds, then opens the landing screen if no user id is
 * stored, or the main screen if one is. The delayed step runs through a Handler, and onDestroy
 * cancels it.
 */
package com.landalia.comman;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.student.School_Application;
import com.landalia.utils.ViewAnimUtils;

public class SplashActivity extends AppCompatActivity {

    private TextView appVersionTxt;
    /**
     * Created when the activity is constructed on the main thread, so the delayed task runs there;
     * it is kept in a field so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appVersionTxt = findViewById(R.id.appVersionTxt);
        try {
            // NameNotFoundException would mean the app's own package was not found; the label then
            // keeps its layout text.
            String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            appVersionTxt.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty id means no user has signed in, or logout has cleared the preferences.
                if (School_Application.getSharedPreferences().getString("userId", "").isEmpty()) {
                    startActivity(new Intent(SplashActivity.this, LandingPage_Activity.class));
                    ViewAnimUtils.activityEnterTransitions(SplashActivity.this);
                } else {
                    startActivity(new Intent(SplashActivity.this, Main_Activity.class));
                    ViewAnimUtils.activityEnterTransitions(SplashActivity.this);
                }
                // Removes the splash from the task so Back does not return to it.
                finishAffinity();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay must not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
