/*
 * Declares the view, model and presenter roles for the freight order form: the presenter takes
 * requests from the view, calls the model's observables, and reports back through the view's
 * callbacks. The view also supplies the SubscriptionHolder in which the presenter keeps its
 * request subscriptions.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.huoyun;

import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.JingInfo;

import rx.Observable;
import mvp.base.SubscriptionHolder;

import java.util.List;

public interface HuoyunContract {

  interface HuoyunView {
    void showEsMoney(EsMoneyResult result);

    void showLoading();

    void hideLoading();

    void showRemarkDialog();

    SubscriptionHolder getSubscriptionHolder();

    boolean isLoading();

    /**
     * Receives the ID that was passed to acceptOrder, after the fetched order has been saved
     * locally.
     */
    void onOrderAccepted(Long orderId);

    /**
     * Null means the user picked "now"; otherwise it is the value from AppUtil.parseScheduleTime.
     */
    void setOrderTime(Long orderTime);

    /**
     * The presenter passes mileage in kilometres rounded to one decimal and time in whole minutes,
     * both taken from the first driving route.
     */
    void showRoute(Double mileage, int time);
  }

  interface Model {
    Observable<EsMoneyResult> fetchEsMoney(double distance, int time);

    Observable<HYOrder> fetchOrder(Long orderId);

    Observable<Long> createOrder(String startPlace, Double startLat, Double startLng,
                          Long startTime, String phone, String contacts,
                          String customerRemark, Boolean movable, Boolean receipt,
                          Boolean returnMoney, Double returnMoneyAmount, Double expectFee,
                          String jsonWaitList);
  }

  interface Presenter {
    void requestEsMoney(double distance, int time);

    void showTimePicker(TextView textView);

    void planRoute(JingInfo startInfo, JingInfo endInfo, List<JingInfo> jingInfoList);

    void acceptOrder(Long orderId);

    void createOrder(String startPlace, Double startLat, Double startLng,
                     Long startTime, String phone, String contacts,
                     String customerRemark, Boolean movable, Boolean receipt,
                     Boolean returnMoney, Double returnMoneyAmount, Double expectFee,
                     String jsonWaitList);
  }
}
