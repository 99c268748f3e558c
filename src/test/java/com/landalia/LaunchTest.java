/*
 * Drives the app's start through Robolectric. The splash helper checks the version label, then
 * checks that nothing has started after 1.9 seconds but that something has by 2.1. Without a
 * stored user the splash opens the landing page, whose student and teacher options each open
 * Login_Activity with its own title. With a user stored by loggedIn, the splash opens
 * Main_Activity directly.
 */
package com.landalia;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.landalia.comman.LandingPage_Activity;
import com.landalia.comman.Login_Activity;
import com.landalia.comman.Main_Activity;
import com.landalia.comman.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start job: splash, then landing (no user) or home (a stored user); landing opens login. */
public class LaunchTest extends AppTest {

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version 1.0", text(splash.getWindow().getDecorView(), R.id.appVersionTxt));
        // Advances the main looper's clock by 1.9 s; the splash must not have launched anything
        // yet, so its delay is longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 0.2 s passes the delay, so callers can read the started activity with next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return splash;
    }

    @Test
    public void splashOpensLandingWithoutUserAndLandingOpensBothLogins() {
        // next asserts the started class, so with no stored user the splash must go to the landing
        // page.
        LandingPage_Activity landing = next(splash(), LandingPage_Activity.class);
        landing.findViewById(R.id.layout_student).performClick();
        AppCompatActivity login = next(landing, Login_Activity.class);
        assertEquals("Student Login", login.getSupportActionBar().getTitle());
        // The same landing page is tapped again; each next call consumes one started intent, so
        // this read sees only the teacher login.
        landing.findViewById(R.id.layout_teacher).performClick();
        login = next(landing, Login_Activity.class);
        assertEquals("Teacher Login", login.getSupportActionBar().getTitle());
    }

    @Test
    public void splashOpensMainWithStoredUser() {
        // The user is stored before the splash is built, so its check finds one.
        loggedIn("student", "1");
        next(splash(), Main_Activity.class);
    }
}
