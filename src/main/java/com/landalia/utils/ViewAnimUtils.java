package com.landalia.utils;

import android.app.Activity;

import com.landalia.R;

/**
 * Slide animations between screens: forward slides in from the right, back slides in from the
 * left.
 */
public class ViewAnimUtils {

    public static void activityEnterTransitions(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void activityExitTransitions(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
