/*
 * Moves an order through its subStatus values from the list rows: 0 when accepted, 1 when going to
 * the pickup, 7 on arrival, 2 while waiting for the passenger, 3 while driving, 5 during a midway
 * wait and 4 at settling. Each server step chooses its endpoint from the orderType string
 * ("zhuanche", "errand", "freight", anything else through driverApi). It then goes through
 * request, which applies the local change only after the server answers code 0. Local steps write
 * the DynamicOrder and call callback.onSuccess themselves. Wait and drive durations are kept on
 * the DynamicOrder by OrderStatusHelper, and each step settles those clocks before it writes the
 * new subStatus.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EmResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SettleActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RemarkDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SelectDaohangDialog;

import app.driver.callback.OrderCallback;
import app.network.api.ServiceManager;
import app.util.AppUtil;
import app.util.OrderDataCleaner;
import app.util.OrderFareCalculator;
import app.util.OrderStatusHelper;
import util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The actions of one row of the order lists (OrderListAdapter, OrderListAdapter2, OrderPoolAdapter).
 * Each server action picks the call of the order's type, updates the stored DynamicOrder on
 * success and tells the callback, with the row position as what.
 */
public class OrderPresenter {

    /**
     * Sent with each zhuancheApi and weixinApi call here; the driverApi calls go without it.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    private OrderCallback callback;
    /**
     * The row index handed back as the argument of onSuccess and onFailure.
     */
    private int position;

    public OrderPresenter(OrderCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    /**
     * Read on every call, so a request uses the token stored at that moment.
     */
    private static String token() {
        return DriverApp.getInstance().getDriverInfo().employToken;
    }

    /**
     * 接单: the order moves to subStatus 0 (accepted).
     */
    public void acceptOrder(Context context, final long orderId, final String orderType) {
        Observable<EmResult<Object>> call;
        // Freight is accepted through confirmStart. Daijia, zhuanxian and any unknown type go to
        // driverApi.acceptTask.
        if ("zhuanche".equals(orderType)) {
            call = ServiceManager.getInstance().zhuancheApi.acceptZhuanOrder(orderId, token(), APP_KEY);
        } else if ("errand".equals(orderType)) {
            call = ServiceManager.getInstance().weixinApi.acceptErrandOrder(orderId, token(), APP_KEY);
        } else if ("freight".equals(orderType)) {
            call = ServiceManager.getInstance().weixinApi.confirmStart(orderId, token(), APP_KEY);
        } else {
            call = ServiceManager.getInstance().driverApi.acceptTask(orderId, token());
        }
        request(context, call, new Runnable() {
            @Override
            public void run() {
                // The order is looked up again after the answer. When it is not stored locally
                // nothing is written, but request still reports onSuccess.
                DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                if (order != null) {
                    order.subStatus = 0;
                    order.updateSubstatus();
                }
            }
        });
    }

    /**
     * 拒单: asks the reason, refuses the order on the server and deletes it locally.
     */
    public void cancelOrder(final Context context, final long orderId, final String orderType) {
        final RemarkDialog.Builder builder = new RemarkDialog.Builder(context);
        // The reason is read only when OK is pressed, and an empty text is sent as it is. Closing
        // the dialog by touching outside sends nothing.
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                refuseOrder(context, orderId, orderType, builder.getInputText());
            }
        });
        RemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void refuseOrder(Context context, final long orderId, final String orderType, String cause) {
        Observable<EmResult<Object>> call;
        if ("zhuanche".equals(orderType)) {
            call = ServiceManager.getInstance().zhuancheApi.refuseZhuanOrder(orderId, token(), cause, APP_KEY);
        } else if ("errand".equals(orderType)) {
            call = ServiceManager.getInstance().weixinApi.refuseErrandOrder(orderId, token(), cause, APP_KEY);
        } else if ("freight".equals(orderType)) {
            // A freight refusal goes out through sendRemark, with the reason as its text.
            call = ServiceManager.getInstance().weixinApi.sendRemark(orderId, token(), cause, APP_KEY);
        } else {
            call = ServiceManager.getInstance().driverApi.refuseTask(orderId, token(), cause);
        }
        request(context, call, new Runnable() {
            @Override
            public void run() {
                // Local data is removed only after the server accepts the refusal; on failure the
                // order stays as it was.
                deleteLocalOrder(orderId, orderType);
            }
        });
    }

    /**
     * Removes the order, its dynamic state and its track, fare and stop data.
     */
    public static void deleteLocalOrder(long orderId, String orderType) {
        // Any type is accepted. An unknown orderType skips the typed tables but still loses its
        // DynamicOrder and passes through OrderDataCleaner.
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order != null) {
            order.delete();
        }
        if ("daijia".equals(orderType)) {
            DJOrder.deleteById(orderId);
        } else if ("zhuanche".equals(orderType)) {
            ZCOrder.deleteById(orderId);
        } else if ("errand".equals(orderType)) {
            PTOrder.deleteById(orderId);
        } else if ("freight".equals(orderType)) {
            HYOrder.deleteById(orderId);
        } else if ("zhuanxian".equals(orderType)) {
            ZXOrder.deleteById(orderId);
        }
        OrderDataCleaner.deleteOrderData(orderId, orderType);
    }

    /**
     * 电话
     */
    public void callPhone(Context context, String phone) {
        AppUtil.callPhone(context, phone);
    }

    /**
     * Local state changes of the list: 5 from 3 (midway wait) and 2 from 7 (waiting for the
     * passenger). Both close the drive clock and open the wait clock.
     */
    public void updateSubStatus(DynamicOrder order, int subStatus) {
        // Each helper call returns the order to use, and every later write goes to that returned
        // instance rather than the parameter.
        order = OrderStatusHelper.updateTravelTime(order, true);
        order = OrderStatusHelper.updateWaitTime(order, false);
        if (subStatus == 2) {
            // Only the passenger wait (2) stamps its start; a midway wait (5) keeps the stored
            // waitTimeStamp.
            order.waitTimeStamp = System.currentTimeMillis();
            order.updateWaitTimestamp();
        }
        order.subStatus = subStatus;
        order.updateSubstatus();
        // There is no server call, so the change is reported as a success at once.
        callback.onSuccess(position);
    }

    /**
     * 出发: from accepted (0) to going to the passenger (1), local only.
     */
    public void goToPlace(DynamicOrder order) {
        order.subStatus = 1;
        order.updateSubstatus();
        callback.onSuccess(position);
    }

    /**
     * 到达预约地: the order moves to subStatus 7 (arrived).
     */
    public void arriveAtPlace(Context context, final DynamicOrder order, String orderType) {
        Observable<EmResult<Object>> call;
        if ("zhuanche".equals(orderType)) {
            call = ServiceManager.getInstance().zhuancheApi.arriveZhuanPlace(order.orderId, token(), APP_KEY);
        } else if ("errand".equals(orderType)) {
            call = ServiceManager.getInstance().weixinApi.arriveErrandPlace(order.orderId, token(), APP_KEY);
        } else if ("freight".equals(orderType)) {
            // Freight arrival goes through finishOrder, which takes no token.
            call = ServiceManager.getInstance().weixinApi.finishOrder(order.orderId, APP_KEY);
        } else {
            call = ServiceManager.getInstance().driverApi.arrivePlace(token(), order.orderId);
        }
        request(context, call, new Runnable() {
            @Override
            public void run() {
                order.subStatus = 7;
                order.updateSubstatus();
            }
        });
    }

    /**
     * 开始行程. From a midway wait (5) the drive resumes locally; from 7 or 2 the server starts the
     * service with the minutes waited, then the drive clock opens (subStatus 3).
     */
    public void startTrip(Context context, DynamicOrder dynamicOrder, String orderType) {
        // For 2 and 5 the order first passes through updateWaitTime. The instance it returns is
        // the one whose waitedTime is sent and which the callback updates. From 7 the stored
        // instance is used as it is.
        final DynamicOrder order = dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5
                ? OrderStatusHelper.updateWaitTime(dynamicOrder, false) : dynamicOrder;
        if (order.subStatus == 5) {
            // Resuming from a midway wait needs no server call.
            startDriving(order);
            callback.onSuccess(position);
            return;
        }
        Observable<EmResult<Object>> call;
        if ("zhuanche".equals(orderType)) {
            call = ServiceManager.getInstance().zhuancheApi.startZhuanDrive(order.orderId, token(), order.waitedTime, APP_KEY);
        } else if ("errand".equals(orderType)) {
            call = ServiceManager.getInstance().weixinApi.startErrandDrive(order.orderId, token(), order.waitedTime, APP_KEY);
        } else if ("freight".equals(orderType)) {
            call = ServiceManager.getInstance().weixinApi.updateStatus(order.orderId, APP_KEY);
        } else {
            call = ServiceManager.getInstance().driverApi.startDrive(token(), order.orderId, order.waitedTime);
        }
        request(context, call, new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isVoiceEnabled()) {
                    DriverApp.getInstance().speak("开始服务");
                }
                // The drive start is stamped before startDriving opens the drive clock.
                order.travelTimeStamp = System.currentTimeMillis();
                order.updateTravelTimestamp();
                startDriving(order);
            }
        });
    }

    /**
     * Closes the wait clock, opens the drive clock and stores subStatus 3. Both the local resume
     * and the server start use it.
     */
    private static void startDriving(DynamicOrder order) {
        order = OrderStatusHelper.updateWaitTime(order, true);
        order = OrderStatusHelper.updateTravelTime(order, false);
        order.subStatus = 3;
        order.updateSubstatus();
    }

    /**
     * Navigation to the pickup before arrival (-1, 0, 1), to the destination afterwards.
     */
    public void showNavigation(Activity activity, DynamicOrder order, BaseOrder item) {
        double endLat;
        double endLng;
        String endAddress;
        // In these states the passenger has not yet been reached, so the target is the pickup
        // (startLat, startLng, fromPlace). Any other status targets the end point.
        if (order.subStatus == -1 || order.subStatus == 0 || order.subStatus == 1) {
            endLat = item.startLat;
            endLng = item.startLng;
            endAddress = item.fromPlace;
        } else {
            endLat = item.endLat;
            endLng = item.endLng;
            endAddress = item.toPlace;
        }
        // A coordinate of exactly 0 counts as unset. For example, endLat 28.6 with endLng 0 shows
        // the invalid-place toast and opens no dialog.
        if (endLat == 0 || endLng == 0) {
            ToastUtils.show(activity, activity.getString(R.string.invalid_place));
            return;
        }
        BDLocation location = DriverApp.getInstance().getBdLocation();
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        // The route starts at the app's stored BDLocation, the driver's own position.
        bundle.putDouble("myLat", location.getLatitude());
        bundle.putDouble("myLng", location.getLongitude());
        bundle.putDouble("endLat", endLat);
        bundle.putDouble("endLng", endLng);
        dialog.setStartAddress(location.getAddrStr());
        dialog.setEndAddress(endAddress);
        dialog.setActivity(activity);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "snai");
    }

    /**
     * True once the appointment time (ms) has come.
     */
    public boolean isExpired(long time) {
        // With time set to now + 60000 this stays false for one minute and is true from then on.
        return System.currentTimeMillis() >= time;
    }

    /**
     * Freight: the next stop is reached. A stop before the end is confirmed on the server; the end
     * is reached locally. Either way the drive pauses (subStatus 5) and pointNo moves on.
     */
    public void reachWayPoint(Context context, final long orderId) {
        final DynamicOrder order = DynamicOrder.findByIDAndType(orderId, "freight");
        final List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
        Runnable advance = new Runnable() {
            @Override
            public void run() {
                DynamicOrder o = OrderStatusHelper.updateTravelTime(order, true);
                o = OrderStatusHelper.updateWaitTime(o, false);
                o.subStatus = 5;
                o.updateSubstatus();
                // pointNo never passes the last index. With 4 stops and pointNo 3 it stays 3,
                // while the order still pauses.
                if (o.pointNo < wayPoints.size() - 1) {
                    o.pointNo += 1;
                }
                o.updatePointNo();
            }
        };
        // With 4 stops (indices 0 to 3), pointNo 0 confirms stop 1 and pointNo 1 confirms stop 2
        // on the server. pointNo 2 or more, whose next stop is the end, advances locally. With
        // fewer than 2 stops every call is local.
        if (order.pointNo >= wayPoints.size() - 2) {
            advance.run();
            // The local path reports success itself because it does not go through request.
            callback.onSuccess(position);
        } else {
            WayPoint next = wayPoints.get(order.pointNo + 1);
            request(context, ServiceManager.getInstance().weixinApi.confirmOrder(orderId, next.id, APP_KEY), advance);
        }
    }

    /**
     * 结算: after the driver confirms, the running clock closes, the fare is computed and the
     * settle screen opens (subStatus 4).
     */
    public void showSettleDialog(final Context context, final DynamicOrder dynamicOrder, final String orderType) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.hint))
                .setMessage(context.getString(R.string.settle_hint))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DynamicOrder order = dynamicOrder;
                        // Only the running clock is closed: 3 ends the drive, and 2 or 5 ends the
                        // wait. Any other status goes straight to 4 with its clocks untouched.
                        if (order.subStatus == 3) {
                            order = OrderStatusHelper.updateTravelTime(order, true);
                        } else if (order.subStatus == 2 || order.subStatus == 5) {
                            order = OrderStatusHelper.updateWaitTime(order, true);
                        }
                        order.subStatus = 4;
                        order.updateSubstatus();

                        // Runs after the clocks are closed and subStatus 4 is saved, and before
                        // SettleActivity starts.
                        new OrderFareCalculator(order.orderId, order.orderType);
                        Intent intent = new Intent(context, SettleActivity.class);
                        intent.putExtra("orderId", order.orderId);
                        intent.putExtra("orderType", orderType);
                        context.startActivity(intent);
                        if (AppUtil.isVoiceEnabled()) {
                            DriverApp.getInstance().speak("完成服务");
                        }
                        callback.onSuccess(position);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * 抢单: takes an open errand order; with save set it is stored as an accepted order of this
     * driver.
     */
    public void takeErrandOrder(Context context, final PTOrder order, final boolean save) {
        request(context, ServiceManager.getInstance().weixinApi.acceptErrandOrder(order.orderId, token(), APP_KEY),
                new Runnable() {
                    @Override
                    public void run() {
                        // Without save only the server side changes, and the row is still reported
                        // as a success.
                        if (!save) {
                            return;
                        }
                        // The stored copy is replaced by this instance with status 2.
                        PTOrder.deleteById(order.orderId);
                        order.status = 2;
                        order.saveOrder();
                        // An existing DynamicOrder for this id keeps its subStatus and amounts. A
                        // new one starts accepted (0), with shouldPay as its cash.
                        if (!DynamicOrder.isExits(order.orderId, "errand")) {
                            DynamicOrder dynamicOrder = new DynamicOrder();
                            dynamicOrder.orderId = order.orderId;
                            dynamicOrder.orderType = "errand";
                            dynamicOrder.shouldCash = order.shouldPay;
                            dynamicOrder.subStatus = 0;
                            dynamicOrder.saveOrder();
                        }
                    }
                });
    }

    /**
     * Runs the call; on success applies the local change and reports success, otherwise shows the
     * server's message (the code's text when it sent none) and reports failure.
     */
    private void request(final Context context,
                         Observable<EmResult<Object>> call,
                         final Runnable onDone) {
        // hideLoading runs first on both the success path and the error path, so every showLoading
        // here is matched.
        callback.showLoading();
        // With showProgress false MySubscriber shows no wait dialog. Because the listener is a
        // plain NoErrSubscriberListener, an error ends as a toast.
        call.map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<Object>(context, false, false, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        callback.hideLoading();
                        // The local change runs before onSuccess, so the callback sees the updated
                        // order.
                        onDone.run();
                        callback.onSuccess(position);
                    }
                }) {
                    @Override
                    public void onError(Throwable e) {
                        callback.hideLoading();
                        // super shows the toast: the server's message, or the text for -100 or
                        // -101.
                        super.onError(e);
                        callback.onFailure(position);
                    }
                });
    }
}
