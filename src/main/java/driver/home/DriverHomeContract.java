/*
 * Groups the three roles of the driver home screen: the view that renders results, the presenter
 * that loads and processes them, and the network layer that returns RxJava observables. The
 * presenter calls DriverApi, subscribes through the SubscriptionHolder the view supplies, and
 * reports back through HomeView methods.
 */
package driver.home;

import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HomeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NearDriver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeQueryResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PayRecord;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoicePageResult;

import rx.Observable;

import mvp.base.SubscriptionHolder;

import java.util.List;

/**
 *
 * 司机主页Contract
 *
 */

public interface DriverHomeContract {
    /**
     * Implemented by the screen; besides rendering, it must supply the SubscriptionHolder that the
     * presenter reads once at construction.
     */
    interface HomeView{
        SubscriptionHolder getSubscriptionHolder();
        void hideLoading();
        void showLoading();
        void showCurrentLocation(BDLocation location);
        void showOnline();
        void showOffline();
        void showNearDrivers(List<NearDriver> drivers);
        void showDriverInfo(DriverInfo info);
        void refreshDriverInfo();
        void showVoiceCount(int count);
        void showVoiceOrder(VoiceOrder voiceOrder);
        void showAddress(String address);
        void showMarker(View marker, int id, int layout);
        /**
         * Receives today's records plus the today and yesterday totals taken from a PaymentResult.
         */
        void showPayment(List<PayRecord> records, double todayTotal, double yesterdayTotal);
        /**
         * Called with the unread count and a notice only when the count is nonzero; showNoNotice
         * covers the rest.
         */
        void showNotice(int count, NoticeResult noticeResult);
        void showNoNotice();
        void clearOnlineTime();
        void showOnlineTime(String timeInfo);
        void showHomeTasks(List<BaseOrder> orders);
        void showNoTasks();
        void showError();
    }

    /**
     * Load methods return nothing; their results reach the screen only through HomeView callbacks.
     */
    interface HomePresenter{
        void syncOrderFee(BaseOrder order);
        void loadNearDrivers(Double lat, Double lng);
        void loadVoiceList();
        void loadVoiceOrder();
        void loadDriverInfo();
        void loadNotice();
        /**
         * startOnlineTimer schedules repeated calls to showOnlineTime until stopTimer cancels
         * them.
         */
        void startOnlineTimer(long startTime);
        void showOnlineTime(long startTime);
        void loadHomeTasks();
        void loadPayment();
        void reverseGeocode(double lat, double lng);
        void reportLocation(double lat, double lng);
        void showAvatar(ImageView imageView, String url);
        void stopTimer();
        void startTimeKeeping();
        void stopTimeKeeping();
        boolean checkLocationEnabled();
        void initPush();
    }

    /**
     * Most calls take the employ token; the two voice queries take a driver or company id instead.
     */
    interface DriverApi{
        Observable<List<VoiceOrder>> getVoiceOrders(Long driverId);
        Observable<VoicePageResult> getVoiceList(int page, int size, Long companyId);
        Observable<List<NearDriver>> getNearDrivers(String token, Double lat,Double lng);
        Observable<DriverInfo> getDriverInfo(String token);
        Observable<NoticeQueryResult> getNotice(String token, int page, int size);
        Observable<Object> reportLocation(String token, String deviceId, double lat, double lng);
        Observable<HomeResult> getHomeTasks(String token);
        Observable<PaymentResult> getPayment(String token);
    }

}
