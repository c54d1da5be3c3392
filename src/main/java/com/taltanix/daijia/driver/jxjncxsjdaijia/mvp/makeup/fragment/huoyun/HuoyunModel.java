/*
 * Wraps the three network calls the freight form needs. Each method takes an observable from
 * ServiceManager's API objects and unwraps the response with HttpResultFunc. It runs the request
 * on RxJava's io scheduler and delivers results on the Android main thread, so presenter callbacks
 * may touch views directly.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.huoyun;

import android.content.Context;

import app.network.api.ServiceManager;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import rx.Observable;

public class HuoyunModel implements HuoyunContract.Model {
  /**
   * Handed to every HttpResultFunc built here.
   */
  private Context context;

  public HuoyunModel(Context context) {
    this.context = context;
  }

  @Override
  public Observable<EsMoneyResult> fetchEsMoney(double distance, int time) {
    // getPrice takes time before distance, the reverse of this method's parameters, and adds the
    // current driver ID from DriverApp.
    return ServiceManager.getInstance().driverApi.getPrice(
        time, distance, DriverApp.getInstance().getDriverId(), "YOUR_APP_KEY")
        .map(new HttpResultFunc<>(context))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<HYOrder> fetchOrder(Long orderId) {
    // Order lookup goes through weixinApi, not driverApi like the other two calls.
    return ServiceManager.getInstance().weixinApi.findFreightOrder(orderId, "YOUR_APP_KEY")
        .map(new HttpResultFunc<>(context))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
  }

  /**
   * Emits the Long the server returns for the new order; the presenter treats it as the order ID.
   */
  @Override
  public Observable<Long> createOrder(String startPlace, Double startLat, Double startLng,
                               Long startTime, String phone, String contacts,
                               String customerRemark, Boolean movable, Boolean receipt,
                               Boolean returnMoney, Double returnMoneyAmount, Double expectFee,
                               String jsonWaitList) {
    // The API takes the employ token first and the app key between contacts and customerRemark,
    // unlike the interface order. Keep the positions aligned when adding fields. getDriverInfo()
    // must return non-null here or this line throws.
    return ServiceManager.getInstance().driverApi.fillOrderFreight(DriverApp.getInstance().getDriverInfo().employToken,
        startPlace, startLat, startLng, startTime, phone, contacts,
        "YOUR_APP_KEY", customerRemark, movable, receipt, returnMoney, returnMoneyAmount, expectFee, jsonWaitList)
        .map(new HttpResultFunc<>(context))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
  }
}
