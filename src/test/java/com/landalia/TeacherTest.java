/*
 * Robolectric tests for the teacher's side of the app, driving real screens against the same test
 * server through AppTest's helpers. Tests log in a teacher, move through bottom-bar tabs or home
 * rows and fill forms, then wait for the snackbar or data each step leads to. Several tests then
 * call SchoolApi directly to check what the server stored. Others cover lifecycle, such as
 * recreating the home screen, pausing and resuming it, and building screens under another default
 * locale. TODAY is fixed once per class load, so every date compared within a test agrees.
 */
package com.landalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.landalia.api.APIService;
import com.landalia.api.SchoolApi;
import com.landalia.comman.Login_Activity;
import com.landalia.comman.Main_Activity;
import com.landalia.comman.TimeTable_Activity;
import com.landalia.models.homeworkModel.HomeWorkResponse;
import com.landalia.student.School_Application;
import com.landalia.student.activities.ChangePassword_Activity;
import com.landalia.teachers.activities.AddHomeWork_Activity;
import com.landalia.teachers.activities.Teacher_Attendance_Activity;
import com.landalia.teachers.activities.UpdateTeacher_Profile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's jobs from the home screen: profile, password, time table, attendance, work, classes. */
public class TeacherTest extends AppTest {

    /**
     * ISO form yyyy-MM-dd with ASCII digits in any default locale; its first seven characters are
     * the yyyy-MM month key used for attendance lookups.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Setting the selected id fires the bar's listener as a tap would.
     */
    private static void tab(Main_Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation_view)).setSelectedItemId(item);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a button and waits for the snackbar it leads to. */
    private static void expect(final Activity screen, int button, final String message) {
        screen.findViewById(button).performClick();
        waitFor(() -> message.equals(snackbar(screen)));
    }

    /**
     * Reads every entry from the spinner's adapter via toString, not only the selected one, so
     * membership and order can be checked.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i).toString());
        return items;
    }

    @Test
    public void homeShowsTeacherAndNoticeProfileShowsServerFieldsAndPasswordChanges() {
        final Main_Activity main = main("teacher", "1");
        final View decor = main.getWindow().getDecorView();
        // Name and notice come from separate fetches, so both are awaited.
        waitFor(() -> text(decor, R.id.tvName).equals("Teacher Name: Anita Sharma")
                && text(decor, R.id.noticeTitle).equals("Staff meeting"));
        assertEquals("All teachers meet in the staff room after school.", text(decor, R.id.tvTitle));

        tab(main, R.id.navigation_profile);
        final View profile = main.findViewById(R.id.frame_container2);
        // The profile fragment fills its fields from its own fetch, so the first field is awaited
        // before the rest are read.
        waitFor(() -> text(profile, R.id.tvName).equals("Anita Sharma"));
        assertEquals("Mathematics Teacher", text(profile, R.id.tvUniqueId));
        assertEquals("42000", text(profile, R.id.tvSalary));
        assertEquals("9876500101", text(profile, R.id.tvContactNSudent));
        assertEquals("anita@example.com", text(profile, R.id.tvEmail));
        assertEquals("7 Hill View, Pune", text(profile, R.id.tvPresentAddress));

        profile.findViewById(R.id.tvChangePassword).performClick();
        ChangePassword_Activity password = next(main, ChangePassword_Activity.class);
        type(password, R.id.oldPasswordEdit, "teacher999");
        type(password, R.id.newPasswordEdit, "chalk42");
        // A wrong old password gets the failure message and leaves the password unchanged, so the
        // retry below is needed.
        expect(password, R.id.updateBtn, "change password failed.");
        type(password, R.id.oldPasswordEdit, "teacher123");
        expect(password, R.id.updateBtn, "Password updated successfully.");

        // Clearing preferences logs the teacher out so the login screen starts fresh.
        School_Application.getSharedPreferences().edit().clear().commit();
        final Login_Activity login = Robolectric.buildActivity(Login_Activity.class,
                new Intent().putExtra("type", "Teacher")).setup().get();
        type(login, R.id.login_et_email, "anita@example.com");
        // Logging in with the new password proves the change was stored on the server.
        type(login, R.id.login_et_password, "chalk42");
        login.findViewById(R.id.login_btn_submit).performClick();
        // The login call is asynchronous; the next screen is started only when it returns.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, Main_Activity.class);
        // The stored userId is the teacher id the server returned for that login.
        assertEquals("1", School_Application.getSharedPreferences().getString("userId", ""));
    }

    @Test
    public void updateProfileRefusesEmptyFieldsInOrderThenSavesWithPhoto() throws Exception {
        loggedIn("teacher", "1");
        // The controller is kept so the home screen can be paused and resumed later.
        ActivityController<Main_Activity> home = Robolectric.buildActivity(Main_Activity.class).setup();
        final Main_Activity main = home.get();
        tab(main, R.id.navigation_profile);
        final View profile = main.findViewById(R.id.frame_container2);
        // The fragment's view is created after the tab's transaction runs, so its button may not
        // exist yet.
        waitFor(() -> profile.findViewById(R.id.updateProfileImg) != null);
        profile.findViewById(R.id.updateProfileImg).performClick();
        final UpdateTeacher_Profile update = next(main, UpdateTeacher_Profile.class);
        final View form = update.getWindow().getDecorView();
        waitFor(() -> text(form, R.id.tvName).equals("Anita Sharma"));
        assertEquals("9876500101", text(form, R.id.tvContactNSudent));
        assertEquals("7 Hill View, Pune", text(form, R.id.tvPresentAddress));

        // All three fields are emptied so each later click reveals the next check, proving the
        // checks run in the order name, contact, address.
        type(update, R.id.tvName, "");
        type(update, R.id.tvContactNSudent, "");
        type(update, R.id.tvPresentAddress, "");
        expect(update, R.id.tvChangePassword, "Please enter teacher name.");
        type(update, R.id.tvName, "Anita Rao");
        expect(update, R.id.tvChangePassword, "Please enter contact number.");
        type(update, R.id.tvContactNSudent, "9000000001");
        expect(update, R.id.tvChangePassword, "Please enter full address.");
        type(update, R.id.tvPresentAddress, "9 Lake Road, Pune");
        // A photo is required for the save to succeed; the returned file is compared with what the
        // server serves afterwards.
        File photo = pickPhoto(update, R.id.ivImage);
        expect(update, R.id.tvChangePassword, "Profile successfully updated.");
        // A successful update closes the form.
        assertTrue(update.isFinishing());

        // Resuming makes the home screen and its profile fetch again, so both show the edited
        // name.
        home.pause().resume();
        waitFor(() -> text(profile, R.id.tvName).equals("Anita Rao")
                && text(main.getWindow().getDecorView(), R.id.tvName).equals("Teacher Name: Anita Rao"));
        assertEquals("9000000001", text(profile, R.id.tvContactNSudent));
        assertEquals("9 Lake Road, Pune", text(profile, R.id.tvPresentAddress));
        // The image URL saved in preferences after the reload must serve the picked photo.
        assertServed(School_Application.getSharedPreferences().getString("image", ""), photo);
    }

    @Test
    public void profileRestoredAfterRecreateLoadsAndOpensPasswordFromTheNewScreen() {
        loggedIn("teacher", "1");
        ActivityController<Main_Activity> home = Robolectric.buildActivity(Main_Activity.class).setup();
        // Selecting the profile before recreating lets the fragment manager restore that fragment
        // into the new screen.
        tab(home.get(), R.id.navigation_profile);
        final Main_Activity main = home.recreate().get();
        // The fragment is looked up through the new screen's manager, since views held from before
        // the recreate belong to the destroyed screen.
        final View profile = main.getSupportFragmentManager().findFragmentById(R.id.frame_container2).getView();
        waitFor(() -> text(profile, R.id.tvName).equals("Anita Sharma"));
        profile.findViewById(R.id.tvChangePassword).performClick();
        next(main, ChangePassword_Activity.class);
        // Opening the password screen from the restored fragment also sets the slide-in transition
        // on the new screen.
        assertEquals(R.anim.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void timeTableShowsEachLessonBesideItsOwnTime() {
        Main_Activity main = main("teacher", "2");
        main.findViewById(R.id.tvTimeTable).performClick();
        TimeTable_Activity table = next(main, TimeTable_Activity.class);
        final RecyclerView days = table.findViewById(R.id.rvTimetable);
        waitFor(() -> days.getAdapter() != null);
        // The first adapter is kept so its replacement after the week change can be detected.
        final RecyclerView.Adapter first = days.getAdapter();
        Spinner weeks = table.findViewById(R.id.spinner2);
        // Picking the last week triggers a new fetch that swaps in a new adapter.
        weeks.setSelection(weeks.getCount() - 1);
        waitFor(() -> days.getAdapter() != first);
        layout(days);
        // the time column and each day's column line up: Tuesday's English stands beside 09:45
        ViewGroup times = table.findViewById(R.id.timeLayout);
        // Column 0 is the time column, then Monday and Tuesday; an empty string is a slot with no
        // lesson at that time.
        String[][] rows = {{"09:00", "09:45", "10:45", "11:30"},
                {"English (Class 6 A)", "", "English (Class 5 A)", "Hindi (Class 5 A)"},
                {"", "English (Class 5 A)", "Hindi (Class 5 A)", ""}};
        ViewGroup[] columns = {times, days.getChildAt(0).findViewById(R.id.subjectLayout), days.getChildAt(1).findViewById(R.id.subjectLayout)};
        assertEquals("Monday", text(days.getChildAt(0), R.id.dayTxt));
        assertEquals("Tuesday", text(days.getChildAt(1), R.id.dayTxt));
        // The time column is read by its time view id and the day columns by their subject view
        // id, so each row position pairs a time with that day's lesson.
        for (int c = 0; c < columns.length; c++) assertArrayEquals(rows[c], texts(columns[c], c == 0 ? R.id.timeTxt : R.id.subjectTv));
    }

    @Test
    public void timeTableFirstWeekIsTheTeachersInALocaleWithOtherDigits() {
        Locale locale = Locale.getDefault();
        // The default locale is switched before any screen is built so locale-sensitive formatting
        // inside them uses it, and restored in finally so later tests are unaffected.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            Main_Activity main = main("teacher", "2");
            main.findViewById(R.id.tvTimeTable).performClick();
            // created, not yet laid out: only the first week's own fetch runs
            TimeTable_Activity table = Robolectric.buildActivity(TimeTable_Activity.class,
                    shadowOf(main).getNextStartedActivity()).create().get();
            final RecyclerView days = table.findViewById(R.id.rvTimetable);
            waitFor(() -> days.getAdapter() != null);
            layout(days);
            // Monday's first lesson shows that the first week's fetch succeeded under this locale.
            assertEquals("English (Class 6 A)", text(days.getChildAt(0).findViewById(R.id.subjectLayout), R.id.subjectTv));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The attendance picker opened from the teacher's home, once its first students are listed. */
    private static Teacher_Attendance_Activity attendance(String teacherId) {
        // Opens the attendance picker from the given teacher's home and waits until the first
        // class's students are bound.
        Main_Activity main = main("teacher", teacherId);
        main.findViewById(R.id.tvAttendance).performClick();
        Teacher_Attendance_Activity picker = next(main, Teacher_Attendance_Activity.class);
        final RecyclerView students = picker.findViewById(R.id.rvAttendance);
        waitFor(() -> students.getAdapter() != null);
        return picker;
    }

    @Test
    public void attendanceSubmittedShowsInTheStudentsMonth() throws Exception {
        final Teacher_Attendance_Activity picker = attendance("1");
        final RecyclerView students = picker.findViewById(R.id.rvAttendance);
        // The first class and its sections are preselected from the server's data.
        assertEquals("Class 5", ((Spinner) picker.findViewById(R.id.spClass)).getSelectedItem().toString());
        assertEquals(Arrays.asList("A", "B"), items(picker.findViewById(R.id.spSection)));
        layout(students);
        assertEquals("Aarav Mehta", text(students.getChildAt(0), R.id.tvTitle));
        assertEquals("Diya Kapoor", text(students.getChildAt(1), R.id.tvTitle));
        ((Spinner) students.getChildAt(0).findViewById(R.id.spAttendance)).setSelection(2);
        ((Spinner) students.getChildAt(1).findViewById(R.id.spAttendance)).setSelection(3);

        // Saving posts every row's choice; success closes the picker.
        picker.tvAttendanceSave.performClick();
        waitFor(() -> "Attendance submit successfully.".equals(snackbar(picker)));
        assertTrue(picker.isFinishing());
        // Students 1 and 2 are the first two rows, read back for today.
        assertEquals("absent", statusToday("1"));
        assertEquals("leave", statusToday("2"));
    }

    @Test
    public void attendanceKeepsAChoiceOnRebindAndSendsStudentsNeverScrolledTo() throws Exception {
        final Teacher_Attendance_Activity picker = attendance("2");
        final Spinner classes = picker.findViewById(R.id.spClass);
        final RecyclerView students = picker.findViewById(R.id.rvAttendance);
        // as a user's pick: one selection, so one student fetch (the one-argument form fires twice here)
        classes.setSelection(items(classes).indexOf("Class 6"), false);
        // Waits for the new class's twelve students to be loaded.
        waitFor(() -> students.getAdapter().getItemCount() == 12);
        // one row high, as a long class on a phone: the last students' rows are never bound
        Runnable oneRowHigh = () -> {
            students.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            students.layout(0, 0, 1080, 1);
            shadowOf(Looper.getMainLooper()).idle();
        };
        oneRowHigh.run();
        assertEquals("Arjun Rao", text(students.getChildAt(0), R.id.tvTitle));
        ((Spinner) students.getChildAt(0).findViewById(R.id.spAttendance)).setSelection(2);
        oneRowHigh.run();
        // Rebinding row 0 would reset a choice held only in the view; student 3's "absent" below
        // shows it survives.
        students.getAdapter().notifyItemChanged(0);
        oneRowHigh.run();

        picker.tvAttendanceSave.performClick();
        waitFor(() -> "Attendance submit successfully.".equals(snackbar(picker)));
        assertEquals("absent", statusToday("3"));
        // Student 14's row was never bound, yet it is submitted with "holiday".
        assertEquals("holiday", statusToday("14"));
    }

    /**
     * Fetches today's month by its yyyy-MM key and returns the status of the entry dated today, or
     * null when there is none.
     */
    private static String statusToday(String studentId) throws Exception {
        for (com.landalia.models.attendanceModel.ValueItem day : APIService.createService(SchoolApi.class)
                .getAttendanceInfo(studentId, TODAY.substring(0, 7)).execute().body().getValue())
            if (day.getTime().equals(TODAY)) return day.getStatus();
        return null;
    }

    @Test
    public void homeAndClassWorkRefuseEmptyFieldsThenReachTheClassStudents() throws Exception {
        final Main_Activity main = main("teacher", "1");
        SchoolApi api = APIService.createService(SchoolApi.class);
        for (String work : new String[]{"home", "class"}) {
            // Home and class work share one picker screen and one form; only the row clicked and
            // the type extra differ.
            main.findViewById(work.equals("home") ? R.id.tvHomeWork : R.id.tvClassWork).performClick();
            final Teacher_Attendance_Activity picker = next(main, Teacher_Attendance_Activity.class);
            final Spinner sections = picker.findViewById(R.id.spSection);
            // Sections load after classes; saving before they are selected would send no section.
            waitFor(() -> sections.getSelectedItem() != null);
            // Saving with the first class and section opens the form with those ids, the type and
            // today's date.
            picker.tvAttendanceSave.performClick();
            Intent next = shadowOf(picker).peekNextStartedActivity();
            assertEquals(work, next.getStringExtra("type"));
            assertEquals("1", next.getStringExtra("classId"));
            assertEquals("1", next.getStringExtra("sectionId"));
            assertEquals(TODAY, next.getStringExtra("date"));
            AddHomeWork_Activity add = next(picker, AddHomeWork_Activity.class);
            assertEquals(work.equals("home") ? "Add HomeWork" : "Add ClassWork", add.getSupportActionBar().getTitle());

            // Saving an empty form reveals the checks in order: subject, then description, then
            // image.
            expect(add, R.id.tvSave, "Please enter subject name.");
            type(add, R.id.etSubject, "Geography " + work);
            expect(add, R.id.tvSave, "Please enter work description.");
            type(add, R.id.etDescription, "Map of the rivers of India.");
            expect(add, R.id.tvSave, "Please select syllabus image.");
            File photo = pickPhoto(add, R.id.tvImage);
            // The success text is the type plus "work added succesfully.", e.g. "homework added
            // succesfully.".
            expect(add, R.id.tvSave, work + "work added succesfully.");

            HomeWorkResponse seen = (work.equals("home") ? api.getHomeWorkInfo("2") : api.getClassWorkInfo("2")).execute().body();
            // The newest entry is taken to be the last one in the returned list.
            com.landalia.models.homeworkModel.ValueItem last = seen.getValue().get(seen.getValue().size() - 1);
            assertEquals("Geography " + work, last.getSubject());
            assertEquals("Map of the rivers of India.", last.getDescription());
            assertEquals(TODAY, last.getTime());
            // The stored image URL must serve the photo that was picked.
            assertServed(last.getImage(), photo);
        }
    }

    @Test
    public void classAndSectionCreatedAppearInThePickers() {
        final Main_Activity main = main("teacher", "1");
        main.findViewById(R.id.tvCreateClass).performClick();
        // The create-class form replaces the home content in this container and fills its spinner
        // asynchronously.
        final View form = main.findViewById(R.id.frame_container2);
        waitFor(() -> form.findViewById(R.id.spinner1) != null);
        // An empty name is refused before anything is sent.
        expect(main, R.id.tvAdd, "Please enter class name.");
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(6);
        type(main, R.id.etClass, "Class 7");
        expect(main, R.id.tvAdd, "Class created successfully.");

        // The form replaced the home content, so the home tab is selected again to reach the next
        // row.
        tab(main, R.id.navigation_home);
        main.findViewById(R.id.tvCreateSection).performClick();
        // The section form's class list must already include the class just created.
        waitFor(() -> items(form.findViewById(R.id.spinner1)).contains("Class 7"));
        final Spinner classes = form.findViewById(R.id.spinner1);
        expect(main, R.id.tvAdd, "Please enter secetion name.");
        classes.setSelection(items(classes).indexOf("Class 7"));
        type(main, R.id.etClass, "C");
        expect(main, R.id.tvAdd, "Secetion created successfully.");

        // The attendance picker reads classes and sections fresh from the server.
        main.findViewById(R.id.tvAttendance).performClick();
        AppCompatActivity picker = next(main, Teacher_Attendance_Activity.class);
        final Spinner classSpinner = picker.findViewById(R.id.spClass);
        final Spinner sectionSpinner = picker.findViewById(R.id.spSection);
        waitFor(() -> items(classSpinner).contains("Class 7"));
        classSpinner.setSelection(items(classSpinner).indexOf("Class 7"));
        // The new class's section list holds only the section just created.
        waitFor(() -> items(sectionSpinner).equals(Arrays.asList("C")));
    }

    @Test
    public void classAndSectionStillCreateAfterTheScreenIsRecreated() {
        loggedIn("teacher", "1");
        ActivityController<Main_Activity> home = Robolectric.buildActivity(Main_Activity.class).setup();
        // Each round opens a form, recreates the screen and then creates an item from the new
        // screen.
        int[] rows = {R.id.tvCreateClass, R.id.tvCreateSection};
        String[][] made = {{"Class 8", "Class created successfully."}, {"D", "Secetion created successfully."}};
        for (int i = 0; i < rows.length; i++) {
            // Selecting the home tab each round brings back the rows that the previous form
            // replaced.
            tab(home.get(), R.id.navigation_home);
            home.get().findViewById(rows[i]).performClick();
            // Recreating after the click means the click below must work on the new screen, whose
            // form reloads its spinner.
            final Main_Activity main = home.recreate().get();
            main.findViewById(rows[i]).performClick();
            // The spinner is filled from the server after the form opens, so it is awaited before
            // typing.
            waitFor(() -> ((Spinner) main.findViewById(R.id.frame_container2).findViewById(R.id.spinner1)).getCount() > 0);
            type(main, R.id.etClass, made[i][0]);
            expect(main, R.id.tvAdd, made[i][1]);
        }
    }
}
