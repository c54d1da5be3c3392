/*
 * Defines the three roles of the designated-driving make-up order screen in a model–view–presenter
 * split. The model returns each server request as an RxJava Observable. The presenter exposes void
 * entry points that the fragment calls from user events. Results travel back to the screen only
 * through the view's callbacks. DaijiaModelImpl implements the model and DaijiaFragment implements
 * the view.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.daijia;

import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;

import rx.Observable;

import mvp.base.SubscriptionHolder;

public interface DaijiaContract {

    /**
     * Every method returns an Observable rather than a value, so the caller is not blocked. In
     * DaijiaModelImpl each one runs its request on an I/O thread and delivers on the main thread.
     * ruleAreaId may be null, which the fragment uses to mean the default pricing rule.
     */
    interface DaijiaModel {
        /**
         * 获取乘客信息
         */
        Observable<PassengerBean> requestPassenger(String phone);

        /**
         * 获取估价
         */
        Observable<EsMoneyResult> requestEstimate(double mileage, int minutes, Long ruleAreaId, String phone);

        /**
         * 创建代驾单
         */
        Observable<Long> createOrder(String startAddr, Double lng, Double lat, String pname, String passengerPhone, Long appointTime, String endAddr, Double endLng, Double endLat, Boolean buy, Boolean buyCardInsurance, Double cost, Long ruleAreaId);

        /**
         * 获取代驾单
         */
        Observable<DJOrder> requestOrderDetail(Long orderId);
    }


    /**
     * None of these methods returns a value, so any result has to come back through DaijiaView
     * callbacks such as showPassenger, showEstimate, onMileageUpdated or navigateToOrder.
     */
    interface DaijiaPresenter {
        /**
         * 获取乘客信息
         */
        void loadPassenger(String phone);

        /**
         * 获取代驾估价
         */
        void updateEstimate(double mileage, int minutes, Long ruleAreaId, String phone);

        /**
         * 选择时间
         */
        void pickOrderTime(TextView orderTimeBtn);

        /**
         * 获取订单
         */
        void loadOrderDetail(Long orderId);

        /**
         * 创建订单
         */
        void submitOrder(String startAddr, Double lng, Double lat, String pname, String passengerPhone, Long appointTime, String endAddr, Double endLng, Double endLat, Boolean buy, Boolean buyCardInsurance, Double cost, Long ruleAreaId);

        /**
         * 更新里程
         */
        void updateLocations(double latitude, double longitude, double endLatitude, double endLongitude);
    }


    /**
     * Callbacks the presenter drives. getSubscriptionHolder returns the fragment's SubscriptionHolder.
     */
    interface DaijiaView {
        /**
         * 获取View的RxLife
         */
        SubscriptionHolder getSubscriptionHolder();

        /**
         * 显示乘客信息
         */
        void showPassenger(PassengerBean passengerBean);

        /**
         * 显示估价
         */
        void showEstimate(EsMoneyResult esMoneyResult);

        /**
         * 显示加载
         */
        void showLoading();

        /**
         * 隐藏加载
         */
        void hideLoading();

        /**
         * 设置时间
         */
        void setOrderTime(Long time);

        /**
         * 里程更新
         */
        void onMileageUpdated(Double mileage, int minutes);

        /**
         * 返回是否加载中
         */
        boolean isLoading();

        /**
         * 跳转到订单页面
         */
        void navigateToOrder(Long orderId);
    }


}
