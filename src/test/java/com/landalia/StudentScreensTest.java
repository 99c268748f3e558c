/*
 * Robolectric tests that drive the student's side of the app through its real screens against a
 * local test server, using helpers inherited from AppTest such as main, openMenu, next, waitFor,
 * layout and text. Each test logs in a student by id and opens a screen from the home menu, the
 * bottom bar or a home link. It then waits until the asynchronously fetched data is bound and
 * checks view texts, started intents, dialogs, downloads, notifications or media player states.
 * Media URLs are built from the running server's port. Permission prompts are answered by hand
 * after the click that raised them, and queued downloads are read from the shadowed
 * DownloadManager.
 */
package com.landalia;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.firebase.messaging.RemoteMessage;
import com.landalia.api.APIService;
import com.landalia.comman.LandingPage_Activity;
import com.landalia.comman.Main_Activity;
import com.landalia.fcm.MyFirebaseMessagingService;
import com.landalia.student.School_Application;
import com.landalia.student.activities.Audio_Activity;
import com.landalia.student.activities.FeeDetails_Activity;
import com.landalia.student.activities.Gallery_Activity;
import com.landalia.student.activities.Library_Activity;
import com.landalia.student.activities.Notice_Board_Activity;
import com.landalia.student.activities.Subjects_Activity;
import com.landalia.student.activities.Syllabus_Activity;
import com.landalia.student.activities.Video_Activity;
import com.landalia.student.fragments.Profile_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's jobs from the home screen: home, notice board, gallery, video, audio, lists, push. */
public class StudentScreensTest extends AppTest {

    private String media(String file) {
        return "http://localhost:" + server.port() + "/media/" + file;
    }

    /** Texts of view {@code id} in the list's rows, in adapter order (some lists are reversed). */
    private static List<String> rows(RecyclerView list, int id) {
        // The adapter is set only once the screen's fetch returns, so reading children earlier
        // would see an empty or missing list.
        waitFor(() -> list.getAdapter() != null);
        // Rows exist as child views only after a layout pass, so without it the count below would
        // be zero.
        layout(list);
        // The array is sized by attached children, not by the adapter's item count, so only rows
        // that fit the laid-out list are read; the attached rows must cover positions 0 to count-1
        // for every slot to be filled.
        String[] out = new String[list.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            // Each child writes into the slot of its adapter position, so the result follows
            // adapter order even when the layout manager shows rows reversed, e.g. children shown
            // as positions 1,0 still fill out[0] then out[1].
            out[list.getChildAdapterPosition(list.getChildAt(i))] = text(list.getChildAt(i), id);
        }
        return Arrays.asList(out);
    }

    private static View row(RecyclerView list, int position) {
        // The list must already be laid out with that position bound; an unbound position has no
        // view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static DownloadManager.Request lastDownload() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Reading the last request by count means a test sees only the newest download and gets
        // null when nothing was ever enqueued, which is how a refused permission is checked.
        int count = shadowOf(manager).getRequestCount();
        return count == 0 ? null : shadowOf(manager).getRequest(count - 1);
    }

    /** Answers the screen's storage permission prompt as the system does. */
    private static void answerPermission(Activity screen, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The prompt must ask for write storage as its first permission, otherwise the answer
        // below would be fed to the wrong request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting at the application level keeps later checkSelfPermission calls in the
            // screen consistent with the result that is delivered; a denial leaves the permission
            // ungranted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Replays the system callback with the screen's own request code so the screen's code that
        // matches on that code runs.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }

    @Test
    public void homeShowsProfileSliderEventsAndFirstNoticeAndViewMoreOpensNoticeBoard() {
        final Main_Activity main = main("student", "1");
        final View home = main.getWindow().getDecorView();
        final ViewPager slider = main.findViewById(R.id.view_pager);
        // Profile, slider and notice come from separate fetches, so all three are awaited together
        // before any is asserted.
        waitFor(() -> text(home, R.id.tvName).equals("Student Name: Aarav Mehta") && slider.getAdapter() != null
                && text(home, R.id.noticeTitle).equals("Parent-teacher meeting"));
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(Arrays.asList("Annual Day", "Science Fair"),
                rows((RecyclerView) main.findViewById(R.id.latestEventRecyclerView), R.id.eventtitleTxt));
        assertEquals("Meet the class teachers on Saturday at 10 am.", text(home, R.id.tvTitle));

        // View more opens the full notice board, whose list shows the home notice first and then
        // the rest.
        main.findViewById(R.id.tvViewMore).performClick();
        Notice_Board_Activity board = next(main, Notice_Board_Activity.class);
        assertEquals(Arrays.asList("Parent-teacher meeting", "Winter uniform"),
                rows((RecyclerView) board.findViewById(R.id.audioRecyclerView), R.id.tvTitle));
    }

    @Test
    public void homeOfflineAtStartLoadsEverythingOnRetryAndDestroyClosesTheLoadingDialog() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the real connection can be put back before the retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network at creation the home screen shows its offline snackbar instead of
        // fetching.
        shadowOf(network).setActiveNetworkInfo(null);
        final Main_Activity main = main("student", "1");
        // Restoring before the retry click lets that retry see a connection and fetch.
        shadowOf(network).setActiveNetworkInfo(online);
        // the bar left showing is the profile's; its RETRY brings the home data too
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        final View home = main.getWindow().getDecorView();
        final ViewPager slider = main.findViewById(R.id.view_pager);
        waitFor(() -> text(home, R.id.tvName).equals("Student Name: Aarav Mehta") && slider.getAdapter() != null
                && text(home, R.id.noticeTitle).equals("Parent-teacher meeting"));

        // A socket bound to a free port that the test never reads from, so requests sent to it get
        // no response and the loading dialog stays up; try-with-resources closes it at the end.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Points later service calls at the silent socket; it must be set before the next
            // screen is built.
            APIService.baseUrl = "http://localhost:" + silent.getLocalPort() + "/";
            loggedIn("teacher", "1"); // the student's home menu shows a dialog of its own
            ActivityController<Main_Activity> loading = Robolectric.buildActivity(Main_Activity.class).setup();
            // The dialog is showing while the request is still pending.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Destroying the screen mid-request must dismiss its loading dialog.
            loading.destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void bottomBarShowsProfileSharesLinkAndLogsOutAfterConfirming() {
        Main_Activity main = main("student", "1");
        BottomNavigationView bar = main.findViewById(R.id.navigation_view);

        bar.setSelectedItemId(R.id.navigation_profile);
        // Lets the fragment transaction started by the tab commit before the container and
        // fragment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_container2).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container2) instanceof Profile_Fragment);

        bar.setSelectedItemId(R.id.navigation_share);
        // The share tab starts a send intent directly, whose text begins with the store listing
        // link.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        bar.setSelectedItemId(R.id.navigation_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty userId afterwards means the stored login was cleared.
        assertEquals("", School_Application.getSharedPreferences().getString("userId", ""));
        next(main, LandingPage_Activity.class);
        // The home screen finishes so back does not return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushMessagePostsNotificationWithItsText() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data-only message whose "message" entry becomes the notification's text.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "School closed tomorrow")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("School closed tomorrow", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a data message without "message" still posts one
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "Notice")));
        // The count rising to two shows the second message was posted as a separate notification
        // rather than dropped.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void galleryShowsCaptionsAndDownloadsCurrentImageOnceAllowed() {
        Gallery_Activity gallery = openMenu(main("student", "1"), "Gallery", Gallery_Activity.class);
        final ViewPager pager = gallery.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to the middle page and laying out binds the pages on both sides, so the captions
        // of all three pages can be read in order.
        pager.setCurrentItem(1);
        layout(pager);
        assertEquals(Arrays.asList("Our campus", "Science fair", "Sports day"), Arrays.asList(texts(pager, R.id.imageinfoTxt)));

        gallery.findViewById(R.id.imageDownloadBtn).performClick();
        // A denied prompt must queue nothing, so lastDownload stays null.
        answerPermission(gallery, PackageManager.PERMISSION_DENIED);
        assertEquals(null, lastDownload());
        // A second click prompts again, because the permission is still not granted.
        gallery.findViewById(R.id.imageDownloadBtn).performClick();
        answerPermission(gallery, PackageManager.PERMISSION_GRANTED);
        // Once granted, the click that raised the prompt is completed with a download of the
        // expected image URL.
        assertEquals(media("student.png"), shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void videoPlaysFirstAndSwitchesToPickedOne() {
        Video_Activity video = openMenu(main("student", "1"), "Video", Video_Activity.class);
        RecyclerView list = video.findViewById(R.id.videoRecyclerView);
        assertEquals(Arrays.asList("Welcome to school", "Science fair highlights"), rows(list, R.id.txt_title));
        View view = video.getWindow().getDecorView();
        assertEquals("Welcome to school", text(view, R.id.videoInfotxt));
        // The player widget's first child is the VideoView whose shadow records URIs and play
        // states.
        ShadowVideoView player = shadowOf((VideoView) ((ViewGroup) video.findViewById(R.id.mpw_video_player)).getChildAt(0));
        assertEquals(media("welcome.mp4"), player.getVideoURIString());
        // The first listed video is loaded and started without any click.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Clicking the second row's thumbnail switches the caption and the source.
        row(list, 1).findViewById(R.id.videoThumbImg).performClick();
        assertEquals("Science fair highlights", text(view, R.id.videoInfotxt));
        assertEquals(media("fair.mp4"), player.getVideoURIString());
        // The previous state STOP shows the old video was stopped before the new one started.
        assertEquals(ShadowVideoView.STOP, player.getPrevVideoState());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void audioPlayStopAndDownload() {
        // ShadowMediaPlayer needs media info registered for a data source (1000 ms long, no
        // preparation delay) before a player can use it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("anthem.mp3")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A one-element array lets the lambda record the shadow of each player created, keeping
        // the latest, since a local captured by a lambda must be effectively final.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        Audio_Activity audio = openMenu(main("student", "1"), "Audio", Audio_Activity.class);
        RecyclerView list = audio.findViewById(R.id.audioRecyclerView);
        assertEquals(Arrays.asList("SCHOOL ANTHEM", "MORNING PRAYER"), rows(list, R.id.txt_title));

        row(list, 0).findViewById(R.id.btn_play).performClick();
        // Preparation and start are posted to the main looper, so the state is STARTED only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // Rows are rebound after the play state changes, so the list is laid out again before the
        // buttons are read.
        layout(list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_stop).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_play).getVisibility());
        // Only the playing row swaps play for stop; other rows keep their play button.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btn_play).getVisibility());
        row(list, 0).findViewById(R.id.btn_stop).performClick();
        // Stopping releases the player, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        layout(list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_stop).getVisibility());

        // Downloading from the second row uses that row's file URL.
        row(list, 1).findViewById(R.id.btn_download).performClick();
        answerPermission(audio, PackageManager.PERMISSION_GRANTED);
        assertEquals(media("prayer.mp3"), shadowOf(lastDownload()).getUri().toString());

        // turning the phone destroys the screen, which releases the playing audio
        row(list, 0).findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        audio.recreate();
        // The old screen's destruction runs on the main looper, after which its player is
        // released.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void syllabusListsTheClassSyllabus() {
        Syllabus_Activity syllabus = openMenu(main("student", "1"), "Syllabus", Syllabus_Activity.class);
        RecyclerView list = syllabus.findViewById(R.id.syllabusRecyclerView);
        // Syllabus rows in adapter order, with the second row's description checked separately.
        assertEquals(Arrays.asList("Mathematics", "Science"), rows(list, R.id.tvSyllabusTitle));
        assertEquals("Plants, animals, matter and our environment.", rows(list, R.id.tvSyllabusDescription).get(1));
    }

    @Test
    public void subjectsListTheClassSubjectsWithTeachers() {
        Subjects_Activity subjects = openMenu(main("student", "1"), "Subject", Subjects_Activity.class);
        RecyclerView list = subjects.findViewById(R.id.syllabusRecyclerView);
        assertEquals(Arrays.asList("Mathematics", "Science", "English", "Hindi"), rows(list, R.id.tvSubject));
        // A teacher repeats for each subject they teach.
        assertEquals(Arrays.asList("Anita Sharma", "Anita Sharma", "Rahul Verma", "Rahul Verma"), rows(list, R.id.tvTeacher));
    }

    @Test
    public void libraryListsTheBooks() {
        Library_Activity library = openMenu(main("student", "1"), "Library", Library_Activity.class);
        RecyclerView list = library.findViewById(R.id.audioRecyclerView);
        assertEquals(Arrays.asList("Mathematics Magic 5", "The Jungle Book", "Our Environment"), rows(list, R.id.tvTitle));
        assertEquals("Author: Rudyard Kipling", rows(list, R.id.tvAuthor).get(1));
        assertEquals("Status: Available", rows(list, R.id.tvStatus).get(1));
    }

    @Test
    public void listsShowNoRecordWhenServerRefusesTheStudent() {
        // Student id 99 is one the server refuses, so each list screen should fall back to its
        // empty state.
        Main_Activity main = main("student", "99");
        Object[][] screens = {{"Syllabus", Syllabus_Activity.class, R.id.syllabusRecyclerView},
                {"Subject", Subjects_Activity.class, R.id.syllabusRecyclerView}, {"Library", Library_Activity.class, R.id.audioRecyclerView}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            final Activity screen = openMenu(main, (String) s[0], (Class<? extends Activity>) s[1]);
            // Waits for the no-record text because the refusal arrives asynchronously.
            waitFor(() -> screen.findViewById(R.id.no_record_txt).getVisibility() == View.VISIBLE);
            // The list itself is hidden when there is no record.
            assertEquals(View.GONE, screen.findViewById((Integer) s[2]).getVisibility());
        }
    }

    @Test
    public void feeDetailsListTheStudentsFees() {
        // Student 2 has fee records; the second row is an unpaid fee.
        FeeDetails_Activity fees = openMenu(main("student", "2"), "Fee Details", FeeDetails_Activity.class);
        RecyclerView list = fees.findViewById(R.id.rvFees);
        assertEquals(Arrays.asList("Tuition fee, term 1", "Transport fee"), rows(list, R.id.tvtitlefees));
        // The amount is shown with the rupee sign and a space, e.g. "₹ 3000".
        assertEquals(Arrays.asList("\u20B9 3000", "Unpaid"),
                Arrays.asList(rows(list, R.id.tvDueAmountfees).get(1), rows(list, R.id.tvStatusfees).get(1)));
    }
}
