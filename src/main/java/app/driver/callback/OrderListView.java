package app.driver.callback;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NearDriver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PayRecord;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;

import java.util.List;

/**
 * What WorkPresenter reports to the work screen.
 */
public interface OrderListView {

    /**
     * A location fix broadcast by the location service; null when the broadcast had none.
     */
    void onLocationChanged(BDLocation location);

    void showNearDrivers(List<NearDriver> drivers);

    void onFileLoaded(byte[] bytes);

    /**
     * The stored driver was updated; re-read it.
     */
    void onDriverInfoUpdated();

    void hideLoading();

    void stopRefresh();

    void showOrders(List<BaseOrder> orders);

    void showPayments(List<PayRecord> records, double todayTotal, double yesterdayTotal);

    void showVoiceOrderCount(int count);

    /**
     * null when the driver has no pending voice order.
     */
    void showVoiceOrder(VoiceOrder voiceOrder);

    void showNotices(int notRead, NoticeResult notices);

    void onNoticesFailed();
}
