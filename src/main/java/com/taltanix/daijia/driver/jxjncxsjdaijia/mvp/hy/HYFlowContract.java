package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;

import net.api.BasePresenter;
import net.api.BaseView;
import base.OrderApi;
import hl.d_2;

/**
 * Groups the view, model and presenter contracts for the HY order flow.
 */
public interface HYFlowContract {

    interface HYFlowView extends BaseView {

    }

    interface HYFlowModel extends OrderApi{
        d_2<HYOrder> getOrder(long orderId);

        /**
         * Unlike startDrive, this takes an employId instead of a token.
         */
        d_2<Object> acceptOrder(long orderId, long employId);

        d_2<Object> startDrive(long orderId, String token, int waitedTime);
    }

    abstract class HYFlowPresenter extends BasePresenter{
        public abstract void loadOrder(long orderId);

        public abstract void updateLocation(String address, double latitude, double longitude);
    }
}
