/*
 * Declares, as a Retrofit service interface, the HTTP calls the app makes to its school backend:
 * role and school lookup, notices, class moments and their comments, homework, morning checks,
 * reports, class, student and teacher records, cameras and air boxes, door access and cards,
 * habit, observation and comment tracking, and school payments. Retrofit builds the implementation
 * at runtime, and each method returns a Call that does nothing until the caller executes or
 * enqueues it. Most methods send the same accountId, token and deviceId trio, as URL query
 * parameters on GET endpoints and as form fields or multipart parts on POST endpoints. The
 * converter set up when Retrofit is built turns each reply into the declared response type.
 */
package cn.talvozo.android.parent.api;

import cn.talvozo.android.parent.api.resp.AbandonListResp;
import cn.talvozo.android.parent.api.resp.AblumnListResp;
import cn.talvozo.android.parent.api.resp.AirClassListResp;
import cn.talvozo.android.parent.api.resp.AirDeviceBindDetailResp;
import cn.talvozo.android.parent.api.resp.AirDeviceDetailResp;
import cn.talvozo.android.parent.api.resp.AirDeviceListResp;
import cn.talvozo.android.parent.api.resp.AvatarResp;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.CardDetailResp;
import cn.talvozo.android.parent.api.resp.CardLeaveListResp;
import cn.talvozo.android.parent.api.resp.CardLogListResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevExistGoingTaskResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevFormDictResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevListResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevOnlineResp;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevStartResp;
import cn.talvozo.android.parent.api.resp.ChenJianListResp;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.api.resp.ClassStudentListTreeResp;
import cn.talvozo.android.parent.api.resp.ContactResp;
import cn.talvozo.android.parent.api.resp.ContactsGroupResp;
import cn.talvozo.android.parent.api.resp.CookFindResp;
import cn.talvozo.android.parent.api.resp.CookSaveResp;
import cn.talvozo.android.parent.api.resp.ExtCommentClassCountResp;
import cn.talvozo.android.parent.api.resp.ExtCommentCountResp;
import cn.talvozo.android.parent.api.resp.ExtCommentStudentDetailResp;
import cn.talvozo.android.parent.api.resp.ExtGenInviteResp;
import cn.talvozo.android.parent.api.resp.ExtHabitClassCountResp;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigLoadResp;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigTypeEditResp;
import cn.talvozo.android.parent.api.resp.ExtHabitConfigTypeListResp;
import cn.talvozo.android.parent.api.resp.ExtHabitCountResp;
import cn.talvozo.android.parent.api.resp.ExtHabitRankTopResp;
import cn.talvozo.android.parent.api.resp.ExtHabitStudentDetailResp;
import cn.talvozo.android.parent.api.resp.ExtHabitStudentListLogResp;
import cn.talvozo.android.parent.api.resp.ExtInviteStudentListResp;
import cn.talvozo.android.parent.api.resp.ExtObserveClassCountResp;
import cn.talvozo.android.parent.api.resp.ExtObserveCountResp;
import cn.talvozo.android.parent.api.resp.ExtObserveStudentDetailResp;
import cn.talvozo.android.parent.api.resp.ExtObserveTypeListResp;
import cn.talvozo.android.parent.api.resp.ExtTermResp;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.api.resp.FileUploadVideoResp;
import cn.talvozo.android.parent.api.resp.HomeworkCmplDetailResp;
import cn.talvozo.android.parent.api.resp.HomeworkDetailResp;
import cn.talvozo.android.parent.api.resp.HomeworkListResp;
import cn.talvozo.android.parent.api.resp.MasterSignCountResp;
import cn.talvozo.android.parent.api.resp.MasterTalksCountResp;
import cn.talvozo.android.parent.api.resp.MenjinDeviceListResp;
import cn.talvozo.android.parent.api.resp.MenjinFailPersonListResp;
import cn.talvozo.android.parent.api.resp.MenjinPositionListResp;
import cn.talvozo.android.parent.api.resp.MenjinStrategyDetailResp;
import cn.talvozo.android.parent.api.resp.MenjinStrategyListResp;
import cn.talvozo.android.parent.api.resp.MenjinStudentDetailResp;
import cn.talvozo.android.parent.api.resp.MenjinStudentResp;
import cn.talvozo.android.parent.api.resp.MenjinTeacherDetailResp;
import cn.talvozo.android.parent.api.resp.MenjinTeacherResp;
import cn.talvozo.android.parent.api.resp.NewsListResp;
import cn.talvozo.android.parent.api.resp.NewsSaveResp;
import cn.talvozo.android.parent.api.resp.NoticeDetailResp;
import cn.talvozo.android.parent.api.resp.NoticeListResp;
import cn.talvozo.android.parent.api.resp.NoticeTemplResp;
import cn.talvozo.android.parent.api.resp.ReportAbnormalDetailResp;
import cn.talvozo.android.parent.api.resp.ReportAbnormalResp;
import cn.talvozo.android.parent.api.resp.ReportCameraOnlineCountResp;
import cn.talvozo.android.parent.api.resp.ReportCameraOnlineDetailCountResp;
import cn.talvozo.android.parent.api.resp.ReportParentLoginResp;
import cn.talvozo.android.parent.api.resp.ReportTalksClassCountResp;
import cn.talvozo.android.parent.api.resp.ReportTalksCountResp;
import cn.talvozo.android.parent.api.resp.ReportTeacherSignResp;
import cn.talvozo.android.parent.api.resp.RespChangePic;
import cn.talvozo.android.parent.api.resp.SchoolBannerResp;
import cn.talvozo.android.parent.api.resp.SchoolMyResp;
import cn.talvozo.android.parent.api.resp.SchoolPayClsDetailResp;
import cn.talvozo.android.parent.api.resp.SchoolPayDetailResp;
import cn.talvozo.android.parent.api.resp.SchoolPayHistoryResp;
import cn.talvozo.android.parent.api.resp.SchoolPayListResp;
import cn.talvozo.android.parent.api.resp.StudentViewResp;
import cn.talvozo.android.parent.api.resp.StudentsInfoResp;
import cn.talvozo.android.parent.api.resp.TalkCommentResp;
import cn.talvozo.android.parent.api.resp.TalkCreateResp;
import cn.talvozo.android.parent.api.resp.TalkPraiseResp;
import cn.talvozo.android.parent.api.resp.TalksResp;
import cn.talvozo.android.parent.api.resp.TeacherViewResp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RoleService {

    /**
     * 切换角色
     * @return
     */
    @GET("schools/my/v5")
    Call<SchoolMyResp> schools_my(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * This POST takes no parameters and has no form or multipart annotation. Retrofit therefore
     * sends an empty request body and no accountId, token or deviceId. The request can only be
     * tied to a user by whatever headers or client interceptors are added elsewhere. The reply is
     * parsed as the generic BaseResp.
     */
    @POST("sethxexists")
    Call<BaseResp> sethxexists(
    );

    /**
     * Like sethxexists, this POST declares no parameters, so Retrofit sends an empty body to
     * photo/update. Nothing in the request names a photo, account or token, which means the call
     * carries only what the shared client adds. A caller that needs to change the avatar with a
     * file uses avatar_update, which sends a multipart body.
     */
    @POST("photo/update")
    Call<BaseResp> photo_update(
    );

    /**
     * 学校轮播图
     * @param accountId
     * @param token
     * @param deviceId
     * @param schoolId
     * @return
     */
    @GET("schools/banner")
    Call<SchoolBannerResp> schools_banner(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("schoolId") String schoolId
    );

    /**
     * Builds a form-encoded body in parameter order: first the three credential fields, then date
     * taken from menu_day, then one field for each entry of recipeMap, in the map's own iteration
     * order. For example, a two-entry map gives a body of accountId, token, deviceId, date and the
     * two map keys, all URL-encoded. Retrofit throws IllegalArgumentException if recipeMap is null
     * or holds a null key or value. A map key equal to a fixed key such as date is sent as a
     * second field, not in place of the first.
     */
    @FormUrlEncoded
    @POST("cook/save")
    Call<CookSaveResp> teacher_cook_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("date") String menu_day,
            @FieldMap Map<String, String> recipeMap
    );

    /**
     * Adds every entry of findParams to the URL query string after accountId, token and deviceId.
     * Retrofit URL-encodes the keys and values because encoded is left false. A null map, or a
     * null key or value in it, makes Retrofit throw IllegalArgumentException when the request is
     * built. An empty map sends only the three credential parameters. A key that repeats a fixed
     * name is added as a second parameter with that name.
     */
    @GET("cook/find")
    Call<CookFindResp> cook_find(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @QueryMap Map<String, String> findParams
    );

    // 通知 list
    @GET("notice/list")
    Call<NoticeListResp> notice_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("page") int page,
            @Query("pagesize") int pagesize,
            @Query("studentId") String studentId);

    // 通知 Outbox list
    @GET("notice/outbox/list")
    Call<NoticeListResp> notice_outbox_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("page") int page,
            @Query("pagesize") int pagesize,
            @Query("studentId") String studentId);

    // 通知删除
    @FormUrlEncoded
    @POST("notice/delete")
    Call<BaseResp> notice_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id);

    // 通知 detail
    @GET("notice/detail")
    Call<NoticeDetailResp> notice_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("noticeId") String noticeId,
            @Query("studentId") String studentId);

    // 通知可发送的家长
    @GET("notice/contact")
    Call<ContactResp> notice_contact(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId);

    // 发送或草稿通知模版 list
    @GET("notice/tpl/list")
    Call<NoticeTemplResp> notice_tpl_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId);

    // 发送通知模版
    @FormUrlEncoded
    @POST("notice/send")
    Call<BaseResp> notice_send(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("name") String type,
            @Field("info") String info,
            @Field("pics") String pics,
            @Field("receiver") String receiver,
            @Query("studentId") String studentId
    );

    // 获取老师班级列表
    @GET("classes")
    Call<ClassResp> classes(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId);

    // 获取老师 info
    @GET("details")
    Call<BaseResp> details(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId);

    // 获取宝宝列表
    @GET("students/list")
    Call<StudentsInfoResp> students_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId);

    // 获取老师/宝宝的联系人列表
    @GET("contacts")
    Call<ContactsGroupResp> contacts(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId
    );

    // 获取某个班级的宝宝列表
    @GET("contacts/students/list")
    Call<ClassStudentListTreeResp> contacts_students_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId
    );

    /**
     * Sends a form-encoded update in which the three credential fields come first and the caller's
     * fields map follows, entry by entry. Retrofit requires a form-encoded method to have at least
     * one field, and the fixed fields meet that rule even when the map is empty. An empty map
     * therefore posts only the credentials. A null map, or a null key or value in it, makes
     * Retrofit throw IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("info/update")
    Call<BaseResp> info_update(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @FieldMap Map<String, String> fields
    );

    @Multipart
    @POST("avatar/update")
    Call<AvatarResp> avatar_update(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part file
    );

    // 发表新鲜事
    @FormUrlEncoded
    @POST("news/save")
    Call<NewsSaveResp> news_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("title") String title,
            @FieldMap Map<String, String> mediaFileIdsMap,
            @FieldMap Map<String, String> studentFilterIdsMap
    );

    // 新鲜事列表
    @GET("news/list")
    Call<NewsListResp> news_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId,
            @Query("page") int page,
            @Query("pagesize") int pagesize
    );

    // 删除新鲜事
    @FormUrlEncoded
    @POST("news/delete")
    Call<BaseResp> news_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String newsId
    );

    // 发表心情
    @FormUrlEncoded
    @POST("talks/create")
    Call<TalkCreateResp> talks_create(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("media") int media,
            @Field("info") String info,
            @Field("pics") String pics,
            @Field("classId") String classId,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude,
            @Field("studentId") String studentId,
            @Field("url") String video_url,
            @Field("voice") String sound_url,
            @Field("duration") long sound_duration
    );

    // 评论心情
    @FormUrlEncoded
    @POST("talks/comment")
    Call<TalkCommentResp> talks_comment(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkId") String talkId,
            @Field("parentId") String replyId,
            @Field("info") String comment,
            @Field("studentId") String studentId
    );

    // 删除评论
    @FormUrlEncoded
    @POST("talks/comment/delete")
    Call<BaseResp> talks_comment_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkId") String talkId,
            @Field("commentId") String commentId
    );

    // 上传多媒体文件
    @Multipart
    @POST("fileupload")
    Call<FileUploadResp> fileupload(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part file
    );

    // 上传多媒体文件
    @Multipart
    @POST("fileupload/video")
    Call<FileUploadVideoResp> fileupload_video(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part cover
    );

    // 心情列表
    @GET("talks")
    Call<TalksResp> talks(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("page") int page,
            @Query("pagesize") int pagesize,
            @Query("studentId") String studentId,
            @Query("userId") String accountId2,
            @Query("fromMaster") Boolean fromMaster
    );

    // 心情占位包 list
    @GET("talks/abandon/list")
    Call<AbandonListResp> talks_abandon_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("studentId") String studentId
    );

    // 心情占位包置顶
    @FormUrlEncoded
    @POST("talks/abandon/save")
    Call<BaseResp> talks_abandon_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkAccountId") String talkAccountId,
            @Field("classId") String classId,
            @Field("span") int span,
            @Field("startDate") String startDate,
            @Query("studentId") String studentId
    );

    // 心情占位包恢复
    @FormUrlEncoded
    @POST("talks/abandon/resumed")
    Call<BaseResp> talks_abandon_resumed(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("abandonId") String abandonId
    );

    // 心情点赞
    @POST("talks/praise")
    @FormUrlEncoded
    Call<TalkPraiseResp> talks_praise(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkId") String talkId,
            @Query("studentId") String studentId
    );

    // 屏蔽心情
    @POST("talks/shield")
    @FormUrlEncoded
    Call<BaseResp> talks_shield(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkId") String talkId
    );

    // 屏蔽心情恢复
    @POST("talks/shield/resumed")
    @FormUrlEncoded
    Call<BaseResp> talk_shield_resumed(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkId") String talkId
    );

    // 删除心情
    @POST("talks/delete")
    @FormUrlEncoded
    Call<BaseResp> talks_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkId") String talkId,
            @Field("studentId") String studentId
    );

    // 作业发送
    @POST("work/save")
    @FormUrlEncoded
    Call<BaseResp> work_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("classIds") String classIds,
            @Field("info") String info,
            @Field("limitDate") String limitDate,
            @Field("pics") String picIds,
            @Field("voice") String voiceIds,
            @Field("media") String media
    );

    // 作业列表
    @GET("work/list")
    Call<HomeworkListResp> work_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("pagesize") int pagesize,
            @Query("page") int page,
            @Query("studentId") String studentId
    );

    // 作业回复
    @POST("work/cmpl")
    @FormUrlEncoded
    Call<BaseResp> work_cmpl(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("workId") String workId,
            @Field("studentId") String studentId,
            @Field("info") String info,
            @Field("pics") String picIds,
            @Field("voice") String voiceIds
    );

    // 作业批量已阅
    @POST("work/cmpl/batch/reply")
    @FormUrlEncoded
    Call<BaseResp> work_cmpl_batch_reply(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("workId") String workId,
            @Field("logIds") String logIds
    );

    // 作业详情
    @GET("work/detail")
    Call<HomeworkDetailResp> work_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("workId") String workId,
            @Query("studentId") String studentId
    );

    // 作业回复详情浏览
    @GET("work/cmpl/detail")
    Call<HomeworkCmplDetailResp> work_cmpl_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("workId") String workId,
            @Query("logId") String logId,
            @Query("studentId") String studentId
    );

    // 作业回复或追加回复
    @POST("work/cmpl/detail/reply")
    @FormUrlEncoded
    Call<HomeworkCmplDetailResp> work_cmpl_detail_reply(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("workId") String workId,
            @Field("logId") String logId,
            @Field("info") String info,
            @Field("pics") String pics,
            @Field("voice") String voice
    );

    // 作业删除
    @POST("work/delete")
    @FormUrlEncoded
    Call<BaseResp> work_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("workId") String workId
    );

    // 签到、登记列表
    @GET("chenjian/list")
    Call<ChenJianListResp> chenjian_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("day") String day,
            @Query("type") String type
    );

    // 老师签到统计
    @GET("master/sign/count")
    Call<MasterSignCountResp> master_sign_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("day") String type
    );

    // 老师心情发布统计
    @GET("master/talks/count")
    Call<MasterTalksCountResp> master_talks_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("dayType") int dayType
    );

    // 异常统计
    @GET("report/abnormal/count")
    Call<ReportAbnormalResp> report_abnormal_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("day") String day,
            @Query("type") int type
    );

    // 异常统计分类明细
    @GET("report/abnormal/detail/count")
    Call<ReportAbnormalDetailResp> report_abnormal_detail_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("day") String day,
            @Query("type") int type,
            @Query("symptom") int symptom,
            @Query("classId") String classId
    );

    // 摄像头总在线率
    @GET("report/camera/online/count")
    Call<ReportCameraOnlineCountResp> report_camera_online_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    // 摄像头在线率明细查询
    @GET("report/camera/online/detail/count")
    Call<ReportCameraOnlineDetailCountResp> report_camera_online_detail_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("cameraId") String cameraId
    );

    // 老师签到统计
    @GET("report/teacher/sign")
    Call<ReportTeacherSignResp> report_teacher_sign(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("day") String day,
            @Query("type") int type
    );

    // 家长登录统计
    @GET("report/parent/login")
    Call<ReportParentLoginResp> report_parent_login(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("start") String start,
            @Query("end") String end,
            @Query("classId") String classId
    );

    // 心情统计（班级）
    @GET("report/talks/class/count")
    Call<ReportTalksClassCountResp> report_talks_class_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("start") String start,
            @Query("end") String end,
            @Query("type") int type,
            @Query("classId") String classId
    );

    // 心情统计（校）
    @GET("report/talks/count")
    Call<ReportTalksCountResp> report_talks_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("start") String start,
            @Query("end") String end,
            @Query("type") int type
    );

    /**
     * 增加或者编辑班级
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("schoolClass/save")
    Call<BaseResp> schoolClass_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id,
            @Field("name") String name);

    /**
     * 删除班级
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("schoolClass/delete")
    Call<BaseResp> schoolClass_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id);

    /**
     * 增加或者保存宝贝
     * @param accountId
     * @param token
     * @param deviceId
     * @param classId
     * @param id
     * @param name
     * @param no
     * @param sex
     * @param birth
     * @param fatherPhone
     * @param role1
     * @param motherPhone
     * @param role2
     * @param province
     * @param city
     * @param area
     * @param areaCode
     * @param address
     * @param studentPhoto
     * @param fatherPhoto
     * @param motherPhoto
     * @return
     */
    @FormUrlEncoded
    @POST("schoolStudent/save")
    Call<BaseResp> schoolStudent_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("classId") String classId,
            @Field("id") String id,
            @Field("name") String name,
            @Field("no") String no,
            @Field("sex") String sex,
            @Field("birth") String birth,
            @Field("fatherPhone") String fatherPhone,
            @Field("role1") String role1,
            @Field("motherPhone") String motherPhone,
            @Field("role2") String role2,
            @Field("province") String province,
            @Field("city") String city,
            @Field("area") String area,
            @Field("areaCode") String areaCode,
            @Field("address") String address,
            @Field("studentPhoto") String studentPhoto,
            @Field("fatherPhoto") String fatherPhoto,
            @Field("motherPhoto") String motherPhoto
    );

    /**
     * 删除宝贝
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("schoolStudent/delete")
    Call<BaseResp> schoolStudent_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id);

    /**
     * 宝贝详情
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("schoolStudent/view")
    Call<StudentViewResp> schoolStudent_view(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id);


    /**
     * 增加或者编辑教师
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @param name
     * @param phone
     * @param sex
     * @param isMaster
     * @param isTeacher
     * @param isChenjian
     * @param isBzr
     * @param isDriver
     * @param classIds
     * @param imgMgr
     * @param photo
     * @return
     */
    @Multipart
    @POST("schoolTeacher/save")
    Call<BaseResp> schoolTeacher_save(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part("id") String id,
            @Part("name") String name,
            @Part("phone") String phone,
            @Part("sex") String sex,
            @Part("isMaster") boolean isMaster,
            @Part("isTeacher") boolean isTeacher,
            @Part("isChenjian") boolean isChenjian,
            @Part("isBzr") boolean isBzr,
            @Part("isDriver") boolean isDriver,
            @Part("classIds") String classIds,
            @Part("deletePhoto") boolean imgMgr,
            @Part MultipartBody.Part photo
    );

    /**
     * 删除教师
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("schoolTeacher/delete")
    Call<BaseResp> schoolTeacher_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id);


    /**
     * 教师详情
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("schoolTeacher/view")
    Call<TeacherViewResp> schoolTeacher_view(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id);

    /**
     * 添加摄像头
     * @param accountId
     * @param token
     * @param deviceId
     * @param serial
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("camera/add")
    Call<BaseResp> camera_add(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("serial") String serial,
            @Field("code") String code
    );

    /**
     * 摄像头绑定班级
     * @param accountId
     * @param token
     * @param deviceId
     * @param cameraId
     * @param name
     * @param weeks
     * @param times
     * @param classIds
     * @return
     */
    @FormUrlEncoded
    @POST("camera/bind")
    Call<BaseResp> camera_bind(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("cameraId") String cameraId,
            @Field("name") String name,
            @Field("weeks") String weeks,
            @Field("times") String times,
            @Field("classIds") String classIds
    );

    /**
     * 绑定云视云
     * @param accountId
     * @param token
     * @param phoneId
     * @param serial
     * @param code
     * @return
     */
    @POST("ysy/air/device/add")
    @FormUrlEncoded
    Call<BaseResp> ysy_air_device_add(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String phoneId,
            @Field("serial") String serial,
            @Field("code") String code
    );

    /**
     * 云视云列表
     * @param accountId
     * @param token
     * @param deviceId
     * @param page
     * @param pagesize
     * @return
     */
    @GET("ysy/air/device/list")
    Call<AirDeviceListResp> ysy_air_device_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("page") int page,
            @Query("pagesize") int pagesize
    );

    // 空气盒子详情
    @GET("ysy/air/device/detail")
    Call<AirDeviceDetailResp> ysy_air_device_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("serial") String serial
    );

    // 空气盒子绑定详情
    @GET("ysy/air/device/bind/detail")
    Call<AirDeviceBindDetailResp> ysy_air_device_bind_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("serial") String serial
    );

    // 云视云编辑
    @POST("ysy/air/device/edit")
    @FormUrlEncoded
    Call<BaseResp> ysy_air_device_edit(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("serial") String serial,
            @Field("classId") String classId,
            @Field("type") int type,
            @Field("temperatureOn") int temperatureOn,
            @Field("humidityOn") int humidityOn,
            @Field("pm25On") int pm25On,
            @Field("hchoOn") int hchoOn,
            @Field("tvocOn") int tvocOn
    );

    // 班级列表
    @GET("ysy/air/class/list")
    Call<AirClassListResp> ysy_air_class_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("page") int page,
            @Query("pagesize") int pagesize
    );

    // 邀请学生列表
    @GET("ext/invite/student/list")
    Call<ExtInviteStudentListResp> ext_invite_student_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId
    );


    // 作业列表（园长）
    @GET("master/work/list")
    Call<HomeworkListResp> master_work_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("pagesize") int pagesize,
            @Query("page") int page,
            @Query("studentId") String studentId
    );

    // 审核邀请学生
    @FormUrlEncoded
    @POST("ext/invite/student/check")
    Call<BaseResp> ext_invite_student_check(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id,
            @Field("force") boolean force
    );

    // 删除邀请学生
    @FormUrlEncoded
    @POST("ext/invite/student/delete")
    Call<BaseResp> ext_invite_student_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id
    );

    /**
     * 获取某个宝宝的相册
     * @param accountId
     * @param token
     * @param deviceId
     * @param page
     * @param pagesize
     * @param studentId
     * @return
     */
    @GET("ablum/list")
    Call<AblumnListResp> ablum_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("page") int page,
            @Query("pagesize") int pagesize,
            @Query("studentId") String studentId
    );

    // 相册保存
    @Multipart
    @POST("ablum/save")
    Call<BaseResp> ablum_save(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part("isVideo") boolean isVideo,
            @Part List<MultipartBody.Part> files
    );

    /**
     * 相册删除
     */
    @FormUrlEncoded
    @POST("ablum/delete")
    Call<BaseResp> ablum_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("ids") String ids
    );

    /**
     * 门禁 设备列表
     */
    @GET("menjin/device/list")
    Call<MenjinDeviceListResp> menjin_device_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 门禁 老师列表
     */
    @GET("menjin/employer/list")
    Call<MenjinTeacherResp> menjin_employer_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 门禁 老师详情
     */
    @GET("menjin/employer/detail")
    Call<MenjinTeacherDetailResp> menjin_employer_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("employerId") String employerId
    );

    /**
     * 门禁 老师修改
     */
    @FormUrlEncoded
    @POST("menjin/employer/edit")
    Call<BaseResp> menjin_employer_edit(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("employerId") String employerId,
            @Field("cardNews") String cardNews,
            @Field("cardNormals") String cardNormals,
            @Field("cardAbandons") String cardAbandons,
            @Field("photo") String photo
    );

    /**
     * 门禁 重启终端
     */
    @FormUrlEncoded
    @POST("menjin/device/reboot")
    Call<BaseResp> menjin_device_reboot(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("machineId") String machineId
    );

    /**
     * 门禁 终端注册失败人员
     */
    @GET("menjin/device/errface")
    Call<MenjinFailPersonListResp> menjin_device_errface(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("machineId") String machineId
    );

    /**
     * 门禁 终端删除错误注册人员
     */
    @FormUrlEncoded
    @POST("menjin/device/clean/face")
    Call<BaseResp> menjin_device_clean_face(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("machineId") String machineId
    );

    /**
     * 门禁 重置考勤机
     */
    @FormUrlEncoded
    @POST("menjin/device/reset")
    Call<BaseResp> menjin_device_reset(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("machineId") String machineId
    );

    /**
     * 门禁 作息时间规则列表
     */
    @GET("menjin/timetactics/list")
    Call<MenjinStrategyListResp> menjin_timetactics_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 门禁 新建作息时间规则
     */
    @FormUrlEncoded
    @POST("menjin/timetactics/new")
    Call<MenjinStrategyDetailResp> menjin_timetactics_new(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId
    );

    /**
     * 门禁 作息时间规则详情
     */
    @FormUrlEncoded
    @POST("menjin/timetactics/detail")
    Call<MenjinStrategyDetailResp> menjin_timetactics_detail(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("timeId") String timeId
    );

    /**
     * 门禁 保存作息时间规则
     */
    @FormUrlEncoded
    @POST("menjin/timetactics/save")
    Call<BaseResp> menjin_timetactics_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("timeId") String timeId,
            @Field("classIds") String classIds,
            @Field("groupIds") String groupIds,
            @Field("timeInfo") String timeInfo,
            @Field("name") String name
    );

    /**
     * 门禁 作息时间规则绑定
     */
    @FormUrlEncoded
    @POST("menjin/timetactics/bind")
    Call<BaseResp> menjin_timetactics_bind(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("machineId") String machineId,
            @Field("timeIds") String timeIds
    );

    /**
     * 门禁 位置列表
     */
    @GET("menjin/position/list")
    Call<MenjinPositionListResp> menjin_position_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 门禁 位置保存
     */
    @FormUrlEncoded
    @POST("menjin/position/save")
    Call<BaseResp> menjin_position_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("placeId") String placeId,
            @Field("name") String name
    );

    /**
     * 门禁 位置删除
     */
    @FormUrlEncoded
    @POST("menjin/position/delete")
    Call<BaseResp> menjin_position_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("placeId") String placeId
    );

    // 门禁 位置绑定终端
    @FormUrlEncoded
    @POST("menjin/position/bind")
    Call<BaseResp> menjin_position_bind(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("machineId") String machineId,
            @Field("placeId") String placeId
    );

    /**
     * 门禁 宝宝列表
     */
    @GET("menjin/student/list")
    Call<MenjinStudentResp> menjin_student_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId
    );

    /**
     * 门禁 宝宝详情
     */
    @GET("menjin/student/detail")
    Call<MenjinStudentDetailResp> menjin_student_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId
    );

    /**
     * 门禁 宝宝信息修改
     */
    @FormUrlEncoded
    @POST("menjin/student/edit")
    Call<BaseResp> menjin_student_edit(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentId") String studentId,
            @Field("cardNews") String cardNews,
            @Field("cardNormals") String cardNormals,
            @Field("cardAbandons") String cardAbandons,
            @Field("photo") String photo,
            @Field("parentPhotos") String parentPhotos
    );

    /**
     * 请假列表
     */
    @GET("card/leave/list")
    Call<CardLeaveListResp> card_leave_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("type") String type,
            @Query("day") String day
    );

    /**
     * 请假申请
     */
    @FormUrlEncoded
    @POST("card/leave")
    Call<BaseResp> card_leave(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentId") String studentId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("title") String title,
            @Field("info") String info,
            @Field("pics") String pics
    );

    /**
     * 门禁通行记录
     */
    @GET("card/log/list")
    Call<CardLogListResp> card_log_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("studentId") String studentId
    );

    /**
     * 补签
     */
    @FormUrlEncoded
    @POST("card/sign")
    Call<BaseResp> card_sign(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("logTime") String logTime,
            @Field("studentId") String studentId
    );

    /**
     * 请假审核
     */
    @FormUrlEncoded
    @POST("card/leave/check")
    Call<BaseResp> card_leave_check(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("leaveId") String leaveId
    );

    /**
     * 打卡间隔列表
     */
    @GET("card/interval/list")
    Call<BaseResp> card_interval_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 打卡间隔保存
     */
    @FormUrlEncoded
    @POST("card/interval/save")
    Call<BaseResp> card_interval_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("interval") String interval
    );

    /**
     * 卡详情
     */
    @GET("card/detail")
    Call<CardDetailResp> card_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId
    );

    /**
     * 绑卡
     */
    @FormUrlEncoded
    @POST("card/bind")
    Call<BaseResp> card_bind(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentId") String studentId,
            @Field("cardNum") String cardNum
    );

    /**
     * 上传卡照片
     */
    @Multipart
    @POST("card/photo/upload")
    Call<RespChangePic> card_photo_upload(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part("studentId") String studentId,
            @Part MultipartBody.Part file,
            @Part("ownerId") String ownerId
    );

    /**
     * 上传卡照片
     */
    @Multipart
    @POST("card/photo/upload")
    Call<RespChangePic> card_photo_upload_v2(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part file,
            @Part("studentId") String studentId,
            @Part("ownerId") String ownerId
    );

    /**
     * 删除卡照片
     */
    @FormUrlEncoded
    @POST("card/photo/delete")
    Call<BaseResp> card_photo_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentId") String studentId,
            @Field("ownerId") String ownerId
    );

    /**
     * 保存晨检记录
     */
    @FormUrlEncoded
    @POST("chenjian/save")
    Call<ChenJianListResp> chenjian_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("classId") String classId,
            @Field("type") String type,
            @Field("day") String day,
            @Field("infos") String infos
    );

    /**
     * 晨检表单字典
     */
    @GET("chenjian/facedev/form/dict")
    Call<ChenJianFacedevFormDictResp> chenjian_facedev_form_dict(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );


    /**
     * 晨检设备列表
     */
    @GET("chenjian/facedev/machine/list")
    Call<ChenJianFacedevListResp> chenjian_facedev_machine_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 晨检设备在线状态
     */
    @GET("chenjian/facedev/online/machine")
    Call<ChenJianFacedevOnlineResp> chenjian_facedev_online_machine(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("machineId") String machineId
    );

    /**
     * 重新赋码
     */
    @GET("chenjian/facedev/grant/temp/mac")
    Call<ChenJianFacedevOnlineResp> chenjian_facedev_grant_temp_mac(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("mac") String mac
    );

    /**
     * 开始晨检任务
     */
    @FormUrlEncoded
    @POST("chenjian/facedev/start")
    Call<ChenJianFacedevStartResp> chenjian_facedev_start(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("machineId") String machineId,
            @Field("type") String type
    );

    /**
     * 获取正在进行的创建任务
     */
    @FormUrlEncoded
    @POST("chenjian/facedev/exist/going/task")
    Call<ChenJianFacedevExistGoingTaskResp> chenjian_facedev_exist_going_task(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("machineId") String machineId
    );

    /**
     * 停止
     * @param accountId
     * @param token
     * @param deviceId
     * @param taskId
     * @param totalCnt
     * @param normalCnt
     * @param abnormalCnt
     * @return
     */
    @FormUrlEncoded
    @POST("chenjian/facedev/stop")
    Call<BaseResp> chenjian_facedev_stop(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("taskId") String taskId,
            @Field("totalCnt") int totalCnt,
            @Field("normalCnt") int normalCnt,
            @Field("abnormalCnt") int abnormalCnt
    );

    /**
     * 保存晨检表单
     * @param accountId
     * @param token
     * @param deviceId
     * @param studentId
     * @param taskId
     * @param tempature
     * @param symptoms
     * @param suggests
     * @param remark
     * @return
     */
    @FormUrlEncoded
    @POST("chenjian/facedev/form/save")
    Call<BaseResp> chenjian_facedev_form_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentId") String studentId,
            @Field("taskId") String taskId,
            @Field("tempature") float tempature,
            @Field("symptoms") String symptoms,
            @Field("suggests") String suggests,
            @Field("remark") String remark
    );

    /**
     * 加载习惯配置
     * @param accountId
     * @param token
     * @param deviceId
     */
    @GET("ext/habit/config/load")
    Call<ExtHabitConfigLoadResp> ext_habit_config_load(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId);

    /**
     * 保存计算规则
     * @param accountId
     * @param token
     * @param deviceId
     * @param initPoint
     * @param bestPoint
     * @param goodPoint
     * @param goodPointMax
     * @param normalPoint
     * @param normalPointMax
     * @param badPoint
     * @param zeroOpen
     * @param zeroDay
     * @param zeroDstr
     * @return
     */
    @FormUrlEncoded
    @POST("ext/habit/config/save")
    Call<ExtHabitConfigLoadResp> ext_habit_config_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("initPoint") int initPoint,
            @Field("bestPoint") int bestPoint,
            @Field("goodPointMin") int goodPoint,
            @Field("goodPointMax") int goodPointMax,
            @Field("normalPointMin") int normalPoint,
            @Field("normalPointMax") int normalPointMax,
            @Field("badPoint") int badPoint,
            @Field("zeroOpen") boolean zeroOpen,
            @Field("zeroDay") int zeroDay,
            @Field("zeroDstr") String zeroDstr
    );

    /**
     * 保存观察类型
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("ext/observe/type/save")
    Call<BaseResp> ext_observe_type_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("name") String id,
            @Field("id") String name);

    /**
     * 保存观察信息
     * @param accountId
     * @param token
     * @param deviceId
     * @param schoolId
     * @param observeId
     * @param typeId
     * @param info
     * @param pics
     * @param day
     * @param suggest
     * @param suggestThis
     * @return
     */
    @FormUrlEncoded
    @POST("ext/observe/save")
    Call<BaseResp> ext_observe_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentIds") String schoolId,
            @Field("typeId") String observeId,
            @Field("info") String typeId,
            @Field("pics") String info,
            @Field("analyse") String pics,
            @Field("suggest") String day,
            @Field("logDate") String suggest,
            @Field("id") String suggestThis
    );

    /**
     * 删除观察记录
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("ext/observe/delete")
    Call<BaseResp> ext_observe_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id
    );

    /**
     * 删除观察类型
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("ext/observe/type/delete")
    Call<BaseResp> ext_observe_type_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id);

    /**
     * 获取观察类型
     * @param accountId
     * @param token
     * @param deviceId
     * @return
     */
    @GET("ext/observe/type/list")
    Call<ExtObserveTypeListResp> ext_observe_type_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId);

    /**
     * 某个宝宝的习惯详情
     * @param accountId
     * @param token
     * @param deviceId
     * @param studentId
     */
    @GET("ext/habit/student/detail")
    Call<ExtHabitStudentDetailResp> ext_habit_student_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId
    );

    /**
     * 当前宝宝的观察明细
     * @param accountId
     * @param token
     * @param deviceId
     * @param studentId
     * @param day
     * @return
     */
    @GET("ext/observe/student/detail")
    Call<ExtObserveStudentDetailResp> ext_observe_student_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId,
            @Query("logDate") String day);

    /**
     * 宝宝习惯日志列表
     * @param accountId
     * @param token
     * @param deviceId
     * @param studentId
     * @param page
     * @param pagesize
     * @return
     */
    @GET("ext/habit/student/list/log")
    Call<ExtHabitStudentListLogResp> ext_habit_student_list_log(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId,
            @Query("page") int page,
            @Query("pagesize") int pagesize
    );

    /**
     * 宝宝日志评价
     * @param accountId
     * @param token
     * @param deviceId
     * @param studentId
     * @param typeId
     * @param itemId
     * @param pics
     * @return
     */
    @FormUrlEncoded
    @POST("ext/habit/save")
    Call<BaseResp> ext_habit_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentIds") String studentId,
            @Field("typeId") String typeId,
            @Field("itemIds") String itemId,
            @Field("pics") String pics
    );

    /**
     * 最近发布
     * @param accountId
     * @param token
     * @param deviceId
     * @param time
     * @return
     */
    @GET("talks/lastpost")
    Call<BaseResp> talks_lastpost(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("time") long time
    );

    /**
     * 加载学期配置
     * @param accountId 经营账号Id
     * @param token
     * @param deviceId
     * @return
     */
    @GET("ext/term/load")
    Call<ExtTermResp> ext_term_load(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 保存学期配置
     * @param accountId 经营账号Id
     * @param token
     * @param deviceId
     * @param json 增加或编辑类型的 json
     * @return
     */
    @FormUrlEncoded
    @POST("ext/term/save")
    Call<ExtTermResp> ext_term_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("json") String json
    );

    // 评价统计
    @GET("ext/comment/count")
    Call<ExtCommentCountResp> ext_comment_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("type") int type
    );

    // 保存评价
    @FormUrlEncoded
    @POST("ext/comment/save")
    Call<BaseResp> ext_comment_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("studentIds") String studentIds,
            @Field("info") String info,
            @Field("pics") String pics,
            @Field("id") String id
    );

    // 删除评价
    @FormUrlEncoded
    @POST("ext/comment/delete")
    Call<BaseResp> ext_comment_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id
    );

    // 观察统计
    @GET("ext/observe/count")
    Call<ExtObserveCountResp> ext_observe_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("day") String day
    );

    // 习惯统计
    @GET("ext/habit/count")
    Call<ExtHabitCountResp> ext_habit_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    // 宝宝评价详情
    @GET("ext/comment/student/detail")
    Call<ExtCommentStudentDetailResp> ext_comment_student_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId
    );

    // 习惯排行
    @GET("ext/habit/rank/top")
    Call<ExtHabitRankTopResp> ext_habit_rank_top(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    // 班级观察统计
    @GET("ext/observe/claass/count")
    Call<ExtObserveClassCountResp> ext_observe_class_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("day") String day
    );

    /**
     * 班级习惯统计
     * @param accountId
     * @param token
     * @param deviceId
     * @param classId
     * @param day
     * @return
     */
    @GET("ext/habit/claass/count")
    Call<ExtHabitClassCountResp> ext_habit_class_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("day") String day
    );

    /**
     * 班级评价统计
     * @param accountId
     * @param token
     * @param deviceId
     * @param classId
     * @param day
     * @return
     */
    @GET("ext/comment/claass/count")
    Call<ExtCommentClassCountResp> ext_comment_class_count(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("classId") String classId,
            @Query("day") String day
    );

    /**
     * 保存习惯类型
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("ext/habit/config/type/save")
    Call<ExtHabitConfigTypeEditResp> ext_habit_config_type_save(
        @Field("accountId") String accountId,
        @Field("token") String token,
        @Field("deviceId") String deviceId,
        @Field("id") String id,
        @Field("name") String name);

    /**
     * 习惯类型列表
     * @param accountId
     * @param token
     * @param deviceId
     * @param timestamp
     * @return
     */
    @GET("ext/habit/config/type/list")
    Call<ExtHabitConfigTypeListResp> ext_habit_config_type_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("t") Integer timestamp
    );

    /**
     * 保存习惯类型条目
     * @param accountId
     * @param token
     * @param deviceId
     * @param json
     * @param timestamp
     * @return
     */
    @FormUrlEncoded
    @POST("ext/habit/config/type/item/save")
    Call<BaseResp> ext_habit_config_type_item_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("json") String json,
            @Field("t") Integer timestamp
    );

    /**
     * 删除习惯类型
     * @param accountId
     * @param token
     * @param deviceId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("ext/habit/config/type/delete")
    Call<BaseResp> ext_habit_config_type_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id
    );

    /**
     * 生成邀请
     * @param accountId
     * @param token
     * @param deviceId
     * @return
     */
    @GET("ext/gen/invite")
    Call<ExtGenInviteResp> ext_gen_invite(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 发布缴费
     */
    @FormUrlEncoded
    @POST("master/schoolpay/save")
    Call<BaseResp> master_schoolpay_save(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("classIds") String classIds,
            @Field("studentIds") String studentIds,
            @Field("name") String name,
            @Field("endDate") String endDate,
            @Field("money") String money,
            @Field("remark") String remark
    );

    /**
     * 缴费列表
     */
    @GET("schoolpay/list")
    Call<SchoolPayListResp> schoolpay_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("pagesize") int pagesize,
            @Query("page") int page
    );

    /**
     * 学生缴费记录
     */
    @GET("schoolpay/list")
    Call<SchoolPayHistoryResp> schoolpay_list(
            @Query("accountId") String accountId,
            @Query("token")     String token,
            @Query("deviceId")  String deviceId,
            @Query("studentId") String studentId,
            @Query("pagesize")  int    pagesize,
            @Query("page")      int    page
    );
    /**
     * 学生缴费历史
     */
    @GET("schoolpay/history/list")
    Call<SchoolPayHistoryResp> schoolpay_history_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("studentId") String studentId,
            @Query("pagesize") int pagesize,
            @Query("page") int page
    );

    /**
     * 缴费详情
     */
    @GET("schoolpay/detail")
    Call<SchoolPayDetailResp> schoolpay_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("payId") String payId
    );

    /**
     * 班级缴费明细（全部）
     */
    @GET("schoolpay/class/all")
    Call<SchoolPayClsDetailResp> schoolpay_class_all(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("payId") String payId,
            @Query("classId") String classId
    );

    /**
     * 班级缴费明细（未缴）
     */
    @GET("schoolpay/class/unpayed")
    Call<SchoolPayClsDetailResp> schoolpay_class_unpayed(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("payId") String payId,
            @Query("classId") String classId
    );

    /**
     * 班级缴费明细（已缴）
     */
    @GET("schoolpay/class/payed")
    Call<SchoolPayClsDetailResp> schoolpay_class_payed(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("payId") String payId,
            @Query("classId") String classId
    );

    /**
     * 班级催缴
     */
    @FormUrlEncoded
    @POST("schoolpay/class/call")
    Call<BaseResp> schoolpay_class_call(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("payId") String payId,
            @Field("classId") String classId
    );
}
