/*
 * Declares the three roles of one screen: a presenter interface whose methods start work, a model
 * interface whose methods each return an RxJava Observable, and a view interface that the
 * presenter calls back with results and loading state. A presenter call such as loadPrice or
 * submitOrder goes to the matching model Observable. Its result comes back through a view method
 * such as showPrice or onOrderSaved. The view also supplies the SubscriptionHolder that keeps each
 * request's subscription.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian;

import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianRoute;

import rx.Observable;
import mvp.base.SubscriptionHolder;

import java.util.List;

public interface ZhuanxianContract {
    interface ZhuanxianPresenter {
        void loadRoute();

        /**
         * The TextView passed in receives the chosen time label, and the parsed timestamp, or
         * null, is then reported through showScheduledTime.
         */
        void pickTime(TextView tvTime);

        /**
         * The twenty-nine arguments are passed on in the same order to
         * ZhuanxianModel.createZhuanxianOrder, so a change to this list must be made in both
         * signatures and in the implementations.
         */
        void submitOrder(Integer deliveryType,Long employeeId, String employeeName, String employeePhone, Long srcAreaId, String srcAreaName, String srcAddress, String srcExtAddress, Double srcLatitude, Double srcLongitude,
                         Long destAreaId, String destAreaName, Double destLatitude, Double destLongitude, Long routeId, String routeName, String flightNo, Long vanId,
                         String licenseNo, Integer paymentWay, Double payAmount, String couponCodes, Double totalDistance, Long expectTimestamp,
                         String contact, String contactPhone, String key_1, String key_2, String key_3);

        void loadPrice(Long vanId);

        void loadPassenger(String phone);

        void loadPassengerByCompany(String idCard, String phone);

        void loadOrder(Long orderId);
    }

    interface ZhuanxianView {
        void showPrice(ZhuanxianPrice price);

        void showTypes(List<ZCAndPTType> types);

        void showRoute(ZhuanxianRoute route);

        void showPassenger(PassengerBean passenger);

        /**
         * Receives the result of loadPassengerByCompany. showPassenger receives loadPassenger's
         * result and is also called with null when that lookup fails.
         */
        void showPassengerDetail(PassengerBean passengerBean);

        void showScheduledTime(Long timestamp);

        void onOrderSaved(Long orderId);

        void clearView();

        void showLoading();

        void hideLoading();

        SubscriptionHolder getSubscriptionHolder();

        /**
         * Checked by loadPrice so that a loading indicator already on screen is not shown a second
         * time.
         */
        boolean isLoadingShown();

        void onRefresh();
    }

    interface ZhuanxianModel {

        Observable<ZhuanxianRoute> loadRoute();

        Observable<Long> createZhuanxianOrder(Integer delivery_type,Long employeeId,String employeeName,String employeePhone,Long srcAreaId,String srcAreaName,String srcAddress,String srcExtAddress,Double srcLatitude,
                                              Double srcLongitude,Long destAreaId,String destAreaName,Double destLatitude,Double destLongitude,Long routeId,String routeName,String flightNo,
                                              Long vanId,String licenseNo,Integer paymentWay,Double payAmount,String couponCodes,Double totalDistance,Long expectTimestamp,String contact,String contactPhone,String key_1,String key_2,String key_3);

        Observable<ZhuanxianPrice> loadPrice(Long vanId);

        Observable<PassengerBean> loadPassenger(String phone);

        Observable<PassengerBean> loadPassengerByCompany(String idCard, String phone);

        Observable<ZXOrder> loadOrder(Long orderId);
    }
}
