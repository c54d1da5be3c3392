/*
 * Runs the driver side of one freight order. Each action sends a request through OrderModelImpl
 * and, on success, updates the stored DynamicOrder (subStatus, timestamps, settled wait or travel
 * time) and tells the BaseView which state to show. Most entry points reload the DynamicOrder by
 * id and type "freight" before changing it. Wait and travel time are counted by one shared
 * one-second Timer that posts to a Handler, which settles a minute every 60 ticks. bind must be
 * called before any action, because model and view stay null until then. A request failing with
 * code -10 triggers syncOrder, which replaces the stored HYOrder with the server copy and moves
 * local state to match.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OldMiddleWaitActivity;

import java.util.Timer;
import java.util.TimerTask;

import net.api.BaseView;
import app.util.AppUtil;
import app.util.OrderStatusHelper;
import util.ToastUtils;

/**
 * Drives a freight order's local state. The subStatus values written here are 0 once the order is
 * accepted, 1 on the way, 2 waiting, 3 travelling, 5 in a midway wait and 7 arrived.
 */
public class OrderPresenter extends HYFlowContract.HYFlowPresenter {

    /**
     * Used both as the Handler message code and as the startTimer type, so a tick message names
     * the mode that produced it.
     */
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_TRAVEL = 2;
    private OrderModelImpl model;
    private BaseView view;
    private DynamicOrder dynamicOrder;
    private HYOrder hyOrder;
    private Context context;
    /**
     * Seconds counted into the current minute. Each is seeded from the order's adjustRemainingWait
     * or adjustRemainingTravel when its timer starts and reset to 0 once it reaches 60.
     */
    private int waitSeconds;
    private int travelSeconds;
    /**
     * One timer serves both wait and travel modes, so only one mode ticks at a time.
     */
    private Timer tickTimer;
    private TimerTask tickTask;
    private String token;
    private Handler handler;
    private long orderId;
    /**
     * Shared by delayExpand and delayCollapse, so scheduling either one cancels the other's
     * pending task.
     */
    private Timer delayTimer;
    private TimerTask delayTask;

    public OrderPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        // The token is read once here, so a token that changes later is not picked up by this
        // presenter.
        token = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        // hyOrder is loaded only here and changed only by changeEndAddress, so tryStartWait
        // compares against this copy's time.
        hyOrder = HYOrder.findByID(orderId);
        // counts seconds; every full minute the wait or travel time is settled
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case STATUS_WAIT:
                        waitSeconds++;
                        // For example, a wait seeded at 45 reaches 60 after 15 ticks. The minute
                        // is then settled without syncing, the view refreshes its wait figures,
                        // and counting restarts at 0.
                        if (waitSeconds == 60) {
                            OrderStatusHelper.updateWaitTime(dynamicOrder, false);
                            view.updateWaitStats();
                            waitSeconds = 0;
                        }
                        // Only OldMiddleWaitActivity is given the per-second count. Other views
                        // see only the per-minute refresh.
                        if (view instanceof OldMiddleWaitActivity) {
                            view.showWaitSeconds(waitSeconds);
                        }
                        break;
                    case STATUS_TRAVEL:
                        travelSeconds++;
                        if (travelSeconds == 60) {
                            OrderStatusHelper.updateTravelTime(dynamicOrder, false);
                            view.updateTripStats();
                            travelSeconds = 0;
                        }
                        break;
                }
                // Returning true marks every message as handled, including codes other than the
                // two modes.
                return true;
            }
        });
    }

    /**
     * Must run before any other action, since every request and screen change goes through model
     * and view.
     */
    public void bind(OrderModelImpl model, BaseView view) {
        this.model = model;
        this.view = view;
        onStart();
    }

    @Override
    public void onStart() {
    }

    //开始服务
    @Override
    public void startService() {
        // The order is reloaded so waitedTime reflects the latest settled wait. If the location
        // check fails, no request is sent and nothing changes.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        boolean gpsEnabled = AppUtil.checkLocationSettings(context);
        if (gpsEnabled) {
            subscriptions.subscribe(model.updateStatus(orderId, token, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (AppUtil.isVoiceEnabled()) {
                                DriverApp.getInstance().speak("开始服务");
                            }
                            // The travel state starts only after the server accepts the request.
                            beginTravel();
                        }

                        @Override
                        public void onError(int code) {
                            // Only code -10 leads to a resync; any other error leaves local state
                            // as it was.
                            if (code == -10) {
                                syncOrder(orderId);
                            }
                        }
                    })));
        }
    }

    @Override
    protected void beginTravel() {
        // The wait is settled with synchronize true before the travel timestamp is set, so the
        // waiting minutes are closed before travel begins.
        dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, true);
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        startTravelMode();
    }

    @Override
    public void tryStartWait() {
        long now = System.currentTimeMillis();
        //当前时间在你的预约时间之前
        if (now < hyOrder.time) {
            // hyOrder.time is compared against System.currentTimeMillis, so the booked time is
            // read as epoch milliseconds. At or after that moment the wait begins.
            ToastUtils.show(context, context.getString(R.string.not_time_cant_wait));
        } else {
            beginWait();
        }
    }

    @Override
    public void startGo() {
        // Going to the pickup is local only: no request is sent, and only the subStatus and the
        // view change.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        view.showGoingToStart();
    }

    @Override
    protected void beginWait() {
        // Mirrors beginTravel: travel is settled with synchronize true before the wait timestamp
        // is stamped and subStatus becomes 2.
        dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        startWaitMode();
    }

    @Override
    public void refuseOrder(String remark) {
        subscriptions.subscribe(model.sendRemark(orderId, token, remark)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // On success every order activity is closed. With the no-error listener, a
                        // failure leaves the screens as they are.
                        ActivityStack.getInstance().finishOrderActivities();
                    }
                })));
    }

    @Override
    public void arrive() {
        subscriptions.subscribe(model.finishOrder(orderId, token)
                .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        onArrived();
                    }

                    @Override
                    public void onError(int code) {
                        if (code == -10) {
                            syncOrder(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void onArrived() {
        // The order is reloaded first, so subStatus 7 is written on the stored copy and not on a
        // stale one.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        view.showArrived();
    }

    @Override
    public void middleWait(boolean synchronize) {
        // Travel is settled only when synchronize is true. Either way subStatus 5 is written to
        // the current in-memory order, and startWaitMode reloads it afterwards.
        if (synchronize) {
            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, synchronize);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        startWaitMode();
    }

    @Override
    public void resumeDrive(boolean synchronize) {
        // Same pattern as middleWait: the wait is settled only when synchronize is true, then
        // subStatus 3 is written and the travel timer starts.
        if (synchronize) {
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, synchronize);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        startTravelMode();
    }

    @Override
    public void changeEndAddress(String toPlace, double endLat, double endLng) {
        // Only the local HYOrder and the view change here; no request is sent to the server.
        hyOrder.endLat = endLat;
        hyOrder.endLng = endLng;
        hyOrder.toPlace = toPlace;
        hyOrder.updateEndAddr();
        view.refreshDestination();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void acceptOrder() {
        subscriptions.subscribe(model.confirmStart(orderId, token)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // subStatus 0 is written only after confirmStart succeeds, on a freshly
                        // loaded order.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();
                        view.showAccepted();
                    }
                })));
    }

    @Override
    public void confirmCargo(long cargoId) {
        subscriptions.subscribe(model.confirmOrder(orderId, cargoId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ((HYFlowContract.HYFlowView) view).advanceWayPoint();
                    }
                })));
    }

    @Override
    public void stopTimers() {
        // Both timer and task are cancelled, but the fields keep the cancelled objects until
        // startTimer replaces them.
        if (tickTimer != null && tickTask != null) {
            tickTimer.cancel();
            tickTask.cancel();
        }
    }

    @Override
    protected void syncOrder(long id) {
        // The toast shows before the request is sent, whether or not the sync succeeds.
        ToastUtils.show(context, context.getString(R.string.start_sync_order));
        subscriptions.subscribe(model.getOrder(id)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener() {
                    @Override
                    public void onNext(Object o) {
                        handleOrder((HYOrder) o);
                    }

                    public void handleOrder(HYOrder order) {
                        // The stored copy is deleted and replaced by the server's. Server status 3
                        // moves to arrived and status 4 to travelling. Any other status only
                        // stores the copy, and nothing moves while dynamicOrder is null.
                        HYOrder.deleteById(id);
                        order.saveOrder();
                        if (dynamicOrder != null) {
                            if (order.status == 3) {
                                onArrived();
                            } else if (order.status == 4) {
                                beginTravel();
                            }
                        }
                    }
                })));
    }

    @Override
    public void delayExpand() {
        // Any pending expand or collapse is cancelled and a new one is scheduled 500 ms later, so
        // in a quick burst of calls only the last call's view method runs.
        if (delayTimer != null || delayTask != null) {
            delayTimer.cancel();
            delayTask.cancel();
        }
        delayTimer = new Timer();
        delayTask = new TimerTask() {
            @Override
            public void run() {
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
        // Wait and travel share tickTimer, so stopping it first keeps exactly one ticking mode.
        stopTimers();
        // The order is reloaded, then the chosen time is settled without syncing. Its remaining
        // seconds seed the counter, so a restarted mode picks up mid-minute.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        if (type == STATUS_WAIT) {
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, false);
            waitSeconds = dynamicOrder.adjustRemainingWait;
        } else if (type == STATUS_TRAVEL) {
            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, false);
            travelSeconds = dynamicOrder.adjustRemainingTravel;
        }
        tickTimer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts the type; counting and view updates run in the
                // Handler on the thread that built the presenter.
                handler.sendEmptyMessage(type);
            }
        };
        // The first tick comes one second after the start, then one follows every second.
        tickTimer.schedule(tickTask, 1000, 1000);
    }

    @Override
    public void startTravelMode() {
        // The timer starts before the view refresh, and startTimer has already reloaded and
        // settled dynamicOrder at that point.
        startTimer(STATUS_TRAVEL);
        view.updateTripStats();
        view.showInService();
    }

    @Override
    public void startWaitMode() {
        // Same order as startTravelMode: the timer is reset and the order settled before the
        // waiting screen shows.
        startTimer(STATUS_WAIT);
        view.updateWaitStats();
        view.showWaitingUser();
    }

    /**
     * Returns 0 when the text is empty, not a number, or outside the int range. For example, "12a"
     * gives 0.
     */
    int readInteger(EditText editText) {
        int answer = 0;
        try {
            answer = Integer.parseInt(editText.getText().toString());
        } catch (Exception ignored) {

        }
        return answer;
    }
}
