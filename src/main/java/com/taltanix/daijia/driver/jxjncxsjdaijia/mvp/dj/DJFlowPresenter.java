/*
 * Drives one driver order through its stages, keeping a locally stored DynamicOrder in step with
 * server calls made through the model and telling the attached view what to show. The stages are
 * accept, head to the start, arrive, wait, drive, pause and end-address change. Each stage writes
 * a subStatus to the DynamicOrder and persists it, and most stages re-read the record from storage
 * first. A single Timer posts one tick per second to a Handler, which counts whole minutes of
 * waiting or driving and folds each minute into the stored order through OrderStatusHelper. attach
 * must run before any other flow call, because model and view stay null until then.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppManager;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OldMiddleWaitActivity;

import net.api.BaseView;
import app.util.AppUtil;
import app.util.OrderStatusHelper;
import util.ToastUtils;

import rx.Observable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses reuse this flow for another order type by passing their own orderType and overriding
 * loadOrder, fetchOrder and deleteOrder.
 */
public class DJFlowPresenter extends DJContract.DJPresenter {

    /**
     * Serves both as the Message.what the tick handler switches on and as the type passed to
     * startTimer.
     */
    public static final int MSG_WAIT_TICK = 1;
    public static final int MSG_TRAVEL_TICK = 2;
    /**
     * Created with the constructing thread's looper, so the timer's ticks are counted on that
     * thread and not on the Timer thread.
     */
    private Handler tickHandler;

    private long orderId;
    protected String token;
    /**
     * Locally stored status record for the current stage; most stage methods replace it with a
     * fresh read before changing it.
     */
    private DynamicOrder dynamicOrder;
    /**
     * Loaded through loadOrder; startWait reads its time and changeEndAddress writes its
     * destination.
     */
    private BaseOrder djOrder;
    private String orderType;
    //计时器相关
    private Timer tickTimer;
    private TimerTask tickTask;
    private Timer delayTimer;
    private TimerTask delayTask;
    /**
     * Seconds into the current minute of driving; reaching 60 credits one minute and restarts the
     * count at 0.
     */
    private int travelSeconds;
    /**
     * Seconds into the current minute of waiting, handled the same way as travelSeconds.
     */
    private int waitSeconds;

    private Context context;
    private BaseView view;
    protected DJModelImpl model;

    public DJFlowPresenter(Context context, long orderId) {
        this(context, orderId, "daijia");
    }

    /** The same flow for another order type stored as a DynamicOrder of that type. */
    protected DJFlowPresenter(Context context, long orderId, String orderType) {
        this.context = context;
        this.orderId = orderId;
        this.orderType = orderType;
        // Read once here, so every server call of this presenter sends the token held at
        // construction.
        token = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        djOrder = loadOrder(orderId);

        tickHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WAIT_TICK:
                        waitSeconds++;
                        // At exactly 60 the minute is written to the stored order and the stats
                        // refresh. Example: seeded with 45 by startTimer, the 15th tick reaches
                        // 60, one minute is credited and counting restarts from 0.
                        if (waitSeconds == 60) {
                            OrderStatusHelper.updateWaitTime(dynamicOrder, false);
                            view.updateWaitStats();
                            waitSeconds = 0;
                        }
                        // Only OldMiddleWaitActivity shows a running seconds count; other views
                        // change only at whole minutes.
                        if (view instanceof OldMiddleWaitActivity) {
                            view.showWaitSeconds(waitSeconds);
                        }
                        break;

                    case MSG_TRAVEL_TICK:
                        travelSeconds++;
                        if (travelSeconds == 60) {
                            OrderStatusHelper.updateTravelTime(dynamicOrder, false);
                            view.updateTripStats();
                            travelSeconds = 0;
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Stores the collaborators and then calls start, which does nothing here; flow methods used
     * before this call find model and view still null.
     */
    public void attach(DJModelImpl model, BaseView view) {
        this.model = model;
        this.view = view;
        start();
    }

    @Override
    public void start() {

    }

    @Override
    public void acceptOrder() {
        // The stored order is changed only in onNext, after the server accepts, and it is re-read
        // first so subStatus 0 is written onto the latest saved copy.
        subscriptions.subscribe(model.acceptOrder(orderId, token)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();
                        view.showAccepted();
                    }
                })));
    }

    @Override
    public void refuseOrder(String reason) {
        subscriptions.subscribe(model.refuseOrder(orderId, token, reason)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Closes the current activity through AppManager once the server confirms
                        // the refusal.
                        AppManager.getInstance().finishActivity();
                    }
                })));
    }

    @Override
    public void startGo() {
        // No server call is made: the move toward the start is recorded only in local storage, as
        // subStatus 1.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        view.showGoingToStart();
    }

    @Override
    public void arrive() {
        subscriptions.subscribe(model.arrive(orderId, token)
                .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        onArrived();
                    }

                    @Override
                    public void onError(int code) {
                        // Only error code -10 triggers a resync from the server; other codes are
                        // left to MySubscriber.
                        if (code == -10) {
                            syncOrder(orderId);
                        }
                    }
                })));
    }

    /**
     * Also replayed by syncOrder when the server reports status 3.
     */
    @Override
    protected void onArrived() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        view.showArrived();
    }

    @Override
    public void startDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // If checkLocationSettings returns false, nothing is sent and the order stays in its
        // current stage.
        if (AppUtil.checkLocationSettings(context)) {
            // Sends the wait time accumulated on the freshly read order.
            subscriptions.subscribe(model.startDrive(orderId, token, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (AppUtil.isVoiceEnabled())
                                DriverApp.getInstance().speak("开始服务");
                            onDriveStarted();
                        }

                        @Override
                        public void onError(int code) {
                            if (code == -10) {
                                syncOrder(orderId);
                            }
                        }
                    })));
        }
    }

    @Override
    protected void onDriveStarted() {
        // Closes the wait period (true) before the travel start is stamped, so wait and travel
        // time do not overlap; the returned order replaces dynamicOrder.
        dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, true);
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        startTravelTimer();
    }

    @Override
    public void startWait() {
        // Both sides are epoch milliseconds; before the order time a toast is shown and no state
        // changes.
        if (System.currentTimeMillis() < djOrder.time) {
            ToastUtils.show(context, context.getString(R.string.not_time_cant_wait));
        } else {
            onWaitStarted();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    protected void onWaitStarted() {
        // Mirror of onDriveStarted: the travel period is closed before the wait timestamp is
        // written and subStatus 2 is stored.
        dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        startWaitTimer();
    }

    @Override
    public void middleWait(boolean isOrder) {
        // With isOrder false the travel time is not closed, and unlike onWaitStarted no wait
        // timestamp is written; subStatus 5 is stored either way.
        if (isOrder) {
            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, isOrder);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        startWaitTimer();
    }

    @Override
    public void resumeDrive(boolean isOrder) {
        // With isOrder false the wait time is not closed and no travel timestamp is written; the
        // drive resumes under subStatus 3.
        if (isOrder) {
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, isOrder);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        startTravelTimer();
    }

    @Override
    public void changeEndAddress(String place, double lat, double lng) {
        subscriptions.subscribe(model.changeEndAddress(orderId, token, place, lat, lng).subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                // The local order changes only after the server confirms the new destination.
                djOrder.endLat = lat;
                djOrder.endLng = lng;
                djOrder.toPlace = place;
                djOrder.updateEndAddr();
                view.refreshDestination();
            }
        })));
    }

    @Override
    public void cancelTimer() {
        // Returns early when no timer has been started yet. A cancelled Timer cannot be scheduled
        // again, which is why startTimer builds a new one each time.
        if (tickTimer == null || tickTask == null) {
            return;
        }
        tickTimer.cancel();
        tickTask.cancel();
    }

    /**
     * Overridable hooks that bind loading, fetching and deleting to the DJOrder type; subclasses
     * replace them for their own order class.
     */
    protected BaseOrder loadOrder(long orderId) {
        return DJOrder.findByID(orderId);
    }

    protected Observable<? extends BaseOrder> fetchOrder(long orderId) {
        return model.getOrder(orderId);
    }

    protected void deleteOrder(long orderId) {
        DJOrder.deleteById(orderId);
    }

    @Override
    protected void syncOrder(final long orderId) {
        ToastUtils.show(context, context.getString(R.string.start_sync_order));
        subscriptions.subscribe(fetchOrder(orderId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener() {
                    @Override
                    public void onNext(Object o) {
                        handleOrder((BaseOrder) o);
                    }

                    public void handleOrder(BaseOrder order) {
                        // The server copy replaces the local order: the old one is deleted by id,
                        // then the fetched one is saved.
                        deleteOrder(orderId);
                        order.saveOrder();
                        if (dynamicOrder != null) {
                            // Status 3 replays onArrived and status 4 replays onDriveStarted,
                            // which also restarts the travel timer; any other status only
                            // refreshes storage. Both are skipped when no DynamicOrder was found.
                            if (order.status == 3) {
                                onArrived();
                            } else if (order.status == 4) {
                                onDriveStarted();
                            }

                        }
                    }
                })));
    }

    @Override
    public void delayExpand() {
        // Cancels any pending panel update, so when several calls come close together only the
        // last one fires, 500 ms after it.
        if (delayTimer != null || delayTask != null) {
            delayTimer.cancel();
            delayTask.cancel();
        }
        delayTimer = new Timer();
        delayTask = new TimerTask() {
            @Override
            public void run() {
                // Called directly from the Timer's own thread rather than through tickHandler.
                view.showMileageAdjust();
            }
        };
        delayTimer.schedule(delayTask, 500);
    }

    @Override
    public void delayCollapse() {
        if (delayTimer != null || delayTask != null) {
            delayTimer.cancel();
            delayTask.cancel();
        }
        delayTimer = new Timer();
        delayTask = new TimerTask() {
            @Override
            public void run() {
                view.showFeeAdjust();
            }
        };
        delayTimer.schedule(delayTask, 500);
    }

    void startTimer(final int type) {
        // Only one tick timer runs at a time, so wait and travel are never counted together.
        cancelTimer();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (type == MSG_WAIT_TICK) {
            // Brings the stored wait time up to date without closing it, then seeds the counter
            // with adjustRemainingWait so the next minute credit lines up with the stored time.
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, false);
            waitSeconds = dynamicOrder.adjustRemainingWait;
        } else if (type == MSG_TRAVEL_TICK) {
            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, false);
            travelSeconds = dynamicOrder.adjustRemainingTravel;
        }
        tickTimer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(type);
            }
        };
        // The first tick comes one second after scheduling, then one every second.
        tickTimer.schedule(tickTask, 1000, 1000);
    }

    /**
     * 开始行驶计时
     */
    @Override
    public void startTravelTimer() {

        startTimer(MSG_TRAVEL_TICK);
        // Refreshes stats and the screen right away instead of waiting for the first whole minute.
        view.updateTripStats();
        view.showInService();
    }

    /**
     * 开始等待计时
     */
    @Override
    public void startWaitTimer() {
        startTimer(MSG_WAIT_TICK);
        view.updateWaitStats();
        view.showWaitingUser();
    }

    /**
     * 将输入框文本解析成int，解析失败返回0
     */
    public int parseIntText(EditText et) {
        int result = 0;
        try {
            // Examples: "12" gives 12; "", "12a", " 7" (parseInt does not trim) and "3000000000"
            // (out of int range) all give 0.
            result = Integer.parseInt(et.getText().toString());
        } catch (Exception e) {//ignore
        }
        return result;
    }
}
