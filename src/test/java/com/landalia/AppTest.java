package com.landalia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.api.APIService;
import com.landalia.comman.Main_Activity;
import com.landalia.server.SchoolServer;
import com.landalia.student.School_Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the school server's replacement for each test and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(0);
        APIService.baseUrl = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a logged-in user as Login_Activity does. */
    protected static void loggedIn(String type, String userId) {
        School_Application.getSharedPreferences().edit().putString("userId", userId)
                .putString("school_id", "1").putString("type", type).commit();
    }

    /** Main_Activity as the splash opens it for a stored user. */
    protected static Main_Activity main(String type, String userId) {
        loggedIn(type, userId);
        return Robolectric.buildActivity(Main_Activity.class).setup().get();
    }

    /** Taps the home menu row shown as {@code label} and returns the screen it opened. */
    protected static <T extends Activity> T openMenu(Main_Activity main, String label, Class<T> screen) {
        final RecyclerView menu = main.findViewById(R.id.rvHome);
        waitFor(() -> menu.getAdapter() != null);
        layout(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            TextView shown = row.findViewById(R.id.linear1).getVisibility() == View.VISIBLE
                    ? (TextView) row.findViewById(R.id.tv1) : (TextView) row.findViewById(R.id.tv2);
            if (shown.getText().toString().equals(label)) {
                row.findViewById(R.id.mainLayout).performClick();
                return next(main, screen);
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /** Lays a list out at phone size so that its rows exist. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(10);
            } catch (Exception e) {
                // not yet
            }
        }
        fail("condition not met in time");
    }

    /** The activity that {@code from} started last, as the class that was expected, set up. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of view {@code id} in each child of {@code group}, in order. */
    protected static String[] texts(ViewGroup group, int id) {
        String[] out = new String[group.getChildCount()];
        for (int i = 0; i < out.length; i++) out[i] = text(group.getChildAt(i), id);
        return out;
    }

    /** Picks a small JPEG through the screen's camera/gallery sheet, as the gallery hands back a file. */
    protected static File pickPhoto(Activity screen, int picker) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(picker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File jpeg = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        return jpeg;
    }

    protected static void assertServed(String url, File file) throws Exception {
        assertTrue(url, url.endsWith("photo.jpg"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), new URL(url).openStream().readAllBytes());
    }

    /** Text of the snackbar shown in the activity, or null. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static View find(View view, int id) {
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
