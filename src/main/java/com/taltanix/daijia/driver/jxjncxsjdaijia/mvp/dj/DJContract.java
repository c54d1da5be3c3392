package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;

import net.api.BasePresenter;
import net.api.BaseView;
import base.OrderApi;
import rx.Observable;

/**
 * Groups the view, presenter and model types used by the DJ order flow.
 */
public interface DJContract {

    interface DJView extends BaseView {
    }

    abstract class DJPresenter extends BasePresenter {

        /**
         * The new destination: its name and coordinates.
         */
        public abstract void changeEndAddress(String place, double latitude, double longitude);
    }

    interface DJModel extends OrderApi {

        /**
         * waitedTime is the wait before the start, in minutes.
         */
        Observable<Object> startDrive(long orderId, String token, int waitedTime);

        Observable<Object> cancelOrder(long orderId, String reason);

        Observable<DJOrder> getOrder(long orderId);
    }

}
