/*
 * Runs the freight order form's logic on top of HuoyunModel and Baidu's RoutePlanSearch. Price
 * requests and route searches show the view's loading indicator. Route results arrive
 * asynchronously in onGetDrivingRouteResult, which hides the indicator and converts the first
 * route to kilometres and minutes. createOrder chains into acceptOrder with the returned ID, and
 * acceptOrder fetches the full order, replaces the local copy, updates its DynamicOrder record and
 * then notifies the view.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.huoyun;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.JingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.OrderTimePickerDialog;

import app.util.AppLog;
import app.util.AppUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HuoyunPresenter implements OnGetRoutePlanResultListener, HuoyunContract.Presenter {
  private Context context;
  private HuoyunContract.HuoyunView view;
  private HuoyunContract.Model model;

  /**
   * One search object serves the presenter's lifetime with this as listener, so every planRoute
   * result comes back through onGetDrivingRouteResult.
   */
  private RoutePlanSearch routeSearch;

  public HuoyunPresenter(Context context, HuoyunContract.HuoyunView view) {
    this.context = context;
    this.view = view;
    model = new HuoyunModel(context);

    routeSearch = RoutePlanSearch.newInstance();
    routeSearch.setOnGetRoutePlanResultListener(this);
  }

  @Override
  public void requestEsMoney(double distance, int time) {
    // Skips showLoading when the indicator is already up, e.g. while a route search is still
    // pending.
    if (!view.isLoading()) {
      view.showLoading();
    }
    view.getSubscriptionHolder().subscribe(model
        .fetchEsMoney(distance, time)
        .subscribe(new MySubscriber<>(context, false, false, new HaveErrSubscriberListener<EsMoneyResult>() {
                  @Override
                  public void onNext(EsMoneyResult result) {
                    handleEsMoney(result);
                  }

                  // Hides the indicator before handing the result to the view; onError hides it
                  // and shows nothing, and the error code is not used.
                  public void handleEsMoney(EsMoneyResult result) {
                    view.hideLoading();
                    view.showEsMoney(result);
                  }

                  @Override
                  public void onError(int code) {
                    view.hideLoading();
                  }
                }
            )
        )
    );
  }

  @Override
  public void showTimePicker(TextView textView) {
    OrderTimePickerDialog.Builder builder = new OrderTimePickerDialog.Builder(context);
    builder.setTitle(context.getString(R.string.choice_time));
    // Cancel only dismisses, so the order time and the text stay as they were.
    builder.setNegativeButton(context.getString(R.string.cancel),
        (dialog, which) -> HuoyunPresenter.dismissDialog(dialog, which));
    builder.setPositiveButton(context.getString(R.string.ok),
        (dialog, which) -> applyTime(builder, textView, dialog, which));
    builder.create().show();
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Reads the picker's date, hour and minute strings, writes their display form into textView,
   * closes the dialog and passes the schedule to the view.
   */
  private void applyTime(OrderTimePickerDialog.Builder builder,
                         TextView textView,
                         DialogInterface dialog, int which) {
    // 当前选择的日期
    String pickerD = builder.getDate();
    // 当前选择的时间
    String pickerT = builder.getTime();
    // 当前选择的分钟
    String pickerM = builder.getMinute();
    // formatTime and the scheduledTime check below both key on the hour column showing
    // R.string.now, so the displayed text and the stored time agree.
    textView.setText(formatTime(pickerD, pickerT, pickerM));
    dialog.dismiss();

    // null when "now" was chosen
    Long scheduledTime = pickerT.equals(context.getString(R.string.now)) ?
        null : Long.valueOf(AppUtil.parseScheduleTime(pickerD, pickerT, pickerM));
    view.setOrderTime(scheduledTime);
  }

  @Override
  public void planRoute(JingInfo startInfo, JingInfo endInfo, List<JingInfo> pointList) {
    if (startInfo == null || endInfo == null) {
      return;
    }
    view.showLoading();
    PlanNode startNode = PlanNode.withLocation(new LatLng(startInfo.lat, startInfo.lng));
    PlanNode endNode = PlanNode.withLocation(new LatLng(endInfo.lat, endInfo.lng));
    List<PlanNode> midPoints = new ArrayList<>();
    if (pointList != null && pointList.size() > 0) {
      for (JingInfo point : pointList) {
        // A point with lat or lng equal to 0 is treated as unset and skipped; e.g. lat 0, lng
        // 116.4 is dropped even though only one coordinate is zero.
        if (point.lat != 0 && point.lng != 0){
          PlanNode planNode = PlanNode.withLocation(new LatLng(point.lat, point.lng));
          midPoints.add(planNode);
        }
      }
    }
    // passBy is only set when a waypoint survived the filter; a list of only unset points plans a
    // direct start-to-end route.
    if (midPoints.size() > 0) {
      routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode).passBy(midPoints));
    } else {
      routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }
  }

  @Override
  public void acceptOrder(Long orderId) {
    view.getSubscriptionHolder().subscribe(model
        .fetchOrder(orderId)
        .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<HYOrder>() {
                  @Override
                  public void onNext(HYOrder order) {
                    handleOrder(order);
                  }

                  public void handleOrder(HYOrder order){
                    // Deletes by the requested orderId and then saves the fetched order, so the
                    // fetched copy replaces any stored one with that ID.
                    HYOrder.deleteById(orderId);
                    order.saveOrder();
                    // A DynamicOrder is keyed by order ID and type "freight". A new record gets
                    // isCheck 1 and, only for fixed-price orders, shouldCash. An existing one is
                    // reset to subStatus 0 and isCheck 1.
                    if (!DynamicOrder.isExits(order.orderId, "freight")) {
                      DynamicOrder dynamicOrder = new DynamicOrder();
                      dynamicOrder.orderId = order.orderId;
                      dynamicOrder.orderType = "freight";
                      if (order.fixPrice) {
                        dynamicOrder.shouldCash = order.shouldCash;
                      }
                      dynamicOrder.isCheck = 1;
                      dynamicOrder.saveOrder();
                    } else {
                      DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(order.orderId, "freight");
                      dynamicOrder.subStatus = 0;
                      dynamicOrder.isCheck = 1;
                      dynamicOrder.updateSubStatusAndCheck();
                    }
                    // Called only after the local writes, with the ID that was requested.
                    view.onOrderAccepted(orderId);
                  }
                }
            )
        )
    );
  }

  @Override
  public void createOrder(String startPlace, Double startLat, Double startLng, Long startTime,
                          String phone, String contacts, String customerRemark,
                          Boolean movable, Boolean receipt, Boolean returnMoney,
                          Double returnMoneyAmount, Double expectFee, String jsonWaitList) {
    // On success the returned ID is logged and passed to acceptOrder, so a created order goes
    // through the same fetch-and-store path as an accepted one; on error only the loading
    // indicator is hidden.
    view.getSubscriptionHolder().subscribe(model.createOrder(startPlace, startLat, startLng,
        startTime, phone, contacts, customerRemark, movable, receipt, returnMoney,
        returnMoneyAmount, expectFee, jsonWaitList)
        .subscribe(new MySubscriber<>(context, false, false, new HaveErrSubscriberListener<Long>() {
          @Override
          public void onNext(Long orderId) {
            handleOrderId(orderId);
          }

          public void handleOrderId(Long orderId) {
            AppLog.debug("orderId", orderId + "");
            acceptOrder(orderId);
          }

          @Override
          public void onError(int code) {
            view.hideLoading();
          }
        }))
    );
  }

  /**
   * Only driving searches are issued, so walking, transit and biking results need no handling.
   */
  @Override
  public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
  }

  @Override
  public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
  }

  @Override
  public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    // Hidden before the checks, so a failed or empty search still clears the indicator; only a
    // result with NO_ERROR and at least one route line reaches showRoute.
    view.hideLoading();
    if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR &&
        drivingRouteResult.getRouteLines() != null &&
        drivingRouteResult.getRouteLines().size() != 0) {

      DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
      double distance = routeLine.getDistance();
      int duration = routeLine.getDuration();
      // US symbols make the formatted text use '.' as the decimal separator, which
      // Double.parseDouble needs; e.g. 12345 m gives 12.345, formatted "12.3", parsed 12.3.
      DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
      // metres to kilometres, seconds to minutes
      double mileage =  Double.parseDouble(decimalFormat.format(distance / 1000D));
      // Integer division truncates: 1799 s gives 29 minutes.
      int time = duration / 60;
      view.showRoute(mileage, time);
    }
  }

  @Override
  public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
  }

  /**
   * Returns the now text when that option was picked; otherwise it joins the date, hour and minute
   * strings directly and appends R.string.fen.
   */
  private String formatTime(String pickerD, String pickerT, String pickerM) {
    if (pickerT.equals(context.getString(R.string.now))) {
      return context.getString(R.string.now);
    } else {
      return pickerD + pickerT + pickerM + context.getString(R.string.fen);
    }
  }

}
