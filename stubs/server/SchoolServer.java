/*
 * A small working replacement of the school's PHP server for this app, in-memory, JDK only.
 * It serves every endpoint of api/SchoolApi.java that a screen of the app calls, in the JSON shapes
 * the app's models and hand parsers read; reads answer from its state and writes change it.
 * Each start has its own freshly seeded state (one school, two students, two teachers, classes,
 * sections and content; dates relative to today). Media URLs point back at this server:
 * http://localhost:<port>/media/<file>, serving the PNGs kept next to this file and uploads.
 *
 * Run from the project root: java stubs/server/SchoolServer.java [port]   (default 8080)
 * In-process (tests): SchoolServer s = SchoolServer.start(0); s.port(); s.stop();
 */
package com.landalia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolServer {
    static final String OK = "sucess", SCHOOL = "1";
    static final Map<String, String> ERR = Map.of("message", "error");
    /** Seeded logins: role, e-mail, password (stored as its lower-case MD5). */
    static final String[][] LOGINS = {{"student", "aarav@example.com", "student123"}, {"student", "diya@example.com", "student456"},
            {"teacher", "anita@example.com", "teacher123"}, {"teacher", "rahul@example.com", "teacher456"}};
    /** Attendance status by the index the teacher's app sends. */
    static final String[] STATUS = {"holiday", "present", "absent", "leave"};
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    /** Leave dates as the app's leave form sends them. */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String[] PERIODS = {"09:00 to 09:45", "09:45 to 10:30", "10:45 to 11:30", "11:30 to 12:15"};

    private final HttpServer http;
    private final String media;
    private int seq = 100;
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> students = new ArrayList<>(), teachers = new ArrayList<>(), classes = new ArrayList<>(),
            sections = new ArrayList<>(), menu = new ArrayList<>(), events = new ArrayList<>(), notices = new ArrayList<>(),
            gallery = new ArrayList<>(), videos = new ArrayList<>(), audios = new ArrayList<>(), syllabus = new ArrayList<>(),
            subjects = new ArrayList<>(), periods = new ArrayList<>(), exams = new ArrayList<>(), marks = new ArrayList<>(),
            grades = new ArrayList<>(), books = new ArrayList<>(), fees = new ArrayList<>(), works = new ArrayList<>(),
            leaves = new ArrayList<>();
    private final List<String> slider = new ArrayList<>();
    /** student_id -> (yyyy-MM-dd -> status) */
    private final Map<String, TreeMap<String, String>> attendance = new HashMap<>();

    public static void main(String[] args) throws IOException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server on http://localhost:" + s.port() + "/ (media under /media/)");
        for (String[] l : LOGINS) System.out.println("  " + l[0] + ": " + l[1] + " / " + l[2]);
    }

    /** Starts a server with fresh seeded state; port 0 takes any free port. */
    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(port);
    }

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        media = "http://localhost:" + port() + "/media/";
        seed();
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/media/")) {
            out = files.get(path.substring(7));
            type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
            if (out == null) { code = 404; out = new byte[0]; }
        } else {
            Object reply;
            try {
                // login.php reads the credentials from the POST body alone, never from the URL
                Map<String, String> q = path.endsWith("/login.php") ? new HashMap<>() : form(ex.getRequestURI().getRawQuery());
                byte[] body = ex.getRequestBody().readAllBytes();
                if (ct != null && ct.startsWith("multipart/form-data")) q.putAll(multipart(body, ct));
                else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(body, UTF_8)));
                reply = q.containsKey("school_id") && !SCHOOL.equals(q.get("school_id")) ? ERR : route(path, q);
            } catch (RuntimeException e) {
                reply = ERR;
            }
            if (reply == null) { code = 404; reply = ERR; }
            out = json(reply).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String path, Map<String, String> q) {
        Map<String, String> st = find(students, "student_id", q.containsKey("sid") ? q.get("sid") : q.get("student_id")),
                tc = find(teachers, "teacher_id", q.containsKey("tid") ? q.get("tid") : q.get("teacher_id"));
        return switch (path) {
            // ------------------------------------------------ student
            case "/api/login.php" -> login(students, "student_id", q);
            case "/api/profile.php" -> studentProfile(find(students, "student_id", q.get("id")));
            case "/api/home.php" -> ok("value", obj("slider", slider, "events", events));
            case "/api/notice_board.php" -> ok("value", pick(notices, is("board", "student"), "notice_title", "notice", "time"));
            case "/api/gallery.php" -> ok("value", pick(gallery, r -> true, "title", "image"));
            case "/api/video.php" -> ok("value", pick(videos, r -> true, "title", "video", "thumb", "playtime"));
            case "/api/audio.php" -> ok("value", pick(audios, r -> true, "title", "audio"));
            case "/api/role.php" -> ok("value", pick(menu, r -> true, "name"));
            case "/api/exam_list.php" -> ok("value", pick(exams, r -> true, "exam_id", "name", "comment"));
            case "/api/syllabus.php" -> st == null ? ERR
                    : ok("value", pick(syllabus, is("class_id", st.get("class_id")), "title", "description", "image"));
            case "/api/home_work.php", "/api/class_work.php" -> st == null ? ERR : ok("value", pick(works,
                    is("type", path.contains("home") ? "home" : "class").and(is("class_id", st.get("class_id")))
                            .and(is("section_id", st.get("section_id"))), "subject", "description", "image", "time"));
            case "/api/student_subject_teacher.php" -> st == null ? ERR : ok("value", subjectsOf(st.get("class_id")));
            case "/api/exam_result.php" -> st == null || find(exams, "exam_id", q.get("exam_id")) == null ? ERR
                    : ok("value", pick(marks, is("student_id", st.get("student_id")).and(is("exam_id", q.get("exam_id"))),
                    "Subject", "mark_obtained", "mark_total", "year", "class_name"),
                    "grade", pick(grades, r -> true, "name", "grade_point", "mark_from", "mark_upto", "comment"));
            case "/api/attendance.php" -> st == null || !q.getOrDefault("month", "").matches("\\d{4}-\\d{2}") ? ERR
                    : ok("value", monthOf(st.get("student_id"), q.get("month")));
            case "/api/book.php" -> st == null ? ERR : ok("value", pick(books, r -> true, "name", "author", "description", "price", "status"));
            case "/api/fee_details.php" -> st == null ? ERR : ok("value", pick(fees, is("student_id", st.get("student_id")),
                    "title", "description", "amount", "amount_paid", "due", "status", "year", "creation_timestamp"));
            case "/api/time_table.php" -> st == null ? ERR : timeTable(is("class_id", st.get("class_id"))
                    .and(is("section_id", st.get("section_id"))), false, q);
            case "/api/leaveapply.php" -> st == null || blank(q, "region", "startdate", "enddate") ? ERR
                    : add(leaves, row("application_id", next(), "sid", st.get("student_id"), "school_id", SCHOOL, "region", q.get("region"),
                    "startdate", q.get("startdate"), "enddate", q.get("enddate"), "approve_status", "0"));
            // a student with no leave yet is answered "error", which the app shows as no record
            case "/api/leavehistory.php" -> st == null || find(leaves, "sid", st.get("student_id")) == null ? ERR : ok("leave_history",
                    pick(leaves, is("sid", st.get("student_id")), "application_id", "startdate", "enddate", "approve_status"));
            case "/api/delete_leave.php" -> leaves.removeIf(is("application_id", q.get("id"))) ? ok() : ERR;
            case "/api/student_change_password.php" -> password(st, q);
            case "/api/update_profile.php" -> update(find(students, "student_id", q.get("id")), q,
                    "username", "name", "phone", "phone", "address", "address", "father_name", "father_name",
                    "mother_name", "mother_name", "image", "image");
            // ------------------------------------------------ teacher
            case "/teacherapi/login.php" -> login(teachers, "teacher_id", q);
            case "/teacherapi/profile.php" -> teacherProfile(find(teachers, "teacher_id", q.get("id")));
            case "/teacherapi/notice_board.php" -> ok("value", pick(notices, is("board", "teacher"), "notice_title", "notice", "time"));
            case "/teacherapi/class.php" -> !SCHOOL.equals(q.get("id")) ? ERR : ok("value", pick(classes, r -> true, "class_id", "name"));
            case "/teacherapi/section.php" -> !SCHOOL.equals(q.get("id")) ? ERR
                    : ok("value", pick(sections, r -> true, "section_id", "name", "class_id"));
            case "/teacherapi/student.php" -> ok("value", pick(students, is("class_id", q.get("class_id"))
                    .and(is("section_id", q.get("section_id"))), "student_id", "name", "student_code=enroll_code"));
            case "/teacherapi/add_class.php" -> tc == null || blank(q, "name") ? ERR : add(classes, row("class_id", next(),
                    "name", q.get("name"), "name_numeric", q.getOrDefault("name_numeric", ""), "school_id", SCHOOL, "teacher_id", tc.get("teacher_id")));
            case "/teacherapi/add_section.php" -> tc == null || blank(q, "name") || find(classes, "class_id", q.get("class_id")) == null ? ERR
                    : add(sections, row("section_id", next(), "name", q.get("name"), "class_id", q.get("class_id"),
                    "school_id", SCHOOL, "teacher_id", tc.get("teacher_id")));
            case "/teacherapi/tech_time.php" -> tc == null ? ERR : timeTable(is("teacher_id", tc.get("teacher_id")), true, q);
            case "/teacherapi/attendance.php" -> takeAttendance(q);
            case "/teacherapi/teacher_change_password" -> password(tc, q);
            case "/teacherapi/update_profile.php" -> update(find(teachers, "teacher_id", q.get("id")), q,
                    "username", "name", "phone", "mobile", "address", "address", "image", "image");
            case "/teacherapi/home_work.php", "/teacherapi/class_work.php" -> addWork(path.contains("home") ? "home" : "class", tc, q);
            default -> null;
        };
    }

    // ---------------------------------------------------------------- endpoint logic

    private Object login(List<Map<String, String>> users, String idKey, Map<String, String> q) {
        String email = q.getOrDefault("email", "");
        for (Map<String, String> u : users)
            if ((email.equalsIgnoreCase(u.get("email")) || email.equals(u.get("phone")) || email.equals(u.get("mobile")))
                    && q.getOrDefault("password", "").equalsIgnoreCase(u.get("password"))) {
                u.put("device_token", q.getOrDefault("device_token", ""));
                Map<String, Object> r = ok("school_id", u.get("school_id"), idKey, u.get(idKey));
                if (u.containsKey("show_notification")) r.put("show_notification", u.get("show_notification"));
                return r;
            }
        return ERR;
    }

    private Object studentProfile(Map<String, String> s) {
        if (s == null) return ERR;
        Map<String, String> v = proj(s, "name", "image", "roll", "phone", "enroll_code", "father_name", "mother_name", "email", "address");
        v.put("class", val(classes, "class_id", s.get("class_id"), "name"));
        v.put("section", val(sections, "section_id", s.get("section_id"), "name"));
        return ok("value", v);
    }

    private Object teacherProfile(Map<String, String> t) {
        if (t == null) return ERR;
        Map<String, Object> r = ok();
        r.putAll(proj(t, "name", "image", "designation", "salery", "mobile", "email", "address"));
        return r;
    }

    /** Copies each present request field (pairs: field, row key) into the row. */
    private Object update(Map<String, String> user, Map<String, String> q, String... pairs) {
        if (user == null) return ERR;
        for (int i = 0; i < pairs.length; i += 2) if (q.get(pairs[i]) != null) user.put(pairs[i + 1], q.get(pairs[i]));
        return ok();
    }

    /** The old password comes as typed and must match through its MD5; the new one is stored as MD5. */
    private Object password(Map<String, String> user, Map<String, String> q) {
        if (user == null || blank(q, "new_password") || !md5(q.getOrDefault("password", "")).equalsIgnoreCase(user.get("password"))) return ERR;
        user.put("password", md5(q.get("new_password")));
        return ok();
    }

    private List<Map<String, String>> subjectsOf(String classId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : subjects)
            if (s.get("class_id").equals(classId))
                out.add(row("subject_name", s.get("subject_name"), "teacher_name", val(teachers, "teacher_id", s.get("teacher_id"), "name")));
        return out;
    }

    private List<Map<String, String>> monthOf(String studentId, String month) {
        List<Map<String, String>> out = new ArrayList<>();
        attendance.getOrDefault(studentId, new TreeMap<>()).subMap(month + "-01", month + "-32")
                .forEach((day, status) -> out.add(row("time", day, "status", status)));
        return out;
    }

    /** The weekly routine for the asked week (Monday to Saturday), in time order; a teacher's slots name their class,
     *  and a teacher gets every period of the school day, with an empty subject where they teach none. */
    private Object timeTable(Predicate<Map<String, String>> mine, boolean teacher, Map<String, String> q) {
        if (LocalDate.parse(q.getOrDefault("week_start_date", "")).getDayOfWeek() != DayOfWeek.MONDAY
                || LocalDate.parse(q.getOrDefault("week_end_date", "")).isBefore(LocalDate.parse(q.get("week_start_date")))) return ERR;
        Map<String, Object> week = new LinkedHashMap<>();
        for (String day : DAYS) {
            List<Map<String, String>> slots = new ArrayList<>();
            for (String time : PERIODS) {
                Map<String, String> lesson = periods.stream().filter(is("day", day).and(is("time", time)).and(mine)).findFirst().orElse(null);
                if (lesson != null)
                    slots.add(row("time", time, "subject_name", lesson.get("subject_name") + (!teacher ? "" : " (" + val(classes, "class_id",
                            lesson.get("class_id"), "name") + " " + val(sections, "section_id", lesson.get("section_id"), "name") + ")")));
                else if (teacher) slots.add(row("time", time, "subject_name", ""));
            }
            week.put(day, slots);
        }
        return ok("value", week);
    }

    /** status is the app's JSON array [{"status": index, "id": student id}, ...]; marks today for that class and section. */
    private Object takeAttendance(Map<String, String> q) {
        int marked = 0;
        Matcher m = Pattern.compile("\\{[^}]*}").matcher(q.getOrDefault("status", ""));
        while (m.find()) {
            Map<String, String> s = find(students, "student_id", field(m.group(), "id"));
            String status = field(m.group(), "status");
            if (s != null && status != null && s.get("class_id").equals(q.get("class_id")) && s.get("section_id").equals(q.get("section_id"))) {
                attendance.computeIfAbsent(s.get("student_id"), k -> new TreeMap<>()).put(LocalDate.now().toString(), STATUS[Integer.parseInt(status)]);
                marked++;
            }
        }
        return marked > 0 ? ok() : ERR;
    }

    /** Homework or classwork for a class and section on a yyyy-MM-dd date (today when none is sent). */
    private Object addWork(String type, Map<String, String> tc, Map<String, String> q) {
        Map<String, String> sec = find(sections, "section_id", q.get("section_id"));
        if (tc == null || blank(q, "title") || sec == null || !sec.get("class_id").equals(q.get("class_id"))) return ERR;
        String time = blank(q, "time") ? LocalDate.now().toString() : LocalDate.parse(q.get("time")).toString();
        return add(works, row("type", type, "subject", q.get("title"), "description", q.getOrDefault("description", ""), "image", q.get("image"),
                "time", time, "class_id", q.get("class_id"), "section_id", q.get("section_id"), "teacher_id", tc.get("teacher_id")));
    }

    // ---------------------------------------------------------------- seed

    private void seed() throws IOException {
        Path dir = Files.isDirectory(Path.of("stubs/server")) ? Path.of("stubs/server") : Path.of(".");
        for (String f : new String[]{"campus.png", "student.png", "teacher.png"})
            if (Files.isRegularFile(dir.resolve(f))) files.put(f, Files.readAllBytes(dir.resolve(f)));
        files.put("welcome.mp4", new byte[256]);
        files.put("fair.mp4", new byte[256]);
        files.put("anthem.mp3", new byte[256]);
        files.put("prayer.mp3", new byte[256]);
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        String year = String.valueOf(today.getYear());

        classes.add(row("class_id", "1", "name", "Class 5", "name_numeric", "5", "school_id", SCHOOL, "teacher_id", "1"));
        classes.add(row("class_id", "2", "name", "Class 6", "name_numeric", "6", "school_id", SCHOOL, "teacher_id", "2"));
        sections.add(row("section_id", "1", "name", "A", "class_id", "1", "school_id", SCHOOL, "teacher_id", "1"));
        sections.add(row("section_id", "2", "name", "B", "class_id", "1", "school_id", SCHOOL, "teacher_id", "2"));
        sections.add(row("section_id", "3", "name", "A", "class_id", "2", "school_id", SCHOOL, "teacher_id", "2"));
        students.add(row("student_id", "1", "school_id", SCHOOL, "name", "Aarav Mehta", "email", LOGINS[0][1], "password", md5(LOGINS[0][2]),
                "roll", "12", "enroll_code", "ENR2024012", "class_id", "1", "section_id", "1", "father_name", "Rajesh Mehta",
                "mother_name", "Sunita Mehta", "phone", "9876500012", "address", "14 Lake Road, Pune", "image", media + "student.png"));
        students.add(row("student_id", "2", "school_id", SCHOOL, "name", "Diya Kapoor", "email", LOGINS[1][1], "password", md5(LOGINS[1][2]),
                "roll", "13", "enroll_code", "ENR2024013", "class_id", "1", "section_id", "1", "father_name", "Vikram Kapoor",
                "mother_name", "Neha Kapoor", "phone", "9876500013", "address", "3 Park Street, Pune", "image", media + "student.png"));
        // Class 6 A: more students than a phone's screen shows at once
        String[] sixA = {"Arjun Rao", "Bhavna Iyer", "Chetan Das", "Divya Nair", "Esha Gupta", "Farhan Ali",
                "Gauri Joshi", "Harsh Patil", "Isha Menon", "Jay Shah", "Kavya Reddy", "Laksh Bose"};
        for (int i = 0; i < sixA.length; i++)
            students.add(row("student_id", String.valueOf(i + 3), "school_id", SCHOOL, "name", sixA[i], "class_id", "2", "section_id", "3"));
        teachers.add(row("teacher_id", "1", "school_id", SCHOOL, "name", "Anita Sharma", "email", LOGINS[2][1], "password", md5(LOGINS[2][2]),
                "designation", "Mathematics Teacher", "salery", "42000", "mobile", "9876500101", "address", "7 Hill View, Pune",
                "image", media + "teacher.png", "show_notification", "1"));
        teachers.add(row("teacher_id", "2", "school_id", SCHOOL, "name", "Rahul Verma", "email", LOGINS[3][1], "password", md5(LOGINS[3][2]),
                "designation", "English Teacher", "salery", "39000", "mobile", "9876500102", "address", "21 River Lane, Pune",
                "image", media + "teacher.png", "show_notification", "0"));

        for (String m : new String[]{"Attendance", "Home Work", "Class Work", "Time Table", "Video", "Gallery", "Fee Details",
                "Exam Result", "Library", "Audio", "Notice Board"}) menu.add(row("name", m));
        slider.addAll(List.of(media + "campus.png", media + "student.png", media + "teacher.png"));
        events.add(row("title", "Annual Day", "description", "Songs, dances and prize giving in the main hall.", "date", today.plusDays(10).toString()));
        events.add(row("title", "Science Fair", "description", "Class 5 and 6 show their models.", "date", today.plusDays(20).toString()));
        notices.add(row("board", "student", "notice_title", "Parent-teacher meeting", "notice", "Meet the class teachers on Saturday at 10 am.", "time", today.toString()));
        notices.add(row("board", "student", "notice_title", "Winter uniform", "notice", "Winter uniform is compulsory from next Monday.", "time", today.minusDays(3).toString()));
        notices.add(row("board", "teacher", "notice_title", "Staff meeting", "notice", "All teachers meet in the staff room after school.", "time", today.toString()));
        notices.add(row("board", "teacher", "notice_title", "Marks entry", "notice", "Enter the half-yearly marks by Friday.", "time", today.minusDays(2).toString()));
        gallery.add(row("title", "Our campus", "image", media + "campus.png"));
        gallery.add(row("title", "Science fair", "image", media + "student.png"));
        gallery.add(row("title", "Sports day", "image", media + "teacher.png"));
        videos.add(row("title", "Welcome to school", "video", media + "welcome.mp4", "thumb", media + "campus.png", "playtime", "02:15"));
        videos.add(row("title", "Science fair highlights", "video", media + "fair.mp4", "thumb", media + "student.png", "playtime", "04:40"));
        audios.add(row("title", "School anthem", "audio", media + "anthem.mp3"));
        audios.add(row("title", "Morning prayer", "audio", media + "prayer.mp3"));
        syllabus.add(row("class_id", "1", "title", "Mathematics", "description", "Fractions, decimals, geometry and data handling.", "image", media + "campus.png"));
        syllabus.add(row("class_id", "1", "title", "Science", "description", "Plants, animals, matter and our environment.", "image", media + "campus.png"));
        syllabus.add(row("class_id", "2", "title", "English", "description", "Grammar, comprehension and letter writing.", "image", media + "campus.png"));

        String[][] subjectTeachers = {{"Mathematics", "1"}, {"Science", "1"}, {"English", "2"}, {"Hindi", "2"}};
        for (String[] s : subjectTeachers) subjects.add(row("class_id", "1", "subject_name", s[0], "teacher_id", s[1]));
        subjects.add(row("class_id", "2", "subject_name", "English", "teacher_id", "2"));
        for (int d = 0; d < DAYS.length; d++)
            for (int p = 0; p < PERIODS.length; p++) {
                String[] s = subjectTeachers[(d + p) % subjectTeachers.length];
                periods.add(row("class_id", "1", "section_id", "1", "day", DAYS[d], "time", PERIODS[p], "subject_name", s[0], "teacher_id", s[1]));
            }
        periods.add(row("class_id", "2", "section_id", "3", "day", "monday", "time", PERIODS[0], "subject_name", "English", "teacher_id", "2"));

        exams.add(row("exam_id", "1", "name", "Unit Test 1", "comment", "July, all subjects"));
        exams.add(row("exam_id", "2", "name", "Half Yearly", "comment", "September, all subjects"));
        // -1: not evaluated yet, sent as a null mark
        int[][] scores = {{72, 81, 64, 90}, {78, 85, 69, 91}, {55, 62, 88, 47}, {60, 70, 92, -1}};
        for (int s = 0; s < 2; s++)
            for (int e = 0; e < 2; e++)
                for (int i = 0; i < subjectTeachers.length; i++)
                    marks.add(row("student_id", String.valueOf(s + 1), "exam_id", String.valueOf(e + 1), "Subject", subjectTeachers[i][0],
                            "mark_obtained", scores[s * 2 + e][i] < 0 ? null : String.valueOf(scores[s * 2 + e][i]), "mark_total", "100", "year", year, "class_name", "Class 5"));
        String[][] bands = {{"A+", "10", "90", "100", "Outstanding"}, {"A", "9", "75", "89", "Excellent"}, {"B", "8", "60", "74", "Very good"},
                {"C", "7", "45", "59", "Good"}, {"D", "6", "33", "44", "Pass"}, {"F", "0", "0", "32", "Fail"}};
        for (String[] b : bands) grades.add(row("name", b[0], "grade_point", b[1], "mark_from", b[2], "mark_upto", b[3], "comment", b[4]));
        books.add(row("name", "Mathematics Magic 5", "author", "R. Iyer", "description", "Class 5 mathematics textbook.", "price", "180", "status", "Issued"));
        books.add(row("name", "The Jungle Book", "author", "Rudyard Kipling", "description", "Stories of Mowgli and his friends.", "price", "250", "status", "Available"));
        books.add(row("name", "Our Environment", "author", "S. Das", "description", "Class 5 science reader.", "price", "150", "status", "Available"));
        for (String s : new String[]{"1", "2"}) {
            fees.add(row("student_id", s, "title", "Tuition fee, term 1", "description", "April to September", "amount", "12000",
                    "amount_paid", "12000", "due", "0", "status", "Paid", "year", year, "creation_timestamp", first.minusMonths(1).toString()));
            fees.add(row("student_id", s, "title", "Transport fee", "description", "School bus, this quarter", "amount", "3000",
                    "amount_paid", s.equals("1") ? "1500" : "0", "due", s.equals("1") ? "1500" : "3000", "status", "Unpaid", "year", year,
                    "creation_timestamp", first.toString()));
        }
        for (LocalDate d = first.minusMonths(1); d.isBefore(today); d = d.plusDays(1))
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY)
                for (String s : new String[]{"1", "2"}) {
                    int n = d.getDayOfMonth() + (s.equals("1") ? 0 : 2);
                    attendance.computeIfAbsent(s, k -> new TreeMap<>()).put(d.toString(),
                            d.getDayOfMonth() == 15 ? "holiday" : n % 9 == 4 ? "absent" : n % 13 == 6 ? "leave" : "present");
                }
        // a school holiday that falls on a Sunday: last month's first Sunday
        LocalDate sunday = first.minusMonths(1);
        while (sunday.getDayOfWeek() != DayOfWeek.SUNDAY) sunday = sunday.plusDays(1);
        for (String s : new String[]{"1", "2"}) attendance.get(s).put(sunday.toString(), "holiday");
        LocalDate[] workDays = {today.minusDays(Math.min(5, today.getDayOfMonth() - 1)), today.minusDays(Math.min(2, today.getDayOfMonth() - 1)), today};
        String[][] work = {{"Mathematics", "Exercise 4.2, questions 1 to 10."}, {"English", "Write a paragraph on your favourite festival."},
                {"Science", "Draw and label the parts of a plant."}};
        for (int i = 0; i < work.length; i++) {
            works.add(row("type", "home", "subject", work[i][0], "description", work[i][1], "image", media + "campus.png",
                    "time", workDays[i].toString(), "class_id", "1", "section_id", "1", "teacher_id", "1"));
            works.add(row("type", "class", "subject", work[(i + 1) % 3][0], "description", "Class notes: " + work[(i + 1) % 3][1],
                    "image", media + "campus.png", "time", workDays[i].toString(), "class_id", "1", "section_id", "1", "teacher_id", "1"));
        }
        leaves.add(row("application_id", next(), "sid", "1", "school_id", SCHOOL, "region", "Family function",
                "startdate", first.minusMonths(1).plusDays(9).format(DMY), "enddate", first.minusMonths(1).plusDays(10).format(DMY), "approve_status", "1"));
    }

    // ---------------------------------------------------------------- helpers

    private String next() {
        return String.valueOf(++seq);
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("message", OK);
        m.putAll(obj(kv));
        return m;
    }

    private Object add(List<Map<String, String>> rows, Map<String, String> r) {
        rows.add(r);
        return ok();
    }

    static Predicate<Map<String, String>> is(String key, String value) {
        return r -> Objects.equals(r.get(key), value);
    }

    static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) if (Objects.equals(r.get(key), value)) return r;
        return null;
    }

    static String val(List<Map<String, String>> rows, String key, String value, String out) {
        Map<String, String> r = find(rows, key, value);
        return r == null ? "" : r.get(out);
    }

    /** The given keys of a row; "out=in" renames. */
    static Map<String, String> proj(Map<String, String> r, String... keys) {
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : keys) o.put(k.split("=")[0], r.get(k.substring(k.indexOf('=') + 1)));
        return o;
    }

    static List<Map<String, String>> pick(List<Map<String, String>> rows, Predicate<Map<String, String>> f, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) if (f.test(r)) out.add(proj(r, keys));
        return out;
    }

    static boolean blank(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) == null || q.get(k).trim().isEmpty()) return true;
        return false;
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String field(String jsonObject, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(jsonObject);
        return m.find() ? m.group(1).trim() : null;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** multipart/form-data: text parts become fields; a file part is stored and its field holds the file's URL. */
    private Map<String, String> multipart(byte[] body, String contentType) {
        Map<String, String> m = new HashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                String stored = next() + "-" + file.group(1).replaceAll("[^\\w.-]", "_");
                files.put(stored, data.getBytes(ISO_8859_1));
                m.put(name.group(1), media + stored);
            } else m.put(name.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
        }
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b.append('"').toString();
    }
}
