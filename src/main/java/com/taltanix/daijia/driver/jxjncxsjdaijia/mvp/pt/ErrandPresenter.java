/*
 * Drives one errand order through its local states, keeping a stored DynamicOrder and PTOrder that
 * it reads by id at construction. attach() must be called first, because every flow method uses
 * model for server requests and view for screen updates. Server steps update the local state only
 * in onNext; startGo and the wait and resume steps change it directly. A single Timer posts ticks
 * to a Handler, which rolls each full 60 seconds into OrderStatusHelper and refreshes the view.
 * syncOrder() replaces the stored order with the server copy and replays arrival or the start of
 * service.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OldMiddleWaitActivity;

import net.api.BaseView;
import app.util.AppUtil;
import app.util.OrderStatusHelper;
import util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one errand order through its local states: 0 accepted, 1 going, 7 arrived, 2 waiting, 3 in
 * trip and 5 midway wait, each written back with updateSubstatus().
 */
public class ErrandPresenter extends PtContract.PtPresenter {

    /**
     * These codes are both the Handler message types and the type passed to startTimer, so one
     * value chooses the counter the timer feeds.
     */
    public static final int MSG_WAIT_TICK = 1;
    public static final int MSG_TRAVEL_TICK = 2;

    /**
     * Built with Handler(Callback) in the constructor, so it uses the constructing thread's
     * looper; the counters and view calls run on that thread, not on the Timer thread.
     */
    private Handler tickHandler;

    private long orderId;
    private String token;
    /**
     * Most transitions re-read this row by id and type "errand" before writing, so each change is
     * made on the latest stored copy.
     */
    private DynamicOrder dynamicOrder;
    /**
     * Used for the booked time in startWait; changeEndAddress and syncOrder replace it.
     */
    private PTOrder ptOrder;
    //计时器
    private Timer tickTimer;
    /**
     * The current tick task; it is kept with tickTimer so cancelTimer can stop both.
     */
    private TimerTask tickTask;
    /**
     * Seconds counted inside the current minute; each counter rolls back to 0 when it reaches 60.
     */
    private int waitSeconds;
    /**
     * Travel seconds in the current minute, with the same 60-second rollover as waitSeconds.
     */
    private int travelSeconds;

    private Context context;
    private BaseView view;
    private ErrandView model;

    public ErrandPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        // The token is read once here and sent with every later request.
        token = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "errand");
        ptOrder = PTOrder.findByID(orderId);

        // 每秒计时，满60秒计入一分钟并刷新费用
        tickHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Example: at 59 a wait tick makes 60, so the minute is recorded through
                // updateWaitTime(false), the stats are refreshed and the counter returns to 0
                // before it is shown.
                switch (msg.what) {
                    case MSG_WAIT_TICK:
                        waitSeconds++;
                        if (waitSeconds == 60) {
                            OrderStatusHelper.updateWaitTime(dynamicOrder, false);
                            view.updateWaitStats();
                            waitSeconds = 0;
                        }
                        // The running seconds are pushed only to that screen type; other views see
                        // changes only once per minute.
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
                // Returning true marks every message as handled, including codes that match
                // neither case.
                return true;
            }
        });
    }

    /**
     * Must run before any flow method, since they all use model and view.
     */
    public void attach(ErrandView model, BaseView view) {
        this.model = model;
        this.view = view;
        // start() is called only after model and view are set, so nothing it triggers sees them as
        // null.
        start();
    }

    @Override
    public void acceptOrder() {
        // If the request produces no result, subStatus stays as it was.
        subscriptions.subscribe(model.acceptOrder(orderId, token)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // The row is re-read before subStatus is written, so the write does not
                        // rest on the copy loaded at construction.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "errand");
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
                        // A refused order closes its order screens; no local state is written.
                        ActivityStack.getInstance().finishOrderActivities();
                    }
                })));
    }

    //出发前往约定地点: local only
    @Override
    public void startGo() {
        // No request is sent; only the local state moves to 1.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "errand");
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
                        // Only code -10 triggers a resync from the server; other error codes leave
                        // the state unchanged.
                        if (code == -10) {
                            syncOrder(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void onArrived() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "errand");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        view.showArrived();
    }

    @Override
    public void startDrive() {
        // The re-read supplies the current waitedTime, which the request sends to the server.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "errand");
        // Without location settings no request is sent and the state stays unchanged.
        if (AppUtil.checkLocationSettings(context)) {
            subscriptions.subscribe(model.startDrive(orderId, token, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (AppUtil.isVoiceEnabled()) {
                                DriverApp.getInstance().speak("开始服务");
                            }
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
        // The wait is closed before travel is stamped, so waiting stops counting at the switch.
        dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, true);
        // The new travel stamp is saved with updateTravelTimestamp before the state changes to 3.
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        startTravelTimer();
    }

    @Override
    public void startWait() {
        // Waiting can start only at or after the booked time.
        if (System.currentTimeMillis() < ptOrder.time) {
            ToastUtils.show(context, context.getString(R.string.not_time_cant_wait));
        } else {
            onWaitStarted();
        }
    }

    @Override
    protected void onWaitStarted() {
        // The travel time is closed first, then the wait stamp is taken, so the two periods do not
        // overlap.
        dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        startWaitTimer();
    }

    /**
     * 中途等待, from the landscape taximeter screen; the errand screen itself has no such button.
     */
    @Override
    public void middleWait(boolean isOrder) {
        // With isOrder false the travel time is not closed; only the state and the timer change.
        if (isOrder) {
            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, isOrder);
        }
        // Status 5 keeps a midway wait apart from the wait before the trip, which is status 2.
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        startWaitTimer();
    }

    @Override
    public void resumeDrive(boolean isOrder) {
        if (isOrder) {
            // As in middleWait, only isOrder true closes the open wait time before travel resumes.
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, isOrder);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        startTravelTimer();
    }

    //修改目的地
    @Override
    public void changeEndAddress(final String address, final double latitude, final double longitude) {
        subscriptions.subscribe(model.changeEndAddress(orderId, token, address, latitude, longitude)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The stored order is re-read and only its end fields change, and only
                        // after the server has accepted the new destination.
                        ptOrder = PTOrder.findByID(orderId);
                        ptOrder.endLat = latitude;
                        ptOrder.endLng = longitude;
                        ptOrder.toPlace = address;
                        ptOrder.updateEndAddr();
                        view.refreshDestination();
                    }
                })));
    }

    @Override
    protected void syncOrder(final long orderId) {
        // The toast appears before the request, so the driver sees that a sync has begun even if
        // it fails.
        ToastUtils.show(context, context.getString(R.string.start_sync_order));
        subscriptions.subscribe(model.loadPtOrder(orderId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener() {
                    @Override
                    public void onNext(Object o) {
                        handleOrder((PTOrder) o);
                    }

                    public void handleOrder(PTOrder order) {
                        // The server copy replaces the stored one. Status 3 replays arrival and
                        // 4 replays the start of service.
                        PTOrder.deleteById(orderId);
                        order.saveOrder();
                        ptOrder = order;
                        // Replay needs a local dynamic order; without one, or for other statuses,
                        // only the stored PTOrder changes.
                        if (dynamicOrder != null) {
                            if (order.status == 3) {
                                onArrived();
                            } else if (order.status == 4) {
                                onDriveStarted();
                            }
                        }
                    }
                })));
    }

    /**
     * Ending the flow also stops the fee timers.
     */
    @Override
    public void stop() {
        // Only the timers are cancelled here; pending requests are not touched.
        cancelTimer();
    }

    @Override
    public void cancelTimer() {
        // Does nothing until a timer has started; a cancelled Timer cannot be scheduled again, so
        // startTimer always builds a new one.
        if (tickTimer == null || tickTask == null) {
            return;
        }
        tickTimer.cancel();
        tickTask.cancel();
    }

    /**
     * One timer serves both wait and travel, so starting one stops the other. The counter resumes
     * from the stored leftover seconds.
     */
    void startTimer(final int type) {
        // The old timer is cancelled first so that wait and travel ticks never run together.
        cancelTimer();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "errand");
        if (type == MSG_WAIT_TICK) {
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, false);
            // Example: if adjustRemainingWait is 25, the counter resumes at 25 and the next minute
            // rolls over after 35 ticks.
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
     * 开始行程计时
     */
    @Override
    public void startTravelTimer() {
        startTimer(MSG_TRAVEL_TICK);
        // Refreshing now shows the current stats at once, before the first full minute has been
        // counted.
        view.updateTripStats();
        view.showInService();
    }

    /**
     * 开始等待计时
     */
    @Override
    public void startWaitTimer() {
        startTimer(MSG_WAIT_TICK);
        // As with travel, the wait stats and screen update at once, not on the first rollover.
        view.updateWaitStats();
        view.showWaitingUser();
    }
}
