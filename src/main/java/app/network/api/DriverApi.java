/*
 * Declares the driver back end's HTTP calls as a Retrofit interface. ServiceManager builds an
 * implementation against one base URL, and each method becomes a request to its relative path.
 * Every method returns an RxJava Observable of EmResult wrapping its payload type. GET methods put
 * arguments in the query string, @FormUrlEncoded POSTs send them as a form body, and employApply
 * sends a multipart body. Nothing is sent until the Observable is subscribed, and each
 * subscription issues the request again.
 */
package app.network.api;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EmResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HomeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NearDriver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeQueryResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianPrice;

import okhttp3.MultipartBody;
import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Boxed parameters such as Long, Integer or Double may be null, and Retrofit then leaves that
 * query or form field out; primitive ones (int, long, double) are always sent.
 */
public interface DriverApi {
    //获取语音列表
    @GET("driver/api/rest/v4/queryVoices")
    Observable<EmResult<VoicePageResult>> queryVoices(@Query("page") int page, @Query("rows") int rows, @Query("companyId") Long companyId);

    /**
     * driverId is a primitive long, so it is always present in the query.
     */
    @GET("driver/api/rest/v4/queryByDriverId")
    Observable<EmResult<List<VoiceOrder>>> queryVoiceOrders(@Query("driverId") long driverId);

    /**
     * Each of the sixteen parameters is a MultipartBody.Part built by the caller, carrying its own
     * part name; Retrofit skips any part passed as null.
     */
    @Multipart
    @POST("driver/api/rest/v4/employApply")
    Observable<EmResult<Object>> employApply(@Part MultipartBody.Part account, @Part MultipartBody.Part name, @Part MultipartBody.Part phone
            , @Part MultipartBody.Part plate, @Part MultipartBody.Part idCardNum, @Part MultipartBody.Part typeId, @Part MultipartBody.Part idCardImage
            , @Part MultipartBody.Part skillImage, @Part MultipartBody.Part taxi, @Part MultipartBody.Part touxin, @Part MultipartBody.Part otheridCardImg
            , @Part MultipartBody.Part licenceImg, @Part MultipartBody.Part vehicleLicense, @Part MultipartBody.Part licenseAddr
            , @Part MultipartBody.Part googServiceCard, @Part MultipartBody.Part otherDrivingCard);

    /**
     * The path starts with api/ rather than driver/, but it still resolves against the same base
     * URL as every other method here.
     */
    @GET("api/freight/v4/getPrice")
    Observable<EmResult<EsMoneyResult>> getPrice(@Query("time") Integer time, @Query("mileage") Double mileage,
                                                 @Query("driverId") Long driverId,@Query("appKey") String appKey);

    /**
     * Same path, field and DJOrder result as getDjOrderInfo, so either can be called.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/getOrderInfo")
    Observable<EmResult<DJOrder>> getOrderInfo(@Field("orderId") Long orderId);

    /**
     * Six query values, all boxed; any left null is dropped from the URL.
     */
    @GET("common/api/rest/v4up/getZhuanPrice")
    Observable<EmResult<EsMoneyResult>> getZhuanPrice(@Query("areaId") Long areaId, @Query("time") Integer time, @Query("mileage") Double mileage,
                                                      @Query("passengerPhone") String passengerPhone, @Query("serviceType") String serviceType,
                                                      @Query("carTypeId") Long carTypeId);

    /**
     * acceptTask and refuseTask both identify the driver by employToken, and refuseTask also sends
     * a cause text.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/acceptTask")
    Observable<EmResult<Object>> acceptTask(@Field("orderId") Long orderId,@Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/refuseTask")
    Observable<EmResult<Object>> refuseTask(@Field("orderId") Long orderId,@Field("employToken") String employToken,@Field("cause") String cause);

    /**
     * Sends the new destination text with its latitude before its longitude.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/changeToPlace")
    Observable<EmResult<Object>> changeToPlace(@Field("orderId") Long orderId,@Field("employToken") String employToken,@Field("toPlace") String toPlace,@Field("latitude") Double latitude,@Field("longitude") Double longitude);

    @GET("driver/api/rest/v4/getSettings")
    Observable<EmResult<SettingInfo>> getSettings(@Query("employToken") String employToken);

    /**
     * The path is under member/ while the service uses the driver base URL; latitude and longitude
     * here are primitives and cannot be omitted.
     */
    @GET("member/api/rest/v3/getCompany")
    Observable<EmResult<Long>> getCompany(@Query("acKey") String acKey, @Query("latitude") double latitude,
                                          @Query("longitude") double longitude);

    /**
     * The argument order here is longitude, then latitude.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/queryNearDrivers")
    Observable<EmResult<List<NearDriver>>> queryNearDrivers(@Field("employToken") String employToken, @Field("longitude") Double longitude, @Field("latitude") Double latitude);

    @GET("driver/api/rest/v4/getMyPrice")
    Observable<EmResult<EsMoneyResult>> getMyPrice(@Query("employToken") String employToken, @Query("time") Integer time, @Query("mileage") Double mileage, @Query("areaId") Long areaId, @Query("phone") String phone);

    @GET("driver/api/rest/v4/queryNotice")
    Observable<EmResult<NoticeQueryResult>> queryNotice(@Query("employToken") String employToken, @Query("page") Integer page, @Query("limit") Integer limit);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/arrivePlace")
    Observable<EmResult<Object>> arrivePlace(@Field("employToken") String employToken, @Field("orderId") Long orderId);

    /**
     * The form key is spelled waiteTime as written; a null Integer leaves it out.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/startDrive")
    Observable<EmResult<Object>> startDrive(@Field("employToken") String employToken, @Field("orderId") Long orderId, @Field("waiteTime") Integer waiteTime);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/loginRecord")
    Observable<EmResult<Object>> loginRecord(@Field("employToken") String employToken, @Field("mac") String mac,
                                             @Field("lat") Double lat, @Field("lng") Double lng);

    /**
     * Takes latitude before longitude, the opposite of fillOrderV4; the three Boolean flags and
     * two Double amounts are boxed, so null leaves them out of the form.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/fillOrderFreight")
   Observable<EmResult<Long>> fillOrderFreight(@Field("employToken") String employToken, @Field("fromPlace") String fromPlace, @Field("clientLatitude") Double clientLatitude,
                                         @Field("clientLongitude") Double clientLongitude, @Field("startTime") Long startTime,@Field("passengerPhone") String passengerPhone,
                                         @Field("passengerName") String passengerName,@Field("appKey") String appKey,@Field("memo")String memo,
                                               @Field("flitting") Boolean flitting,@Field("receipt") Boolean receipt,@Field("receivedPay") Boolean receivedPay,
                                               @Field("payMount")Double payMount,@Field("budgetPay")Double budgetPay,@Field("waypoint") String waypoint);

    /**
     * Takes longitude before latitude for both points, so callers passing coordinates by position
     * must follow each method's own order.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/fillOrderV4")
    Observable<EmResult<Long>> fillOrderV4(@Field("employToken") String employToken, @Field("fromPlace") String fromPlace, @Field("clientLongitude") Double clientLongitude,
                                          @Field("clientLatitude") Double clientLatitude, @Field("clientName") String clientName, @Field("clientPhone") String clientPhone,
                                          @Field("serverTimeStamp") Long serverTimeStamp, @Field("toPlace") String toPlace, @Field("toPlaceLongitude") Double toPlaceLongitude,
                                          @Field("toPlaceLatitude") Double toPlaceLatitude, @Field("djxNeed") Boolean djxNeed, @Field("ywxNeed") Boolean ywxNeed,
                                          @Field("budgetPay") Double budgetPay, @Field("areaId") Long areaId);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/modifyPass")
    Observable<EmResult<Object>> modifyPass(@Field("employToken") String employToken, @Field("oldPass") String oldPass, @Field("newPass") String newPass);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/getOrderInfo")
    Observable<EmResult<DJOrder>> getDjOrderInfo(@Field("orderId") Long orderId);

    /**
     * Unlike getOrderInfo, this is a GET and sends employToken along with the order id.
     */
    @GET("driver/api/rest/v4/getZhuanxianOrderInfo")
    Observable<EmResult<ZXOrder>> getZhuanxianOrderInfo(@Query("orderId") Long orderId,@Query("employToken")String employToken);

    @GET("driver/api/rest/v4/getEmploy2")
    Observable<EmResult<DriverInfo>> getEmployInfo(@Query("employToken") String employToken);

    /**
     * Only the line id is sent; there is no token.
     */
    @GET("api/zhuanxian/getPrice")
    Observable<EmResult<ZhuanxianPrice>> getZhuanxianPrice(@Query("lineId") Long lineId);

    /**
     * indexOrders and indexPayments take only employToken and return HomeResult and PaymentResult
     * payloads.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexOrders")
    Observable<EmResult<HomeResult>> indexOrders(@Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexPayments")
    Observable<EmResult<PaymentResult>> indexPayments(@Field("employToken") String employToken);

    /**
     * Posts only orderId and cause, with no employToken.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/cancelOrder")
    Observable<EmResult<Object>> cancelOrder(@Field("orderId") Long orderId, @Field("cause") String cause);
}
