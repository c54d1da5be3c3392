/*
 * Lists the driver endpoints as Retrofit methods; each returns a Call that does nothing until the
 * caller runs execute or enqueue. @FormUrlEncoded POST methods send their @Field arguments as a
 * form body, and @GET methods put their @Query arguments in the URL. The relative paths are joined
 * to the base URL, while getUrl and downloadFile take a URL that replaces it when absolute and
 * return the raw body. Most methods send the driver's employToken; login, getCode, the
 * voice-order, help-pay, djZhuandan and version calls do not.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.http;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The Call-based driver API, made by ApiClient on http://driver.example/. Every JSON answer is a
 * NormalBody: code 0 is success and data holds the result. Where DriverApi declares the same
 * request for the Rx stack, the path and the parameter names are the same.
 */
public interface ApiService {

    //登录
    @FormUrlEncoded
    @POST("driver/api/rest/v4/login")
    Call<NormalBody> login(@Field("uuid") String uuid, @Field("account") String account, @Field("pass") String pass,
                          @Field("deviceType") String deviceType, @Field("phoneModel") String phoneModel,
                          @Field("clientid") String clientid, @Field("acKey") String acKey,
                          @Field("versionName") String versionName, @Field("code") String code);

    //获取验证码
    @FormUrlEncoded
    @POST("driver/api/rest/v4/getCode")
    Call<NormalBody> getCode(@Field("account") String account);

    /**
     * A token-only POST: the token travels in the form body, whereas the GET calls put it in the
     * URL query.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/refresh")
    Call<NormalBody> refresh(@Field("employToken") String employToken);

    /**
     * The method name and the path differ: the server is asked for getEmploy2.
     */
    @GET("driver/api/rest/v4/getEmploy2")
    Call<NormalBody> getEmploy(@Query("employToken") String employToken);

    /**
     * A GET with the token as a query parameter, as in getSettings?employToken=abc.
     */
    @GET("driver/api/rest/v4/getSettings")
    Call<NormalBody> getSettings(@Query("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/queryNearDrivers")
    Call<NormalBody> queryNearDrivers(@Field("employToken") String employToken, @Field("latitude") Double latitude, @Field("longitude") Double longitude);

    /**
     * Takes lng before lat, the reverse of queryNearDrivers, so swapped arguments still compile.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/loginRecord")
    Call<NormalBody> loginRecord(@Field("employToken") String employToken, @Field("mac") String mac,
                                 @Field("lng") Double lng, @Field("lat") Double lat);

    /**
     * Posts the token alone. Like every POST here it is form-encoded, so the body is sent as
     * application/x-www-form-urlencoded.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexOrders")
    Call<NormalBody> indexOrders(@Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexPayments")
    Call<NormalBody> indexPayments(@Field("employToken") String employToken);

    //语音订单
    @GET("driver/api/rest/v4/queryVoices")
    Call<NormalBody> indexVoiceOrders(@Query("page") int page, @Query("rows") int rows, @Query("companyId") Long companyId);

    /**
     * Named queryDriverVoiceOrder here but calls queryByDriverId. driverId is a primitive, so it
     * is always in the query.
     */
    @GET("driver/api/rest/v4/queryByDriverId")
    Call<NormalBody> queryDriverVoiceOrder(@Query("driverId") long driverId);

    /**
     * Both ids are primitive longs and always sent, and no employToken goes with this call.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/cancelVoiceOrder")
    Call<NormalBody> cancelVoiceOrder(@Field("driverId") long driverId, @Field("voiceId") long voiceId);

    //消息
    @GET("driver/api/rest/v4/queryNotice")
    Call<NormalBody> queryNotice(@Query("employToken") String employToken, @Query("page") Integer page, @Query("limit") Integer limit);

    /**
     * Marks one notice by its id, sent with the token.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/readNotice")
    Call<NormalBody> readNotice(@Field("employToken") String employToken, @Field("id") long id);

    /**
     * Carries no notice id; only the token is posted.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/readAllNotice")
    Call<NormalBody> readAllNotice(@Field("employToken") String employToken);

    //工作车
    @GET("driver/api/rest/v4/queryWorkCar")
    Call<NormalBody> queryWorkCar(@Query("employToken") String employToken);

    /**
     * goPick, driverGetOn and completePickup share one shape: the token plus a boxed id, which
     * Retrofit drops from the form when null.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/goPick")
    Call<NormalBody> goPick(@Field("employToken") String employToken, @Field("id") Long id);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/driverGetOn")
    Call<NormalBody> driverGetOn(@Field("employToken") String employToken, @Field("id") Long id);

    /**
     * Same form as goPick and driverGetOn, under its own path.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/completePickup")
    Call<NormalBody> completePickup(@Field("employToken") String employToken, @Field("id") Long id);

    //专车实时计费
    @FormUrlEncoded
    @POST("driver/api/rest/v4/updateOrderPreZC")
    Call<NormalBody> updateOrderPreZC(@Field("employToken") String employToken, @Field("orderId") long orderId,
                                      @Field("shouldCash") double shouldCash, @Field("mileage") Double mileage,
                                      @Field("waitedTime") int waitedTime, @Field("travelTime") int travelTime,
                                      @Field("disFee") double disFee, @Field("travalTimeCost") double travalTimeCost,
                                      @Field("waitFee") double waitFee);

    //收费规则
    @GET("driver/api/rest/v4/getListMyArea")
    Call<NormalBody> getListMyArea(@Query("employToken") String employToken);

    /**
     * ruleJson comes before employToken here and in updateMyArea, and the whole rule travels as
     * one JSON text field.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/saveMyArea")
    Call<NormalBody> saveMyArea(@Field("ruleJson") String ruleJson, @Field("employToken") String employToken);

    /**
     * Same two fields as saveMyArea, in the same order, under the update path.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/updateMyArea")
    Call<NormalBody> updateMyArea(@Field("ruleJson") String ruleJson, @Field("employToken") String employToken);

    /**
     * A null ruleId is left out of the form, so only the token is posted.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/deleteMyArea")
    Call<NormalBody> deleteMyArea(@Field("ruleId") Long ruleId, @Field("employToken") String employToken);

    //收支明细
    @GET("driver/api/rest/v4/queryPayments")
    Call<NormalBody> queryPayments(@Query("employToken") String employToken, @Query("pageIndex") Integer pageIndex, @Query("pageSize") Integer pageSize);

    //流水
    @GET("driver/api/rest/v4/businessProcess")
    Call<NormalBody> businessProcess(@Query("employToken") String employToken, @Query("businessType") String businessType,
                                     @Query("type") String type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    //提现记录
    @GET("driver/api/rest/v4/queryEnchashment")
    Call<NormalBody> queryEnchashment(@Query("employToken") String employToken, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    //申请提现
    @FormUrlEncoded
    @POST("driver/api/rest/v4/applyEnchashment")
    Call<NormalBody> applyEnchashment(@Field("employToken") String employToken, @Field("money") double money);

    //报销
    @FormUrlEncoded
    @POST("driver/api/rest/v4/applyBaoxiao")
    Call<NormalBody> applyBaoxiao(@Field("employToken") String employToken, @Field("orderId") long orderId,
                                  @Field("orderType") String orderType, @Field("money") double money, @Field("memo") String memo);

    //充值
    @FormUrlEncoded
    @POST("driver/api/rest/v4/wxPrepay")
    Call<NormalBody> wxPrepay(@Field("employToken") String employToken, @Field("platform") String platform, @Field("payAmount") double payAmount);

    /**
     * Same three fields as wxPrepay. payAmount is a primitive double, so 100 is sent as "100.0".
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/aliPrepay")
    Call<NormalBody> aliPrepay(@Field("employToken") String employToken, @Field("platform") String platform, @Field("payAmount") double payAmount);

    /**
     * Same three fields again, posted to the unionPay path.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/unionPay")
    Call<NormalBody> unionPay(@Field("employToken") String employToken, @Field("platform") String platform, @Field("payAmount") double payAmount);

    //代付
    @FormUrlEncoded
    @POST("driver/api/rest/v4/wxHelpZXpay")
    Call<NormalBody> wxHelpZXpay(@Field("orderId") long orderId);

    /**
     * The help-pay calls send only orderId, with no token; the ZC and ZX variants differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/wxHelpZCpay")
    Call<NormalBody> wxHelpZCpay(@Field("orderId") long orderId);

    /**
     * Same single orderId field as wxHelpZXpay; only the path differs.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/aliHelpZXpay")
    Call<NormalBody> aliHelpZXpay(@Field("orderId") long orderId);

    /**
     * Same single orderId field as wxHelpZCpay, under its own path.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/aliHelpZCpay")
    Call<NormalBody> aliHelpZCpay(@Field("orderId") long orderId);

    //同单司机
    @GET("driver/api/rest/v4/sameOrderEmploys")
    Call<NormalBody> sameOrderEmploys(@Query("employToken") String employToken, @Query("orderId") Long orderId);

    //转单
    @GET("driver/api/rest/v4/queryZhuandanEmploys")
    Call<NormalBody> queryZhuandanEmploys(@Query("employToken") String employToken, @Query("orderId") long orderId);

    /**
     * Both ids are boxed, so a null one is simply missing from the form.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/djZhuandan")
    Call<NormalBody> djZhuandan(@Field("driverId") Long driverId, @Field("orderId") Long orderId);

    //取消订单
    @FormUrlEncoded
    @POST("driver/api/rest/v4/cancelOrder")
    Call<NormalBody> cancelOrder(@Field("employToken") String employToken, @Field("orderId") Long orderId,
                                 @Field("orderType") String orderType, @Field("cause") String cause);

    //任意地址
    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    //司机状态和轨迹点上传
    @FormUrlEncoded
    @POST("driver/api/rest/v4/uploadStatus")
    Call<NormalBody> uploadStatus(@Field("employToken") String employToken, @Field("status") int status,
                                  @Field("latitude") double latitude, @Field("longitude") double longitude,
                                  @Field("points") String points);

    //结算订单
    @FormUrlEncoded
    @POST("driver/api/rest/v4/finishOrder")
    Call<NormalBody> finishOrder(@Field("employToken") String employToken, @Field("orderId") long orderId,
                                 @Field("orderType") String orderType, @Field("shouldCash") double shouldCash,
                                 @Field("mileage") double mileage,
                                 @Field("waitedTime") int waitedTime, @Field("travelTime") int travelTime,
                                 @Field("guoluMoney") double guoluMoney, @Field("yuanchengMoney") double yuanchengMoney,
                                 @Field("otherMoney") double otherMoney, @Field("weight") String weight,
                                 @Field("memo") String memo);

    //最新版本
    @GET("driver/api/rest/v4/getNewestVersion")
    Call<NormalBody> getNewestVersion();
}
