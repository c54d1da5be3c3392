package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;

import net.api.BasePresenter;
import net.api.BaseView;
import base.OrderApi;
import hl.d_2;

/**
 * Groups the view, presenter and model types used by the DJ order flow.
 */
public interface DJContract {

    interface DJView extends BaseView {
    }

    abstract class DJPresenter extends BasePresenter {

        /**
         * The token is sent along with each position update.
         */
        public abstract void updateLocation(String token, double latitude, double longitude);
    }

    interface DJModel extends OrderApi {

        /**
         * status is an int code passed through to the server as given.
         */
        d_2<Object> updateOrderStatus(long orderId, String token, int status);

        d_2<DJOrder> getOrder(long orderId);
    }

}
