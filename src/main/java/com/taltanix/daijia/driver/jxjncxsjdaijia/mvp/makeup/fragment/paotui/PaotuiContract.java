/*
 * Declares the three roles of the errand-order screen. The model's calls each return an rx
 * Observable of one server result. The view is what the presenter drives with types, mileage,
 * prices, passenger data and loading state, and the presenter is what the view calls on user
 * input. Data flows from view to presenter to model, and results come back to the view through
 * these callbacks.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.paotui;

import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;

import rx.Observable;

import mvp.base.SubscriptionHolder;

import java.util.List;

public interface PaotuiContract {
    interface PaotuiModel {
        Observable<PassengerBean> fetchPassenger(String phone);

        /**
         * Takes zone before mileage, while PaotuiPresenter.requestEstimate takes mileage before
         * zone; weight travels as text.
         */
        Observable<Double> fetchPrice(Integer zone, Double mileage, Long areaId, String weight);

        Observable<PTOrder> fetchOrder(Long orderId);

        Observable<List<ZCAndPTType>> loadTypes();

        /**
         * Each end's coordinates go longitude first, then latitude; the Long result is the new
         * order id.
         */
        Observable<Long> createOrder(String startLocation,
                              Double startLongitude,
                              Double startLatitude,
                              String endLocation,
                              Double endLongitude,
                              Double endLatitude,
                              String contact,
                              String contactPhone,
                              String remarks,
                              Long errandType,
                              String weight);
    }

    /**
     * Implemented by PaotuiFragment, which stores what these callbacks deliver and reuses it in
     * later requests.
     */
    interface PaotuiView {
        SubscriptionHolder getSubscriptionHolder();

        //服务类型
        void showTypes(List<ZCAndPTType> typeList);

        //预览的价格
        void showEstimatedPrice(Double price);

        void onRefresh();

        //显示符合条件的乘客
        void showPassenger(PassengerBean passenger);

        void showLoading();

        void hideLoading();

        //预约时间
        void setOrderTime(Long orderTime);

        //订单生成，跳转
        void onOrderCreated(Long orderId);

        //设置里程
        void showMileage(Double mileage, int zone);

        //Poi拾取，修正位置信息
        void onLocationPicked(PoiInfo poi);

        boolean isLoading();

        void showRemarkDialog();
    }

    interface PaotuiPresenter {
        //计算金额
        void requestEstimate(double mileage, int zone, Long areaId, String weight);

        void start();

        void loadOrder(Long orderId);

        void showTimePicker(TextView options);

        void loadPassenger(String phone);

        /**
         * Takes latitude before longitude for each point, the reverse of the order submitOrder
         * uses.
         */
        void requestRoutePrice(double startLatitude, double startLongitude, double endLatitude, double endLongitude);

        /**
         * Mirrors PaotuiModel.createOrder argument for argument, coordinates included.
         */
        void submitOrder(String startLocation,
                         Double startLongitude,
                         Double startLatitude,
                         String endLocation,
                         Double endLongitude,
                         Double endLatitude,
                         String contact,
                         String contactPhone,
                         String remarks,
                         Long errandType,
                         String weight);
    }
}
