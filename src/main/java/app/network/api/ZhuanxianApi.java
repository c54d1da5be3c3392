/*
 * Declares two Retrofit calls for zhuanxian: fetching a driver's route and creating an order. Each
 * returns an RxJava Observable of EmResult, and nothing is sent until it is subscribed.
 */
package app.network.api;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EmResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianRoute;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ZhuanxianApi {

    /**
     * driverId is a primitive long, so it is always in the query, 0 included.
     */
    @GET("api/zhuanxian/getRoute")
    Observable<EmResult<ZhuanxianRoute>> getRoute(@Query("driverId") long driverId, @Query("appKey") String appKey);

    /**
     * Every parameter is boxed, so any null is left out of the form rather than sent empty. The
     * keys mix snake_case (delivery_type, key_1 to key_3) with camelCase and must stay as written,
     * because Retrofit sends the annotation text as the key. The destination has no street
     * address, only area and coordinates.
     */
    @FormUrlEncoded
    @POST("api/zhuanxian/createOrder")
    Observable<EmResult<Long>> createOrder(@Field("delivery_type") Integer deliveryType, @Field("employeeId") Long employeeId,
                                           @Field("employeeName") String employeeName, @Field("employeePhone") String employeePhone,
                                           @Field("srcAreaId") Long srcAreaId, @Field("srcAreaName") String srcAreaName,
                                           @Field("srcAddress") String srcAddress, @Field("srcExtAddress") String srcExtAddress,
                                           @Field("srcLatitude") Double srcLatitude, @Field("srcLongitude") Double srcLongitude,
                                           @Field("destAreaId") Long destAreaId, @Field("destAreaName") String destAreaName,
                                           @Field("destLatitude") Double destLatitude, @Field("destLongitude") Double destLongitude,
                                           @Field("routeId") Long routeId, @Field("routeName") String routeName,
                                           @Field("flightNo") String flightNo, @Field("vanId") Long vanId,
                                           @Field("licenseNo") String licenseNo, @Field("paymentWay") Integer paymentWay,
                                           @Field("payAmount") Double payAmount, @Field("couponCodes") String couponCodes,
                                           @Field("totalDistance") Double totalDistance, @Field("expectTimestamp") Long expectTimestamp,
                                           @Field("contact") String contact, @Field("contactPhone") String contactPhone,
                                           @Field("key_1") String key1, @Field("key_2") String key2, @Field("key_3") String key3);
}
