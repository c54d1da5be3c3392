/*
 * Declares the Retrofit endpoints for freight, errand and zhuanche orders, and each returns an
 * RxJava Observable of EmResult wrapping the reply's payload. GET methods put their arguments in
 * the query string, while form-encoded POST methods send them as form fields. The request is made
 * only when the Observable is subscribed, so building the call alone sends nothing. Every method
 * takes an appKey, and most order actions also send employToken, so a caller needs both before any
 * call. Boxed parameters may be null, which Retrofit leaves out of the request, while primitive
 * ones are always sent.
 */
package app.network.api;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EmResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative to the base URL of whichever Retrofit instance creates this interface, so one
 * base serves all three order kinds.
 */
public interface CommonApi {
    //货运订单
    @GET("api/freight/v4/findOrder")
    Observable<EmResult<HYOrder>> findFreightOrder(@Query("orderId") Long orderId, @Query("appKey") String appKey);

    /**
     * Unlike updateStatus, finishOrder and confirmOrder below, this freight write also sends
     * employToken with orderId; its reply has no typed payload (Object).
     */
    @FormUrlEncoded
    @POST("api/freight/v4/confirmStart")
    Observable<EmResult<Object>> confirmStart(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    /**
     * Sends only orderId and appKey, and no argument names a target status.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/updateStatus")
    Observable<EmResult<Object>> updateStatus(@Field("orderId") long orderId, @Field("appKey") String appKey);

    /**
     * Same two fields as updateStatus; nothing identifies the driver, so the order id alone
     * selects what is finished.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/finishOrder")
    Observable<EmResult<Object>> finishOrder(@Field("orderId") long orderId, @Field("appKey") String appKey);

    /**
     * remark is a String and may be null, in which case Retrofit omits the field from the form;
     * orderId, a primitive long, is always sent.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/sendRemark")
    Observable<EmResult<Object>> sendRemark(@Field("orderId") long orderId, @Field("employToken") String employToken,
                                            @Field("remark") String remark, @Field("appKey") String appKey);

    /**
     * Takes both orderId and cargoId as primitive longs, so neither can be left out of the form.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/confirmOrder")
    Observable<EmResult<Object>> confirmOrder(@Field("orderId") long orderId, @Field("cargoId") long cargoId, @Field("appKey") String appKey);

    //跑腿
    @GET("api/errand/v4/findTypes")
    Observable<EmResult<List<ZCAndPTType>>> findTypes(@Query("companyId") Long companyId, @Query("employToken") String employToken,
                                                      @Query("appKey") String appKey);

    /**
     * Every parameter is boxed, so a null zone, mileage or areaId drops that key from the query.
     * weight travels as text, and the estimate comes back as a Double payload.
     */
    @GET("api/errand/v4/estimatePrice")
    Observable<EmResult<Double>> estimatePrice(@Query("zone") Integer zone, @Query("mileage") Double mileage, @Query("areaId") Long areaId,
                                               @Query("appKey") String appKey, @Query("weight") String weight);

    /**
     * Builds an errand order from start and end addresses with coordinates, a contact, remarks, a
     * type id and a weight string, and the reply's payload is a Long. For both ends longitude is
     * passed before latitude, so swapped arguments would misplace the points.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/createOrder")
    Observable<EmResult<Long>> createOrder(@Field("employToken") String employToken, @Field("startLocation") String startLocation,
                                           @Field("startLongitude") Double startLongitude, @Field("startLatitude") Double startLatitude,
                                           @Field("endLocation") String endLocation, @Field("endLongitude") Double endLongitude,
                                           @Field("endLatitude") Double endLatitude, @Field("contact") String contact,
                                           @Field("contactPhone") String contactPhone, @Field("remarks") String remarks,
                                           @Field("errandType") Long errandType, @Field("appKey") String appKey,
                                           @Field("weight") String weight);

    /**
     * Looks up an errand order; the freight and zhuanche lookups are separate methods with their
     * own paths and result types.
     */
    @GET("api/errand/v4/findOrder")
    Observable<EmResult<PTOrder>> findOrder(@Query("orderId") Long orderId, @Query("appKey") String appKey);

    //跑腿抢单池
    @GET("api/errand/v4/queryPoolOrders")
    Observable<EmResult<List<PTOrder>>> queryPoolOrders(@Query("employToken") String employToken, @Query("appKey") String appKey);

    /**
     * The errand accept, refuse, arrive and startDrive calls all identify the driver by
     * employToken and the order by a primitive orderId.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/acceptOrder")
    Observable<EmResult<Object>> acceptErrandOrder(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    /**
     * remark is the text sent with a refusal; a null remark drops the field.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/refuseOrder")
    Observable<EmResult<Object>> refuseErrandOrder(@Field("orderId") long orderId, @Field("employToken") String employToken,
                                                   @Field("remark") String remark, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/arrivePlace")
    Observable<EmResult<Object>> arriveErrandPlace(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    /**
     * waitedTime is a primitive int, so it is always sent, 0 included.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/startDrive")
    Observable<EmResult<Object>> startErrandDrive(@Field("orderId") long orderId, @Field("employToken") String employToken,
                                                  @Field("waitedTime") int waitedTime, @Field("appKey") String appKey);

    /**
     * Replaces the destination with toPlace and its coordinates; here latitude comes before
     * longitude, the reverse of createOrder.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/changeToPlace")
    Observable<EmResult<Object>> changeErrandEnd(@Field("orderId") long orderId, @Field("employToken") String employToken,
                                                 @Field("toPlace") String toPlace, @Field("latitude") double latitude,
                                                 @Field("longitude") double longitude, @Field("appKey") String appKey);

    /**
     * Uses the freight path and identifies the driver by a numeric employId rather than
     * employToken, so the caller needs the driver's id and not only the token.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/acceptOrder")
    Observable<EmResult<Object>> acceptFreightOrder(@Field("orderId") long orderId, @Field("employId") long employId, @Field("appKey") String appKey);

    //专车
    @GET("api/zhuanche/v4/findOrder")
    Observable<EmResult<ZCOrder>> findZhuanOrder(@Query("orderId") Long orderId, @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/acceptOrder")
    Observable<EmResult<Object>> acceptZhuanOrder(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/refuseOrder")
    Observable<EmResult<Object>> refuseZhuanOrder(@Field("orderId") long orderId, @Field("employToken") String employToken,
                                                  @Field("remark") String remark, @Field("appKey") String appKey);

    /**
     * Zhuanche has separate arriveStart and arrivePlace steps, whereas errands expose only
     * arrivePlace.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/arriveStart")
    Observable<EmResult<Object>> arriveZhuanStart(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/arrivePlace")
    Observable<EmResult<Object>> arriveZhuanPlace(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    /**
     * Same fields as startErrandDrive, but on the zhuanche path.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/startDrive")
    Observable<EmResult<Object>> startZhuanDrive(@Field("orderId") long orderId, @Field("employToken") String employToken,
                                                 @Field("waitedTime") int waitedTime, @Field("appKey") String appKey);

    /**
     * Same fields and argument order as changeErrandEnd, latitude before longitude.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/changeToPlace")
    Observable<EmResult<Object>> changeZhuanEnd(@Field("orderId") long orderId, @Field("employToken") String employToken,
                                                @Field("toPlace") String toPlace, @Field("latitude") double latitude,
                                                @Field("longitude") double longitude, @Field("appKey") String appKey);

    //专车 (zhuancheApi)
    @GET("api/zhuanche/v4/findTypes")
    Observable<EmResult<List<ZCAndPTType>>> findZhuancheTypes(@Query("companyId") Long companyId, @Query("employToken") String employToken,
                                                              @Query("appKey") String appKey);

    /**
     * serverTime, the three prices, budgetPay, travelTime and mileage are boxed, so any left null
     * is omitted rather than sent as zero. flightNo, trainNo and voiceId likewise drop out when
     * null. Start and end take latitude before longitude, the reverse of the errand createOrder.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/createOrder")
    Observable<EmResult<Long>> createZhuancheOrder(@Field("employToken") String employToken, @Field("passengerName") String passengerName,
                                                   @Field("passengerPhone") String passengerPhone, @Field("serverTime") Long serverTime,
                                                   @Field("startAddress") String startAddress, @Field("startLat") Double startLat,
                                                   @Field("startLng") Double startLng, @Field("endAddress") String endAddress,
                                                   @Field("endLat") Double endLat, @Field("endLng") Double endLng,
                                                   @Field("areaId") Long areaId, @Field("typeId") Long typeId,
                                                   @Field("flightNo") String flightNo, @Field("trainNo") String trainNo,
                                                   @Field("budgetPay") Double budgetPay, @Field("travelTime") Integer travelTime,
                                                   @Field("mileage") Double mileage, @Field("startPrice") Double startPrice,
                                                   @Field("mileagePrice") Double mileagePrice, @Field("travelTimePrice") Double travelTimePrice,
                                                   @Field("voiceId") Long voiceId, @Field("appKey") String appKey);
}
