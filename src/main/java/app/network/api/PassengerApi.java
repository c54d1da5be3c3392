/*
 * Declares the passenger account calls as a Retrofit interface that ServiceManager builds against
 * the member host. Each call returns an Observable of EmResult wrapping a PassengerBean, and the
 * request runs when that Observable is subscribed.
 */
package app.network.api;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EmResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PassengerApi {

    @FormUrlEncoded
    @POST("api/passengers/v4/create")
    Observable<EmResult<PassengerBean>> createPassenger(@Field("phone") String phone, @Field("companyId") Long companyId,
                                      @Field("companyName") String companyName, @Field("appKey") String appKey,
                                      @Field("name") String name, @Field("channel_name") String channelName);

    @GET("api/passengers/v4/findone")
    Observable<EmResult<PassengerBean>> findPassenger(@Query("phone") String phone, @Query("appKey") String appKey);

    /**
     * idCard and idCardNo go out as two separate query values; any left null is omitted.
     */
    @GET("api/passengers/v4/getCompanyPassenger")
    Observable<EmResult<PassengerBean>> getCompanyPassenger(@Query("idCard") String idCard, @Query("companyId") Long companyId,
                                      @Query("companyName") String companyName, @Query("appKey") String appKey,
                                      @Query("phone") String phone, @Query("idCardNo") String idCardNo);

}
