/*
 * Implements the home screen's network calls on top of the shared ServiceManager's driverApi.
 * Every method follows one pipeline: take the raw service observable, map its wrapped response
 * through an HttpResultFunc built with the stored context, run the request on the io scheduler and
 * deliver the result on the Android main thread. The methods only build observables; the presenter
 * subscribes to them and keeps the resulting subscriptions.
 */
package driver.home;

import android.content.Context;

import app.network.api.ServiceManager;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HomeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NearDriver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeQueryResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.List;

/**
 *
 * 司机主页网络实现
 *
 */

public class DriverApiImpl implements DriverHomeContract.DriverApi{

    /**
     * Kept only so that each HttpResultFunc gets a context while mapping responses.
     */
    private Context context;

    public DriverApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<NearDriver>> getNearDrivers(String token, Double lat, Double lng) {
        // Note that lng is passed before lat to queryNearDrivers, the reverse of this method's own
        // parameter order; keep that order if either signature changes.
        return ServiceManager.getInstance()
                .driverApi
                .queryNearDrivers(token, lng, lat)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DriverInfo> getDriverInfo(String token) {
        return ServiceManager.getInstance()
                .driverApi
                .getEmployInfo(token)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HomeResult> getHomeTasks(String token) {
        // Returns the whole HomeResult; the presenter splits it into per-type order lists.
        return ServiceManager.getInstance()
                .driverApi
                .indexOrders(token)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PaymentResult> getPayment(String token) {
        return ServiceManager.getInstance()
                .driverApi
                .indexPayments(token)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VoicePageResult> getVoiceList(int page, int size, Long companyId) {
        // Unlike the token-based calls, this query is keyed only by page, size and company id.
        return ServiceManager.getInstance()
                .driverApi
                .queryVoices(page, size, companyId)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<VoiceOrder>> getVoiceOrders(Long driverId) {
        // driverId is unboxed here, so a null id throws NullPointerException while the observable
        // is being built, before any request is made.
        return ServiceManager.getInstance()
                .driverApi
                .queryVoiceOrders(driverId.longValue())
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NoticeQueryResult> getNotice(String token, int page, int size) {
        return ServiceManager.getInstance()
                .driverApi
                .queryNotice(token, page, size)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> reportLocation(String token, String deviceId, double lat, double lng) {
        // Location reports go to the loginRecord endpoint together with the device id; the
        // presenter's subscriber does nothing with the Object result.
        return ServiceManager.getInstance()
                .driverApi
                .loginRecord(token, deviceId, lat, lng)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
