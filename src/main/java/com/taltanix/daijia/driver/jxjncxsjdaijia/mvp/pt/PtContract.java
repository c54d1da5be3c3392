package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt;

import net.api.BasePresenter;
import net.api.BaseView;
import base.OrderApi;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;

import hl.d_2;

public interface PtContract {
    interface PtModel extends OrderApi {
        d_2<PTOrder> loadPtOrder(long order_id);

        d_2<Object> updateOrderFlag(long id, String mobile, Boolean flag);

        d_2<Object> updateOrderStatus(long id, String mobile, int status);
    }

    interface PtView extends BaseView {
    }

    abstract class PtPresenter extends BasePresenter {

        /**
         * latitude is a String, while longitude and distance are doubles.
         */
        abstract public void updateLocation(String latitude,double longitude,double distance);
    }
}
