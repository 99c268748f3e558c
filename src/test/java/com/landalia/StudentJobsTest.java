/*
 * Exercises the student's screens end to end against the test server. It covers the work calendars
 * and the day details they open, the exam list and marks with grades, and monthly attendance
 * counts and colours. It also covers leave requests, the weekly time table, the profile update and
 * the password change. Expected values come either from fixed server data written into the tests
 * or, for work dates and attendance, from fetching the same endpoint and comparing the screen with
 * it. Some tests set the default locale to Arabic (Egypt) to check digit handling and restore it
 * in finally.
 */
package com.landalia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.landalia.api.APIService;
import com.landalia.comman.Login_Activity;
import com.landalia.comman.Main_Activity;
import com.landalia.comman.TimeTable_Activity;
import com.landalia.student.School_Application;
import com.landalia.student.activities.Attendance_Activity;
import com.landalia.student.activities.ChangePassword_Activity;
import com.landalia.student.activities.ExamResult_Activity;
import com.landalia.student.activities.HomeWork_Activity;
import com.landalia.student.activities.HomeWork_Details_Activity;
import com.landalia.student.activities.LeaveApplyActivity;
import com.landalia.student.activities.Result_Activity;
import com.landalia.student.activities.Update_UserDetails;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's jobs against the server's replacement: work calendars, exams, attendance, leave, time table, profile. */
public class StudentJobsTest extends AppTest {

    /** The row of a laid-out list whose view {@code id} shows {@code shown}. */
    private static View row(RecyclerView list, int id, String shown) {
        // Rows exist only after layout, so the list is laid out at phone size on every call to
        // pick up newly bound rows.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), id).equals(shown)) return list.getChildAt(i);
        // Throws instead of returning null, so a missing row fails with its text in the message.
        throw new AssertionError("no row " + shown);
    }

    private static String get(String path) throws Exception {
        // Reads the endpoint straight from the test server through the same base URL the app was
        // pointed at.
        try (InputStream in = new URL(APIService.baseUrl + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static void waitForSnackbar(Activity activity, String message) {
        waitFor(() -> message.equals(snackbar(activity)));
    }

    /** Waits until the calendar's selected dates are the server's dates with work of {@code type}; returns them. */
    private static Set<String> workDates(MaterialCalendarView calendar, String type) throws Exception {
        Set<String> dates = new HashSet<>();
        // The expected dates are every "time" value made only of digits and dashes in the raw
        // JSON, each taken whole as a yyyy-MM-dd string.
        Matcher time = Pattern.compile("\"time\":\"([-0-9]+)\"").matcher(get("api/" + type + "_work.php?student_id=1"));
        while (time.find()) dates.add(time.group(1));
        waitFor(() -> {
            Set<String> selected = new HashSet<>();
            // CalendarDay months are zero-based, so one is added, and the fields are zero-padded
            // to match the server form; for example month 0, day 5 becomes -01-05.
            for (CalendarDay d : calendar.getSelectedDates())
                selected.add(String.format(Locale.US, "%d-%02d-%02d", d.getYear(), d.getMonth() + 1, d.getDay()));
            // Set equality means extra selected days fail just as missing ones do, and a date
            // repeated by the server counts once.
            return selected.equals(dates);
        });
        return dates;
    }

    private HomeWork_Details_Activity todaysWork(String menu, String type, String title) throws Exception {
        // Each call builds a fresh Main_Activity for student 1 and opens the menu row by its
        // label.
        HomeWork_Activity work = openMenu(main("student", "1"), menu, HomeWork_Activity.class);
        assertEquals(title, work.getSupportActionBar().getTitle());
        final MaterialCalendarView calendar = work.findViewById(R.id.calendarView);
        // the selected dates are the server's dates with work
        workDates(calendar, type);
        // a tap on a day hands it to the listener the screen set
        Field listener = MaterialCalendarView.class.getDeclaredField("listener");
        // The field is private, so access is forced; today is then handed to the listener as a
        // selected day.
        listener.setAccessible(true);
        ((OnDateSelectedListener) listener.get(calendar)).onDateSelected(calendar, CalendarDay.today(), true);
        // The details screen must carry the same title as the calendar screen it came from.
        HomeWork_Details_Activity details = next(work, HomeWork_Details_Activity.class);
        assertEquals(title, details.getSupportActionBar().getTitle());
        return details;
    }

    @Test
    public void homeworkAndClassworkDatesOpenThatDaysWork() throws Exception {
        HomeWork_Details_Activity details = todaysWork("Home Work", "home", "Homework");
        // Today's homework for student 1 must include a Science row with the server's fixed text.
        View science = row(details.findViewById(R.id.audioRecyclerView), R.id.tvSubject, "Science");
        assertEquals("Draw and label the parts of a plant.", text(science, R.id.tvHomework));
        // Tapping the row's image must show a dialog whose only content is an ImageView.
        science.findViewById(R.id.ivHomework).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertTrue(((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);

        // The same path runs for classwork through the class endpoint and the Classwork title.
        details = todaysWork("Class Work", "class", "Classwork");
        View maths = row(details.findViewById(R.id.audioRecyclerView), R.id.tvSubject, "Mathematics");
        assertEquals("Class notes: Exercise 4.2, questions 1 to 10.", text(maths, R.id.tvHomework));
    }

    /** Taps a day on the calendar as its day cell does. */
    private static void tap(MaterialCalendarView calendar, LocalDate day) throws Exception {
        // onDateClicked is private; invoking it runs the calendar's own selection logic before the
        // listener, unlike todaysWork, which calls the listener directly.
        Method clicked = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        clicked.setAccessible(true);
        // CalendarDay.from takes a zero-based month, so one is subtracted from LocalDate's month.
        clicked.invoke(calendar, CalendarDay.from(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth()), true);
    }

    @Test
    public void workCalendarInAnArabicDigitLocaleKeepsOnlyWorkDatesAfterATapOnAFreeDay() throws Exception {
        // The default locale is saved here and restored in finally, so later tests do not run in
        // Arabic.
        Locale locale = Locale.getDefault();
        // ar-EG writes numbers in its own digits, so the checks below show whether dates still
        // match the server's when default-locale formatting would change them.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            HomeWork_Activity work = openMenu(main("student", "1"), "Home Work", HomeWork_Activity.class);
            MaterialCalendarView calendar = work.findViewById(R.id.calendarView);
            Set<String> dates = workDates(calendar, "home");
            // The loop starts at the first of the month and steps forward to a day with no work;
            // LocalDate.toString gives the same yyyy-MM-dd form as the server dates.
            LocalDate free = LocalDate.now().withDayOfMonth(1);
            while (dates.contains(free.toString())) free = free.plusDays(1);
            tap(calendar, free);
            // A day without work still opens the details, which must show the no-record text.
            assertEquals(View.VISIBLE, next(work, HomeWork_Details_Activity.class).findViewById(R.id.no_record_txt).getVisibility());
            // back from the details, the reload leaves the free day unselected
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(work);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(work);
            workDates(calendar, "home");
            // Today must have work, since its details list is required to hold a Science row.
            tap(calendar, LocalDate.now());
            row(next(work, HomeWork_Details_Activity.class).findViewById(R.id.audioRecyclerView), R.id.tvSubject, "Science");
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void examOpensMarksWithGradesFromTheBands() {
        // Student 1's exam list; both exams are looked up by name once the adapter is set.
        ExamResult_Activity exams = openMenu(main("student", "1"), "Exam Result", ExamResult_Activity.class);
        final RecyclerView list = exams.findViewById(R.id.audioRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        View half = row(list, R.id.tvExamName, "Half Yearly");
        // The row's tvTotalMarks view must show the exam's descriptive text from the server.
        assertEquals("September, all subjects", text(half, R.id.tvTotalMarks));
        row(list, R.id.tvExamName, "Unit Test 1"); // both exams listed
        // Tapping the exam row opens its marks.
        half.performClick();
        Result_Activity result = next(exams, Result_Activity.class);
        final RecyclerView marks = result.findViewById(R.id.audioRecyclerView);
        waitFor(() -> marks.getAdapter() != null);
        // Half Yearly for student 1: 78, 85, 69, 91 of 100; bands 90-100 -> 10, 75-89 -> 9, 60-74 -> 8
        String[][] expected = {{"Mathematics", "78/100", "9"}, {"Science", "85/100", "9"}, {"English", "69/100", "8"}, {"Hindi", "91/100", "10"}};
        // Each subject row is found by its "Subject : " label and must show marks out of 100 plus
        // the band's grade; for example, 78 falls in 75-89 and gives 9.
        for (String[] e : expected) {
            View subject = row(marks, R.id.tvSubject, "Subject : " + e[0]);
            assertEquals(e[1], text(subject, R.id.tvObtainedMarks));
            assertEquals(e[2], text(subject, R.id.tvGrade));
        }
        // Exactly four rows are expected, so no extra subject may be listed.
        assertEquals(4, marks.getChildCount());
    }

    @Test
    public void examMarksNotEvaluatedYetShowSoWithoutGrade() {
        // Student 2 has a subject that has not been evaluated yet.
        ExamResult_Activity exams = openMenu(main("student", "2"), "Exam Result", ExamResult_Activity.class);
        final RecyclerView list = exams.findViewById(R.id.audioRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        row(list, R.id.tvExamName, "Half Yearly").performClick();
        Result_Activity result = next(exams, Result_Activity.class);
        final RecyclerView marks = result.findViewById(R.id.audioRecyclerView);
        waitFor(() -> marks.getAdapter() != null);
        // Half Yearly for student 2: Hindi not evaluated yet; English 92 stays graded
        View hindi = row(marks, R.id.tvSubject, "Subject : Hindi");
        // The ungraded subject keeps the "/100" suffix after its text and shows an empty grade,
        // while another subject in the same exam is still graded.
        assertEquals("Not evaluated/100", text(hindi, R.id.tvObtainedMarks));
        assertEquals("", text(hindi, R.id.tvGrade));
        assertEquals("10", text(row(marks, R.id.tvSubject, "Subject : English"), R.id.tvGrade));
    }

    /** Counts, percentage and day marks shown for the month, against the server's statuses and the month's Sundays. */
    private static void assertMonth(Attendance_Activity screen, YearMonth month) throws Exception {
        // Expected counts come from the same month's raw JSON; YearMonth prints as yyyy-MM for the
        // query.
        String json = get("api/attendance.php?student_id=1&month=" + month);
        int[] n = new int[4];
        String[] statuses = {"present", "absent", "leave", "holiday"};
        // Counts each quoted status by splitting, where n occurrences give n+1 pieces; limit -1
        // keeps trailing empty pieces, so two "absent" give three pieces and a count of 2.
        for (int i = 0; i < 4; i++) n[i] = json.split("\"" + statuses[i] + "\"", -1).length - 1;
        // Each Sunday that the server has not already listed as a holiday adds one to the holiday
        // count, so no Sunday is counted twice.
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1))
            if (d.getDayOfWeek() == DayOfWeek.SUNDAY && !json.contains("\"" + d + "\",\"status\":\"holiday\"")) n[3]++;
        final View root = screen.getWindow().getDecorView();
        final String present = String.valueOf(n[0]);
        // Waits until the present and holiday counts both match, because the screen fills them in
        // after the reply arrives; the other fields are then read once.
        waitFor(() -> present.equals(text(root, R.id.tv_present)) && String.valueOf(n[3]).equals(text(root, R.id.tv_holiday)));
        assertEquals(String.valueOf(month.lengthOfMonth()), text(root, R.id.tvTotalDays));
        assertEquals(present, text(root, R.id.tvTotalPresent));
        assertEquals(String.valueOf(n[1]), text(root, R.id.tv_absent));
        assertEquals(String.valueOf(n[2]), text(root, R.id.tv_leave));
        // The percentage is present days over the month's days to two decimals, so 18 of 30 gives
        // 60.00. String.format uses the default locale, so under ar-EG the expected text uses that
        // locale's digits.
        assertEquals(String.format("%.2f", n[0] * 100.0 / month.lengthOfMonth()), text(root, R.id.tvReport));
        // day cells coloured present, absent, leave, holiday
        int[] colours = {0xFF2E7D32, 0xFFC62828, 0xFFE65100, 0xFF1565C0}, marked = new int[4];
        List<View> cells = new ArrayList<>();
        collect(screen.findViewById(R.id.robotoCalendarPicker), cells);
        // Leaf views of the calendar are counted by exact background colour, and the count for
        // each status must equal n, with Sundays included under holiday.
        for (View cell : cells)
            for (int i = 0; i < 4; i++)
                if (cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == colours[i]) marked[i]++;
        assertArrayEquals(n, marked);
    }

    /**
     * Collects only leaf views, depth first in child order; groups themselves are never added.
     */
    private static void collect(View view, List<View> out) {
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        else out.add(view);
    }

    @Test
    public void attendanceShowsTheMonthAndMovesBetweenMonths() throws Exception {
        Attendance_Activity screen = openMenu(main("student", "1"), "Attendance", Attendance_Activity.class);
        YearMonth now = YearMonth.now();
        assertMonth(screen, now);
        // the calendar's header: previous, month, next
        List<View> buttons = new ArrayList<>();
        // The first three leaves are taken, by order, as the header's previous, month and next
        // controls.
        collect(screen.findViewById(R.id.robotoCalendarPicker), buttons);
        buttons.get(0).performClick();
        assertMonth(screen, now.minusMonths(1));
        // Two taps on next from the previous month land on the month after the current one.
        buttons.get(2).performClick();
        buttons.get(2).performClick();
        assertMonth(screen, now.plusMonths(1));
        // a locale that writes other digits asks for the same month and shows the percentage
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            // A fresh screen under ar-EG must request the same month and show matching counts and
            // percentage.
            assertMonth(openMenu(main("student", "1"), "Attendance", Attendance_Activity.class), now);
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static void pickDate(Activity activity, int field, LocalDate date) {
        // Opens the field's date dialog, which is then taken as the latest dialog shown.
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper applies the picked date before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leaveApplyChecksTheFormListsAndDeletes() {
        LeaveApplyActivity leave = openMenu(main("student", "1"), "Leave apply", LeaveApplyActivity.class);
        // Empty fields are refused in order (start date, then end date, then reason), each checked
        // by reading the snackbar right after the tap.
        leave.findViewById(R.id.tvApply).performClick();
        assertEquals("Please select starting date.", snackbar(leave));
        LocalDate from = LocalDate.now().plusDays(1), to = from.plusDays(2);
        pickDate(leave, R.id.linearFromDate, from);
        leave.findViewById(R.id.tvApply).performClick();
        assertEquals("Please select ending date.", snackbar(leave));
        pickDate(leave, R.id.linearToDate, to);
        leave.findViewById(R.id.tvApply).performClick();
        assertEquals("Please enter reason.", snackbar(leave));
        ((EditText) leave.findViewById(R.id.etEnterReason)).setText("Fever");
        leave.findViewById(R.id.tvApply).performClick();

        final ViewPager pager = leave.findViewById(R.id.viewPager);
        final RecyclerView list = leave.findViewById(R.id.audioRecyclerView);
        // After a successful submit, the screen moves to the second page and lists two requests:
        // the new one and one already on the server.
        waitFor(() -> pager.getCurrentItem() == 1 && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Rows show dates as dd/MM/yyyy, so the new request is found by its start date.
        View mine = row(list, R.id.tvDate, from.format(dmy));
        assertEquals(to.format(dmy), text(mine, R.id.tvEndDate));
        assertEquals("Pending", text(mine, R.id.tvLeaveStatus));
        // The existing request starts on the 10th of last month and must show as approved.
        assertEquals("Approved", text(row(list, R.id.tvDate, YearMonth.now().minusMonths(1).atDay(10).format(dmy)), R.id.tvLeaveStatus));

        // Delete asks for confirmation, and the positive button of the latest alert confirms it.
        mine.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSnackbar(leave, "Leave deleted successfully.");
        layout(list);
        // Only the approved request stays laid out after the delete.
        assertEquals(1, list.getChildCount());
        // a fresh read of the requests page no longer has it
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        // The old adapter is kept so the wait below can tell when a reload has replaced it.
        final RecyclerView.Adapter<?> deleted = list.getAdapter();
        waitFor(() -> list.getAdapter() != deleted);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, R.id.tvLeaveStatus, "Approved");
    }

    /** Applies for one day's leave from the leave screen's form and returns its requests list. */
    private static RecyclerView applyLeave(LeaveApplyActivity leave, LocalDate day) {
        ((ViewPager) leave.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Both ends are set to the same day, so each request covers one day.
        pickDate(leave, R.id.linearFromDate, day);
        pickDate(leave, R.id.linearToDate, day);
        ((EditText) leave.findViewById(R.id.etEnterReason)).setText("Fever");
        leave.findViewById(R.id.tvApply).performClick();
        // The list is looked up after submitting, so after a recreate it is the new screen's list.
        return leave.findViewById(R.id.audioRecyclerView);
    }

    @Test
    public void leaveRequestsShowAfterNoneAndAfterTheScreenIsRecreated() {
        // Student 2 starts with no leave requests.
        loggedIn("student", "2");
        // Built through a controller rather than main, so the test can recreate this activity
        // later.
        ActivityController<LeaveApplyActivity> screen = Robolectric.buildActivity(LeaveApplyActivity.class).setup();
        final LeaveApplyActivity leave = screen.get();
        // no leave yet: the requests page shows no record, then the first one applied for
        ((ViewPager) leave.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> leave.findViewById(R.id.no_record_txt).isShown());
        final RecyclerView first = applyLeave(leave, LocalDate.now().plusDays(1));
        // The first request must appear in the list, and the no-record text must go away.
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 1);
        assertTrue(first.isShown());
        assertEquals(View.GONE, leave.findViewById(R.id.no_record_txt).getVisibility());
        // the system re-creates the screen and its pages (as on rotation): applying and listing still work
        screen.recreate();
        // screen.get() returns the recreated activity, and everything after the recreate goes
        // through it.
        final RecyclerView second = applyLeave(screen.get(), LocalDate.now().plusDays(3));
        // Both requests must be listed by the recreated screen's own list.
        waitFor(() -> second.isShown() && second.getAdapter() != null && second.getAdapter().getItemCount() == 2);
    }

    @Test
    public void timeTableShowsTheWeeksAndEachDaysSubjects() {
        // Opened from student 1's home menu.
        TimeTable_Activity table = openMenu(main("student", "1"), "Time Table", TimeTable_Activity.class);
        Spinner weeks = table.findViewById(R.id.spinner2);
        // the Monday-to-Saturday weeks that start in this month
        List<String> expected = new ArrayList<>();
        // Walks each day of the current month and adds the week that starts on each Monday, shown
        // as "dd MMM - dd MMM yyyy" with Saturday five days later, all formatted in the default
        // locale.
        for (LocalDate d = LocalDate.now().withDayOfMonth(1); d.getMonth() == LocalDate.now().getMonth(); d = d.plusDays(1))
            if (d.getDayOfWeek() == DayOfWeek.MONDAY)
                expected.add(d.format(DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault())) + " - "
                        + d.plusDays(5).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < weeks.getCount(); i++) shown.add(weeks.getItemAtPosition(i).toString());
        // The spinner must list exactly these weeks, in this order.
        assertEquals(expected, shown);

        final RecyclerView days = table.findViewById(R.id.rvTimetable);
        // the first week's fetches are over (the progress dialog is the last dialog shown)
        waitFor(() -> days.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        // another week is fetched when chosen (the server refuses a week not starting on Monday)
        final RecyclerView.Adapter<?> first = days.getAdapter();
        // Choosing the last week must replace the adapter, which shows that the chosen week was
        // fetched anew.
        weeks.setSelection(weeks.getCount() - 1);
        waitFor(() -> days.getAdapter() != first);
        ViewGroup times = table.findViewById(R.id.timeLayout);
        // The time column's slot labels must appear in this order.
        assertArrayEquals(new String[]{"09:00", "09:45", "10:45", "11:30"}, texts(times, R.id.timeTxt));
        layout(days);
        String[][] subjects = {{"Monday", "Mathematics", "Science", "English", "Hindi"}, {"Tuesday", "Science", "English", "Hindi", "Mathematics"}};
        // Each day row is found by its day name and must list its four subjects in slot order;
        // copyOfRange drops the day name and keeps indexes 1 to 4.
        for (String[] day : subjects) {
            ViewGroup slots = row(days, R.id.dayTxt, day[0]).findViewById(R.id.subjectLayout);
            assertArrayEquals(Arrays.copyOfRange(day, 1, 5), texts(slots, R.id.subjectTv));
        }
    }

    /** Taps the bottom bar's profile and returns the profile's view. */
    private static View profile(Main_Activity main) {
        // After the bottom bar's profile item is tapped and the looper idles, the profile is the
        // fragment in frame_container2.
        main.findViewById(R.id.navigation_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container2).getView();
    }

    @Test
    public void profileShowsTheServersFieldsAndSavesAnUpdateWithAPhoto() throws Exception {
        loggedIn("student", "1");
        // The controller is kept so the home screen can be paused and resumed later.
        ActivityController<Main_Activity> home = Robolectric.buildActivity(Main_Activity.class).setup();
        final View profile = profile(home.get());
        waitFor(() -> "Aarav Mehta".equals(text(profile, R.id.tvName)));
        int[] ids = {R.id.tvUniqueId, R.id.tvRoll, R.id.tvClassName, R.id.tvSection, R.id.tvFathersName, R.id.tvFathersEmail,
                R.id.tvContactNSudent, R.id.tvEmail, R.id.tvPresentAddress};
        String[] shown = {"ENR2024012", "12", "Class 5", "A", "Rajesh Mehta", "Sunita Mehta", "9876500012", "aarav@example.com", "14 Lake Road, Pune"};
        // Each id is paired by index with the server's fixed value for student 1.
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(profile, ids[i]));

        profile.findViewById(R.id.updateProfileImg).performClick();
        final Update_UserDetails update = next(home.get(), Update_UserDetails.class);
        final View form = update.getWindow().getDecorView();
        waitFor(() -> "Aarav Mehta".equals(text(form, R.id.tvName)));
        assertEquals("Sunita Mehta", text(form, R.id.tvFathersEmail));
        assertEquals("14 Lake Road, Pune", text(form, R.id.tvPresentAddress));
        EditText father = update.findViewById(R.id.tvFathersName);
        assertEquals("Rajesh Mehta", father.getText().toString());
        // With the father's name cleared, the tap on tvChangePassword submits the form and must be
        // refused.
        father.setText("");
        update.findViewById(R.id.tvChangePassword).performClick();
        assertEquals("Please enter your Father's name.", snackbar(update));
        father.setText("Rajesh Mehta");
        ((EditText) update.findViewById(R.id.tvName)).setText("Aarav R. Mehta");

        // a permission request that is interrupted hands back no results
        update.findViewById(R.id.ivImage).performClick();
        // The last permission request is answered with empty arrays, as when a request is
        // interrupted, and the screen must answer with its denial toast.
        update.onRequestPermissionsResult(shadowOf(update).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("PERMISSION DENIED", ShadowToast.getTextOfLatestToast());
        // pickPhoto grants the permissions and returns the gallery's file result to the screen.
        File photo = pickPhoto(update, R.id.ivImage);
        update.findViewById(R.id.tvChangePassword).performClick();
        // A successful save finishes the update screen.
        waitFor(update::isFinishing);

        // back on the profile, it reloads from the server
        home.pause().resume();
        waitFor(() -> "Aarav R. Mehta".equals(text(profile, R.id.tvName)));
        // The stored image url must point under media/ on the test server, and assertServed checks
        // that its bytes equal the picked file's.
        String image = School_Application.getSharedPreferences().getString("image", "");
        assertTrue(image, image.startsWith(APIService.baseUrl + "media/"));
        assertServed(image, photo);
    }

    @Test
    public void changePasswordRefusesEmptyAndWrongAndTheNewOneLogsIn() {
        Main_Activity main = main("student", "1");
        // The profile's change-password view opens ChangePassword_Activity.
        profile(main).findViewById(R.id.tvChangePassword).performClick();
        final ChangePassword_Activity change = next(main, ChangePassword_Activity.class);
        EditText old = change.findViewById(R.id.oldPasswordEdit), fresh = change.findViewById(R.id.newPasswordEdit);
        change.findViewById(R.id.updateBtn).performClick();
        // Empty fields are refused on the tap itself, so the snackbar is read without waiting.
        assertEquals("Please enter your old password.", snackbar(change));
        old.setText("student123");
        change.findViewById(R.id.updateBtn).performClick();
        assertEquals("Please enter your new password.", snackbar(change));
        // A wrong old password is refused only after the server replies, so the snackbar is
        // polled.
        old.setText("student12");
        fresh.setText("newpass1");
        change.findViewById(R.id.updateBtn).performClick();
        waitForSnackbar(change, "change password failed.");
        old.setText("student123");
        change.findViewById(R.id.updateBtn).performClick();
        // With the right old password, the update succeeds.
        waitForSnackbar(change, "Password updated successfully.");

        // A fresh login with the new password must reach Main_Activity, which shows the change was
        // saved on the server.
        final Login_Activity login = Robolectric.buildActivity(Login_Activity.class, new Intent().putExtra("type", "Student")).setup().get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText("aarav@example.com");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("newpass1");
        login.findViewById(R.id.login_btn_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, Main_Activity.class);
    }
}
