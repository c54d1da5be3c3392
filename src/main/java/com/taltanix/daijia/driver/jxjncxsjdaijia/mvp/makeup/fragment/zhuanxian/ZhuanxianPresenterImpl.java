/*
 * Drives the order-entry screen by turning view actions into model requests and routing each
 * result back to the view on the main thread. Every request is subscribed with a MySubscriber and
 * registered in the view's SubscriptionHolder. Submitting chains three steps: createZhuanxianOrder
 * yields an order id, loadOrder fetches that order, and saveOrderAndNotify stores it locally
 * before calling onOrderSaved. Loading the route expands one route into three selectable type
 * entries. The time picker reports either a parsed timestamp or null for the immediate option.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianContract.ZhuanxianModel;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianContract.ZhuanxianPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianContract.ZhuanxianView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.OrderTimePickerDialog;

import app.util.AppLog;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The model is created from the same context in the constructor. All requests are subscribed
 * through view.getSubscriptionHolder().
 */
public class ZhuanxianPresenterImpl implements ZhuanxianPresenter {

    private Context context;
    /**
     * Receives every result; since the model observes on the main thread, these calls happen
     * there.
     */
    private ZhuanxianView view;
    private ZhuanxianModel model;

    public ZhuanxianPresenterImpl(Context context, ZhuanxianView view) {
        this.context = context;
        this.view = view;
        model = new ZhuanxianModelImpl(context);
    }

    @Override
    public void pickTime(TextView tvTime) {
        // The Builder is captured by the positive-button lambda, which reads the date, hour and
        // minute selections only when the button is pressed.
        OrderTimePickerDialog.Builder dialogBuilder = new OrderTimePickerDialog.Builder(context);
        dialogBuilder.setTitle(context.getString(R.string.choice_time));
        dialogBuilder.setNegativeButton(context.getString(R.string.cancel), ZhuanxianPresenterImpl::cancelDialog);
        dialogBuilder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                    String day = dialogBuilder.getDate();
                    String hour = dialogBuilder.getTime();
                    String minute = dialogBuilder.getMinute();
                    tvTime.setText(formatTime(day, hour, minute));
                    dialog.dismiss();
                    // If the chosen hour equals the now string, the result is null, which tells
                    // the view there is no scheduled time. Any other choice is parsed by
                    // AppUtil.parseScheduleTime from the three picker strings.
                    Long scheduledTime = hour.equals(context.getString(R.string.now)) ? null :
                            AppUtil.parseScheduleTime(day, hour, minute);
                    view.showScheduledTime(scheduledTime);
                });
        dialogBuilder.create().show();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Builds the label for the time field. It is either the now string alone, or the day, hour and
     * minute strings joined with no separator and followed by the fen string; for example, day
     * "A", hour "B" and minute "C" give "ABC" plus that suffix.
     */
    private String formatTime(String day, String hour, String minute) {
        if (hour.equals(context.getString(R.string.now))) {
            return context.getString(R.string.now);
        } else {
            return day + hour + minute + context.getString(R.string.fen);
        }
    }

    @Override
    public void loadPassenger(String phone) {
        // The onNext value arrives as Object and is cast to PassengerBean.
        view.getSubscriptionHolder().subscribe(model.loadPassenger(phone)
                .subscribe(new MySubscriber(context, true,true, new HaveErrSubscriberListener() {
                    @Override
                    public void onNext(Object obj) {
                        PassengerBean passenger = (PassengerBean) obj;
                        view.showPassenger(passenger);
                    }

                    @Override
                    public void onError(int code) {
                        view.showPassenger(null);
                    }
                })));
    }

    @Override
    public void loadPassengerByCompany(String idCard, String phone) {
        // Only success reaches the view here. There is no error listener, so a failure produces no
        // showPassengerDetail call.
        view.getSubscriptionHolder().subscribe(model.loadPassengerByCompany(idCard,phone)
                .subscribe(new MySubscriber<PassengerBean>(context, true,true, this::forwardPassenger)));
    }

    private void forwardPassenger(PassengerBean passengerBean) {
        view.showPassengerDetail(passengerBean);
    }

    @Override
    public void loadPrice(Long vanId) {
        if (!view.isLoadingShown()) {
            view.showLoading();
        }
        view.getSubscriptionHolder().subscribe(model.loadPrice(vanId)
                .subscribe(new MySubscriber(context, false,false, new HaveErrSubscriberListener() {
                    @Override
                    public void onNext(Object obj) {
                        view.hideLoading();
                        ZhuanxianPrice price = (ZhuanxianPrice) obj;
                        view.showPrice(price);
                    }

                    @Override
                    public void onError(int code) {
                        // Hiding on error as well as on success keeps the indicator from staying
                        // up after a failed price request.
                        view.hideLoading();
                    }
                })));
    }

    @Override
    public void submitOrder(Integer delivery_type, Long employeeId, String employeeName, String employeePhone, Long srcAreaId, String srcAreaName, String srcAddress, String srcExtAddress, Double srcLatitude,
                            Double srcLongitude, Long destAreaId, String destAreaName, Double destLatitude, Double destLongitude, Long routeId, String routeName, String flightNo, Long vanId,
                            String licenseNo, Integer paymentWay, Double payAmount, String couponCodes, Double totalDistance, Long expectTimestamp, String contact, String contactPhone, String key_1, String key_2, String key_3){
        // On success the new order id goes to logOrderAndLoad, which fetches the full order.
        // Nothing is reported to the view until that second request also succeeds.
        view.getSubscriptionHolder().subscribe(model.createZhuanxianOrder( delivery_type, employeeId, employeeName,  employeePhone,  srcAreaId,  srcAreaName,  srcAddress,
                srcExtAddress, srcLatitude,  srcLongitude,  destAreaId,  destAreaName,  destLatitude,  destLongitude,  routeId,  routeName,
                flightNo,  vanId,  licenseNo,  paymentWay,  payAmount,  couponCodes,  totalDistance,  expectTimestamp, contact,  contactPhone,
                key_1,  key_2, key_3).subscribe(new MySubscriber<Long>(context, true,true, this::logOrderAndLoad)));
    }

    private void logOrderAndLoad(Long orderId) {
        AppLog.debug("orderId",orderId+"");
        loadOrder(orderId);
    }

    @Override
    public void loadOrder(Long orderId) {
        view.getSubscriptionHolder().subscribe(model.loadOrder(orderId)
                .subscribe(new MySubscriber<ZXOrder>(context, true,true, order -> saveOrderAndNotify(orderId, order))));
    }

    private void saveOrderAndNotify(Long orderId, ZXOrder order) {
        // Deleting before saving means a reload of the same order replaces the local copy instead
        // of adding a second one.
        ZXOrder.deleteById(orderId);
        order.saveOrder();
        // A new DynamicOrder is saved only when DynamicOrder.isExits returns false for this
        // order's id and the type string "zhuanxian".
        if (!DynamicOrder.isExits(order.orderId,
                "zhuanxian")) {
            DynamicOrder dynamicOrder = new DynamicOrder();
            dynamicOrder.orderId = order.orderId;
            dynamicOrder.orderType = "zhuanxian";
            // shouldCash is copied only for fixed-price orders, as in the other order types.
            if(order.fixPrice){
                dynamicOrder.shouldCash = order.shouldCash;
            }
            dynamicOrder.saveOrder();
        }
        // The view is notified with the requested id, not with order.orderId, which the
        // DynamicOrder check above uses.
        view.onOrderSaved(orderId);
    }

    @Override
    public void loadRoute() {
        view.getSubscriptionHolder().subscribe(model.loadRoute()
                .subscribe(new MySubscriber<ZhuanxianRoute>(context, true,true, this::buildTypesAndShow)));
    }

    private void buildTypesAndShow(ZhuanxianRoute route) {

        // Three entries are built, and each carries the same route.id. Only typeName and areaId
        // differ between them: areaId holds the loop index, so the pinche entry gets 0, baoche
        // gets 1 and jihuo gets 2.
        List<ZCAndPTType> types = new ArrayList<>();
        ZCAndPTType zcType;
        for (int i = 0; i < 3; i++) {
            zcType = new ZCAndPTType();
            if(i==0){
                zcType.id = route.id;
                zcType.typeName = context.getString(R.string.pinche);
                zcType.areaId = 0L;
            }else if(i==1){
                zcType.id = route.id;
                zcType.typeName = context.getString(R.string.baoche);
                zcType.areaId = 1L;
            }else if(i==2){
                zcType.id = route.id;
                zcType.typeName = context.getString(R.string.jihuo);
                zcType.areaId = 2L;
            }
            types.add(zcType);
        }
        // The route is shown before the type list, so the view already has the route when
        // showTypes runs.
        view.showRoute(route);
        view.showTypes(types);
    }

}
