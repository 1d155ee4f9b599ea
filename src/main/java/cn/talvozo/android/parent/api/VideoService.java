package cn.talvozo.android.parent.api;

import cn.talvozo.android.parent.api.resp.AliPayParamResp;
import cn.talvozo.android.parent.api.resp.BaseAdResp;
import cn.talvozo.android.parent.api.resp.CameraListResp;
import cn.talvozo.android.parent.api.resp.EzAccessTokenResp;
import cn.talvozo.android.parent.api.resp.PayStateResp;
import cn.talvozo.android.parent.api.resp.PaymentResp;
import cn.talvozo.android.parent.api.resp.VideoPayDetailResp;
import cn.talvozo.android.parent.api.resp.VideoUpflowResp;
import cn.talvozo.android.parent.api.resp.WxPayParamResp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 摄像头
 */
public interface VideoService {
    /**
     * 获取摄像头凭证
     */
    @GET("access/token")
    Call<EzAccessTokenResp> access_token(@Query("accountId") String accountId,
                                         @Query("token") String token,
                                         @Query("deviceId") String deviceId);

    /**
     * 获取广告
     */
    @GET("ad")
    Call<BaseAdResp> ad(@Query("accountId") String accountId,
                        @Query("token") String token,
                        @Query("deviceId") String deviceId);

    /**
     * 摄像头列表
     */
    @GET("cameralist")
    Call<CameraListResp> cameralist(@Query("accountId") String accountId,
                                    @Query("token") String token,
                                    @Query("deviceId") String deviceId);

    /**
     * 摄像头列表
     */
    @GET("cameralist/master/grid")
    Call<CameraListResp> cameralist_master_grid(@Query("accountId") String accountId,
                                                @Query("token") String token,
                                                @Query("deviceId") String deviceId);

    /**
     * 视频明细
     */
    @GET("paydetail")
    Call<VideoPayDetailResp> paydetail(@Query("accountId") String accountId,
                                       @Query("token") String token,
                                       @Query("deviceId") String deviceId);

    /**
     * 支付列表
     */
    @GET("payment")
    Call<PaymentResp> payment(@Query("accountId") String accountId,
                              @Query("token") String token,
                              @Query("deviceId") String deviceId);

    /**
     * 支付订单-支付宝
     */
    @GET("payorder")
    Call<AliPayParamResp> payorder(@Query("accountId") String accountId,
                                   @Query("token") String token,
                                   @Query("deviceId") String deviceId,
                                   @Query("payId") String payId, // 购买哪种视频服务
                                   @Query("quantity") int quantity);

    /**
     * 支付订单-微信支付
     */
    @GET("payorderwx")
    Call<WxPayParamResp> payorderwx(@Query("accountId") String accountId,
                                    @Query("token") String token,
                                    @Query("deviceId") String deviceId,
                                    @Query("payId") String payId, // 购买哪种视频服务
                                    @Query("quantity") int quantity);

    /**
     * 支付状态
     */
    @GET("paystate")
    Call<PayStateResp> paystate(@Query("accountId") String accountId,
                                @Query("token") String token,
                                @Query("deviceId") String deviceId,
                                @Query("orderId") String orderId);

    /**
     * 上传流量信息
     *
     * @param accountId 用户ID
     * @param token     令牌
     * @param deviceId  设备ID
     * @param serial    设备序列号
     * @param no        设备通道号
     * @param cameraId  摄像头ID
     * @param flow      流量大小
     */
    @FormUrlEncoded
    @POST("upload/flow")
    Call<VideoUpflowResp> uploadFlow(@Field("accountId") String accountId,
                                     @Field("token") String token,
                                     @Field("deviceId") String deviceId,
                                     @Field("serial") String serial,
                                     @Field("no") String no,
                                     @Field("cameraId") String cameraId,
                                     @Field("flow") long flow);
}
