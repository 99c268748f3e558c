/*
 * Declares the HTTP endpoints for the student side under /api and the teacher side under
 * /teacherapi as a Retrofit interface whose implementation comes from Retrofit.create. Each method
 * returns a Call that sends nothing until execute or enqueue is invoked. Methods returning a model
 * class depend on the converter configured on the Retrofit instance, while those returning
 * ResponseBody leave the raw payload for the caller to parse and close.
 */
package com.landalia.api;

import com.landalia.models.attendanceModel.AttendacneResponse;
import com.landalia.models.audioModel.AudioResponse;
import com.landalia.models.examModel.ExamResponse;
import com.landalia.models.galleryModel.GalleryResponse;
import com.landalia.models.homeworkModel.HomeWorkResponse;
import com.landalia.models.leaveModel.LeaveResponse;
import com.landalia.models.noticeModel.NoticesResponse;
import com.landalia.models.studentMenuModel.MenuResponse;
import com.landalia.models.studentModels.StudentResponse;
import com.landalia.models.subjectModel.SubjectResponse;
import com.landalia.models.syllabusModel.SyallbusResponse;
import com.landalia.models.teacherInfoModel.TeacherInfoResponse;
import com.landalia.models.userInfoModel.UserResponse;
import com.landalia.models.videoModel.VideoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SchoolApi {

    //============APIS for student==============
    @FormUrlEncoded
    @POST("/api/login.php")
    Call<ResponseBody> studenetLogin(@Field("email") String userName, @Field("password") String password, @Field("device_token") String token);
    /**
     * Retrofit URL-encodes each query value and appends it under its key, so passing 42 requests
     * /api/profile.php?id=42; a null argument omits the parameter.
     */
    @GET("/api/profile.php")
    Call<UserResponse> getStudentInfo(@Query("id") String userId);
    @GET("/api/notice_board.php")
    Call<NoticesResponse> getNotitifcationInfo(@Query("school_id") String school_id);
    @GET("/api/gallery.php")
    Call<GalleryResponse> getGalleryInfo(@Query("school_id") String school_id);
    @GET("/api/parent.php")
    Call<ResponseBody> getParentList(@Query("school_id") String school_id);
    @GET("/api/home.php")
    Call<ResponseBody> getHOmeData(@Query("school_id") String school_id);
    @GET("/api/video.php")
    Call<VideoResponse> getVideoInfo(@Query("school_id") String school_id);
    @GET("/api/audio.php")
    Call<AudioResponse> getAudioInfo(@Query("school_id") String school_id);
    @GET("/api/syllabus.php")
    Call<SyallbusResponse> getSyllabusInfo(@Query("student_id") String student_id);
    /**
     * Class work and home work share HomeWorkResponse, so both endpoints must return payloads of
     * the same shape for conversion to succeed.
     */
    @GET("/api/class_work.php")
    Call<HomeWorkResponse> getClassWorkInfo(@Query("student_id") String student_id);
    @GET("/api/home_work.php")
    Call<HomeWorkResponse> getHomeWorkInfo(@Query("student_id") String student_id);

    /**
     * Form-encoded POST: both fields travel in the request body as sid=...&school_id=..., and the
     * student id goes under the key sid rather than the student_id used by the GET endpoints
     * above.
     */
    @FormUrlEncoded
    @POST("/api/student_subject_teacher.php")
    Call<SubjectResponse> getSubjectInfo(@Field("sid") String student_id, @Field("school_id") String school_id);

    @GET("/api/exam_result.php")
    Call<ResponseBody> getResultInfo(@Query("student_id") String student_id, @Query("exam_id") String exam_id);

    @GET("/api/exam_list.php")
    Call<ExamResponse> getResultListInfo(@Query("school_id") String school_id);

    @GET("/api/attendance.php")
    Call<AttendacneResponse> getAttendanceInfo(@Query("student_id") String student_id, @Query("month") String month);

    @GET("/api/book.php")
    Call<ResponseBody> getLibInfo(@Query("student_id") String student_id);

    @GET("/api/fee_details.php")
    Call<ResponseBody> getFeeDetailsInfo(@Query("student_id") String student_id);

    @GET("/api/leavehistory.php")
    Call<LeaveResponse> getLeaveInfo(@Query("sid") String student_id);

    /**
     * Deletion is issued as a GET with the leave id in the query, and its reply is converted with
     * the same LeaveResponse model as the history list.
     */
    @GET("/api/delete_leave.php")
    Call<LeaveResponse> deleteLeaveInfo(@Query("id") String id);

    /**
     * Applying for leave sends five form fields and converts the reply with SubjectResponse rather
     * than a leave-specific model.
     */
    @FormUrlEncoded
    @POST("/api/leaveapply.php")
    Call<SubjectResponse> saveLeaveInfo(@Field("sid") String sid,@Field("school_id") String school_id,@Field("region") String region,
                                        @Field("startdate") String startdate, @Field("enddate") String enddate);

    @FormUrlEncoded
    @POST("/api/student_change_password.php")
    Call<AudioResponse>updatePassword(@Field("sid") String sid, @Field("password") String password,@Field("new_password") String new_password);

    @GET("/api/role.php")
    Call<MenuResponse>schoolMenu(@Query("school_id") String school_id);

    @GET("/api/time_table.php")
    Call<ResponseBody> getTimeTableInfo(@Query("student_id") String student_id,@Query("week_start_date") String week_start_date, @Query("week_end_date") String week_end_date);
    /**
     * In a multipart request each RequestBody becomes a part named by its annotation, while the
     * image part carries its own name inside MultipartBody.Part; Retrofit skips a part whose
     * argument is null, so passing null for image sends the text parts alone.
     */
    @Multipart
    @POST("/api/update_profile.php")
    Call<ResponseBody> updateUserDetails(@Part("id") RequestBody id, @Part("username") RequestBody username,@Part("phone") RequestBody phone,
                                         @Part("address") RequestBody address,@Part("parent_id") RequestBody parent_id,@Part("father_name") RequestBody father_name,@Part("mother_name") RequestBody mother_name,@Part MultipartBody.Part image);

    //==============APIS for Teachers==============

    @FormUrlEncoded
    @POST("/teacherapi/login.php")
    Call<ResponseBody> teacherLogin(@Field("email") String email, @Field("password") String password, @Field("device_token") String device_token);

    @GET("/teacherapi/profile.php")
    Call<TeacherInfoResponse> getTeacherInfo(@Query("id") String tech_id);

    @GET("/teacherapi/notice_board.php")
    Call<NoticesResponse> getTeacherNotitifcationInfo(@Query("school_id") String school_id);

    /**
     * The query key is id even though the Java parameter is called school_id.
     */
    @GET("/teacherapi/class.php")
    Call<ResponseBody> getClassInfo(@Query("id") String school_id);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path: with a
     * base path of /app/ it goes to /app/teacherapi/add_class.php, whereas a leading-slash path
     * such as /teacherapi/class.php resolves from the host root.
     */
    @FormUrlEncoded
    @POST("teacherapi/add_class.php")
    Call<ResponseBody>addClassInfo(@Field("name_numeric") String name_numeric,@Field("name") String name, @Field("school_id") String school_id,
                                   @Field("teacher_id") String teacher_id);

    /**
     * Resolved relative to the base URL's path like add_class.php, since this path also lacks a
     * leading slash.
     */
    @FormUrlEncoded
    @POST("teacherapi/add_section.php")
    Call<ResponseBody>addSecetionInfo(@Field("name") String name,@Field("class_id") String class_id, @Field("school_id") String school_id,
                                      @Field("teacher_id") String teacher_id);

    @GET("/teacherapi/section.php")
    Call<ResponseBody> getClassSectionInfo(@Query("id") String school_id);

    @GET("/teacherapi/student.php")
    Call<StudentResponse> getClassStudentInfo(@Query("class_id") String class_id, @Query("section_id") String section_id);

    @GET("/teacherapi/tech_time.php")
    Call<ResponseBody> getTeacherTimeTableInfo(@Query("teacher_id") String teacher_id,@Query("week_start_date") String week_start_date,@Query("week_end_date") String week_end_date);

    /**
     * Notifications are created through a GET, so the title, notice text and timestamp all travel
     * URL-encoded in the query string rather than in a body.
     */
    @GET("/teacherapi/create_notification.php")
    Call<ResponseBody> createNotfication(@Query("school_id") String school_id,@Query("type") String type,
                                         @Query("notice_title") String notice_title,@Query("notice") String notice,@Query("create_timestamp") String create_timestamp);

    @FormUrlEncoded
    @POST("/teacherapi/attendance.php")
    Call<ResponseBody> updateAttendanceInfo(@Field("class_id") String class_id,@Field("section_id") String section_id,@Field("status") String status);
    /**
     * The teacher's id goes under the key tid, and the reply reuses AudioResponse as the student
     * password change does.
     */
    @FormUrlEncoded
    @POST("/teacherapi/teacher_change_password")
    Call<AudioResponse>updateTeacherPassword(@Field("tid") String tid, @Field("password") String password,@Field("new_password") String new_password);
    /**
     * The mobile argument is sent as the part named phone.
     */
    @Multipart
    @POST("/teacherapi/update_profile.php")
    Call<ResponseBody> updateTeacherDetails(@Part("id") RequestBody id,@Part("username") RequestBody username,@Part("phone") RequestBody mobile,
                                            @Part("address") RequestBody address, @Part MultipartBody.Part image);

    /**
     * Homework carries section_id and time parts in addition to the fields the syllabus upload
     * sends.
     */
    @Multipart
    @POST("/teacherapi/home_work.php")
    Call<ResponseBody> addHomework(@Part("title") RequestBody title,@Part("description") RequestBody content,@Part("class_id") RequestBody classID,
                                            @Part("teacher_id") RequestBody techID, @Part("school_id") RequestBody schoolID,@Part("section_id") RequestBody sectionID, @Part("time") RequestBody time,@Part MultipartBody.Part  image);
    /**
     * Syllabus uploads target a class only, with no section or time part.
     */
    @Multipart
    @POST("/teacherapi/syllabus.php")
    Call<ResponseBody> addSyllabuswork(@Part("title") RequestBody title,@Part("description") RequestBody content,@Part("class_id") RequestBody classID,
                                       @Part("teacher_id") RequestBody techID, @Part("school_id") RequestBody schoolID, @Part MultipartBody.Part  image);
    /**
     * Class work sends the same eight parts as addHomework, differing only in endpoint.
     */
    @Multipart
    @POST("/teacherapi/class_work.php")
    Call<ResponseBody> addClasswork(@Part("title") RequestBody title,@Part("description") RequestBody content,@Part("class_id") RequestBody classID,
                                   @Part("teacher_id") RequestBody techID, @Part("school_id") RequestBody schoolID,@Part("section_id") RequestBody sectionID, @Part("time") RequestBody time, @Part MultipartBody.Part  image);
}
