/*
 * Checks Login_Activity against the local test server that AppTest starts. The login helper opens
 * the screen with a type extra, fills both fields and taps submit. Tests then take one of three
 * paths: wait for Main_Activity and check the stored user, wait for the refusal snackbar, or check
 * that empty fields are refused at once without any progress dialog.
 */
package com.landalia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.landalia.comman.Login_Activity;
import com.landalia.comman.Main_Activity;
import com.landalia.student.School_Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Login against the server's replacement: stored user, wrong login and empty fields. */
public class LoginTest extends AppTest {

    private Login_Activity login(String type, String email, String password) {
        // The type extra is passed capitalised, while both successful tests expect the stored type
        // in lower case.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class,
                new Intent().putExtra("type", type)).setup().get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        return login;
    }

    @Test
    public void studentLoginStoresUserAndOpensMain() {
        final Login_Activity login = login("Student", "aarav@example.com", "student123");
        // peek leaves the started intent queued, so next can still read it and check its class.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, Main_Activity.class);
        SharedPreferences prefs = School_Application.getSharedPreferences();
        assertEquals("1", prefs.getString("userId", ""));
        assertEquals("1", prefs.getString("school_id", ""));
        assertEquals("student", prefs.getString("type", ""));
    }

    @Test
    public void teacherLoginStoresTeacherType() {
        final Login_Activity login = login("Teacher", "anita@example.com", "teacher123");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("teacher", School_Application.getSharedPreferences().getString("type", ""));
        assertEquals("1", School_Application.getSharedPreferences().getString("userId", ""));
    }

    @Test
    public void wrongPasswordIsRefused() {
        final Login_Activity login = login("Student", "aarav@example.com", "wrong");
        // The refusal depends on the server's reply, so the snackbar text is polled rather than
        // read once.
        waitFor(() -> "Invalid login details.".equals(snackbar(login)));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The empty default shows that the failed attempt stored no user id.
        assertEquals("", School_Application.getSharedPreferences().getString("userId", ""));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        Login_Activity login = login("Student", "", "student123");
        // Read without waiting, since an empty email must be refused synchronously on the click.
        assertEquals("Please enter your email or mobile no.", snackbar(login));
        login = login("Student", "aarav@example.com", "");
        // Each login call builds a new activity, so this second check is not affected by the first
        // screen's snackbar.
        assertEquals("Please enter your password.", snackbar(login));
        // the login call shows the progress dialog first; it never opened
        assertNull(ShadowDialog.getLatestDialog());
    }
}
