package cn.talvozo.android.parent.api;

import cn.talvozo.android.parent.api.resp.AccountBgUploadResp;
import cn.talvozo.android.parent.api.resp.AddCommentResp;
import cn.talvozo.android.parent.api.resp.AddFavResp;
import cn.talvozo.android.parent.api.resp.AggLogResp;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ContentAdResp;
import cn.talvozo.android.parent.api.resp.ContentCategoryResp;
import cn.talvozo.android.parent.api.resp.ContentListResp;
import cn.talvozo.android.parent.api.resp.DiscoverCommentsResp;
import cn.talvozo.android.parent.api.resp.DiscoverDetailResp;
import cn.talvozo.android.parent.api.resp.FileUploadVideoResp;
import cn.talvozo.android.parent.api.resp.InitResp;
import cn.talvozo.android.parent.api.resp.LaunchAdResp;
import cn.talvozo.android.parent.api.resp.LinkAccountAddResp;
import cn.talvozo.android.parent.api.resp.LinkAccountsResp;
import cn.talvozo.android.parent.api.resp.LoginResp;
import cn.talvozo.android.parent.api.resp.MyFavResp;
import cn.talvozo.android.parent.api.resp.OfflineImResp;
import cn.talvozo.android.parent.api.resp.OssTokenGenResp;
import cn.talvozo.android.parent.api.resp.SchoolBannerMachineListResp;
import cn.talvozo.android.parent.api.resp.SchoolInfoViewResp;
import cn.talvozo.android.parent.api.resp.SchoolParamResp;
import cn.talvozo.android.parent.api.resp.SchoolSettingModuleResp;
import cn.talvozo.android.parent.api.resp.SchoolSettingsOtherResp;
import cn.talvozo.android.parent.api.resp.SettingsChatResp;
import cn.talvozo.android.parent.api.resp.VersionInfoResp;
import cn.talvozo.android.parent.api.resp.WxPayParamResp;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 公共服务
 */
public interface CommonService {

    // ---------------------------------------------------------------- device, session

    /**
     * 设备初始化: the server gives this install a device id.
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.init)
    Call<InitResp> init(
            @Field("deviceCode") String psuedoId,
            @Field("deviceType") String osType,
            @Field("osversion") String osVersion,
            @Field("w") int screenWidth,
            @Field("h") int screenHeight,
            @Field("name") String deviceInfo,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude,
            @Field("extra") String extra
    );

    /**
     * 账号登录
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.login)
    Call<LoginResp> login(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("deviceId") String deviceId,
            @Field("appversion") String appversion
    );

    /**
     * 自动登录: renews the token saved at the last login.
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.login_auto)
    Call<LoginResp> login_auto(
            @Field("phone") String phone,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("appversion") String appversion
    );

    /**
     * 注销
     */
    @GET(ApiDefines.Method.Common.logout)
    Call<BaseResp> logout(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 注销账号 (deletes the account)
     */
    @FormUrlEncoded
    @POST("logout/die")
    Call<BaseResp> logoutDie(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId
    );

    /**
     * 切换到关联账号
     */
    @FormUrlEncoded
    @POST("relation/change/login")
    Call<LoginResp> relation_change_login(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("rid") String rid
    );

    /**
     * 学校配置参数
     */
    @GET(ApiDefines.Method.Common.school_param)
    Call<SchoolParamResp> school_param(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 系统版本信息
     */
    @GET(ApiDefines.Method.Common.version_info)
    Call<VersionInfoResp> version_info(
            @Query("accountId") String accountId,
            @Query("deviceId") String deviceId
    );

    /**
     * 开机广告
     */
    @GET(ApiDefines.Method.Common.ad_screen)
    Call<LaunchAdResp> ad_screen(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * 网页上传文件 (to the url the page names)
     */
    @Multipart
    @POST
    Call<String> jsUpload(
            @Url String url,
            @Part("uid") String uid,
            @Part("utype") String utype,
            @Part MultipartBody.Part file
    );

    /**
     * 推送 client id
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.updateclientid)
    Call<BaseResp> updateclientid(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("clientId") String clientId
    );

    // ---------------------------------------------------------------- password, phone, role

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.checkcode_send)
    Call<BaseResp> checkcode_send(
            @Field("phone") String phone
    );

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.password_find)
    Call<BaseResp> password_find(
            @Field("phone") String phone,
            @Field("checkcode") String checkcode,
            @Field("password") String password
    );

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.password_update)
    Call<BaseResp> password_update(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("oldPassword") String oldPassword,
            @Field("password") String password
    );

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("phone/update")
    Call<BaseResp> phone_update(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("phone") String phone,
            @Field("checkcode") String checkcode,
            @Field("oldPassword") String oldPassword,
            @Field("password") String password
    );

    /**
     * 修改身份 (the parent's relation to the child)
     */
    @FormUrlEncoded
    @POST("role/update")
    Call<BaseResp> role_update(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("role") String role
    );

    // ---------------------------------------------------------------- feedback, report, uploads

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST(ApiDefines.Method.Common.feedback_add)
    Call<BaseResp> feedback_add(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("info") String info
    );

    /**
     * 举报 (text, type and pictures)
     */
    @Multipart
    @POST("reportinfo/add")
    Call<BaseResp> reportinfo_add(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part("content") String content,
            @Part("type") int type,
            @Part List<MultipartBody.Part> files
    );

    /**
     * 上传账号背景
     */
    @Multipart
    @POST(ApiDefines.Method.Common.accountbg_upload)
    Call<AccountBgUploadResp> accountbg_upload(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part file
    );

    /**
     * 阿里云OSS临时凭证
     */
    @GET("oss/token/gen")
    Call<OssTokenGenResp> oss_token_gen();

    // ---------------------------------------------------------------- chat

    /**
     * 离线消息
     */
    @GET("im/off/msg/list")
    Call<OfflineImResp> im_off_msg_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 离线消息已收到
     */
    @FormUrlEncoded
    @POST("im/off/msg/syn/ack")
    Call<BaseResp> im_off_msg_syn_ack(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("synTag") String synTag
    );

    /**
     * 聊天图片
     */
    @Multipart
    @POST("im/upload/image")
    Call<AccountBgUploadResp> im_upload_image(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part file
    );

    /**
     * 聊天语音
     */
    @Multipart
    @POST("im/upload/audio")
    Call<AccountBgUploadResp> im_upload_audio(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part file
    );

    /**
     * 聊天视频 (cover, then video)
     */
    @Multipart
    @POST("im/upload/video")
    Call<FileUploadVideoResp> im_upload_video(
            @Part("accountId") String accountId,
            @Part("token") String token,
            @Part("deviceId") String deviceId,
            @Part MultipartBody.Part cover,
            @Part MultipartBody.Part file
    );

    // ---------------------------------------------------------------- school page

    /**
     * 动态汇总
     */
    @GET("agg/log")
    Call<AggLogResp> agg_log(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("page") int page,
            @Query("pagesize") int pagesize
    );

    // ---------------------------------------------------------------- discover

    /**
     * 发现广告
     */
    @GET("content/ad")
    Call<ContentAdResp> content_ad(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 发现分类
     */
    @GET("content/category")
    Call<ContentCategoryResp> content_category(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 发现内容列表 (typeId "0": all)
     */
    @GET("content/list")
    Call<ContentListResp> content_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("typeId") String typeId,
            @Query("page") int page,
            @Query("pagesize") int pagesize
    );

    /**
     * 内容详情
     */
    @GET("content/detail")
    Call<DiscoverDetailResp> content_detail(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("contentId") String contentId
    );

    /**
     * 内容点赞
     */
    @FormUrlEncoded
    @POST("content/praise")
    Call<BaseResp> content_praise(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("contentId") String contentId
    );

    /**
     * 内容评论列表
     */
    @GET("content/comment/list")
    Call<DiscoverCommentsResp> content_comment_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("contentId") String contentId,
            @Query("page") Integer page,
            @Query("pagesize") int pagesize
    );

    /**
     * 发表评论
     */
    @FormUrlEncoded
    @POST("content/comment/create")
    Call<AddCommentResp> content_comment_create(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("contentId") String contentId,
            @Field("info") String info
    );

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("content/comment/praise")
    Call<BaseResp> content_comment_praise(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("commentId") String commentId
    );

    /**
     * 收藏 (type 0: discover content)
     */
    @FormUrlEncoded
    @POST("fav/add")
    Call<AddFavResp> fav_add(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("tid") String tid,
            @Field("type") int type
    );

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("fav/delete")
    Call<BaseResp> fav_delete(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("id") String id
    );

    /**
     * 我的收藏
     */
    @GET("fav/list")
    Call<MyFavResp> fav_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("page") int page,
            @Query("pagesize") int pagesize
    );

    // ---------------------------------------------------------------- linked accounts

    /**
     * 关联账号列表
     */
    @GET("relation/list")
    Call<LinkAccountsResp> relation_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 关联账号
     */
    @FormUrlEncoded
    @POST("relation/bind")
    Call<LinkAccountAddResp> relation_bind(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("account") String account,
            @Field("password") String password
    );

    /**
     * 取消关联
     */
    @FormUrlEncoded
    @POST("relation/unbind")
    Call<BaseResp> relation_unbind(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("rid") String rid
    );

    // ---------------------------------------------------------------- school settings

    /**
     * 功能模块开关 (1 on, 0 off)
     */
    @FormUrlEncoded
    @POST("school/setting/module")
    Call<SchoolSettingModuleResp> school_setting_module(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkRun") int talkRun,
            @Field("foodRun") int foodRun,
            @Field("schoolBusRun") int schoolBusRun,
            @Field("chenjianRun") int chenjianRun,
            @Field("school_notice_run") int noticeRun,
            @Field("school_card_run") int cardRun,
            @Field("school_news_run") int newsRun,
            @Field("school_album_run") int albumRun,
            @Field("school_menjin_run") int menjinRun,
            @Field("school_work_run") int workRun,
            @Field("school_setting_run") int settingRun,
            @Field("chenjian2_run") int chenjian2Run,
            @Field("chenjian3_run") int chenjian3Run,
            @Field("school_fee_run") int schoolFeeRun,
            @Field("school_report_run") int schoolReportRun,
            @Field("school_air_run") int schoolAirRun,
            @Field("school_day_observe_run") int schoolDayObserveRun,
            @Field("school_comment_run") int schoolCommentRun,
            @Field("school_habit_run") int schoolHabitRun
    );

    /**
     * 聊天设置 (limits: "HH:mm-HH:mm" joined by commas)
     */
    @FormUrlEncoded
    @POST("school/setting/chat")
    Call<SettingsChatResp> school_setting_chat(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("singleChatRun") int singleChatRun,
            @Field("groupChatRun") int groupChatRun,
            @Field("chatLimits") String chatLimits
    );

    /**
     * 其他设置 (1 on, 0 off)
     */
    @FormUrlEncoded
    @POST("school/setting/more")
    Call<SchoolSettingsOtherResp> school_setting_more(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("talkShield") int talkShield,
            @Field("accountJoinSms") int accountJoinSms,
            @Field("inviteFamily") int inviteFamily,
            @Field("aiAllowUploadPhoto") int aiAllowUploadPhoto,
            @Field("pushChenjianLog") int pushChenjianLog,
            @Field("allowTeacherEditMenjin") int allowTeacherEditMenjin,
            @Field("allowTeacherEditStudent") int allowTeacherEditStudent
    );

    /**
     * 签到屏图片
     */
    @GET("school/banner/machine/list")
    Call<SchoolBannerMachineListResp> school_banner_machine_list(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 保存签到屏图片 (paths joined by commas)
     */
    @FormUrlEncoded
    @POST("school/banner/machine/image")
    Call<BaseResp> school_banner_machine_image(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("images") String images
    );

    /**
     * 签到屏文字
     */
    @FormUrlEncoded
    @POST("school/banner/machine/text")
    Call<BaseResp> school_banner_machine_text(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("title") String title,
            @Field("content") String content,
            @Field("date") String date
    );

    /**
     * 学校简介
     */
    @GET("school/info/view")
    Call<SchoolInfoViewResp> school_info_view(
            @Query("accountId") String accountId,
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 修改学校简介 (pictures joined by commas)
     */
    @FormUrlEncoded
    @POST("school/info/edit")
    Call<BaseResp> school_info_edit(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("info") String info,
            @Field("pics") String pics
    );

    // ---------------------------------------------------------------- school fee

    /**
     * 学校缴费-微信支付
     */
    @FormUrlEncoded
    @POST("schoolpay/payorderwx")
    Call<WxPayParamResp> schoolpay_payorderwx(
            @Field("accountId") String accountId,
            @Field("token") String token,
            @Field("deviceId") String deviceId,
            @Field("paylogId") String paylogId
    );
}
