/*
 * Presenter for one "zhuanche" order's trip. Each action either calls the server through model
 * and, only on success, rewrites the locally stored DynamicOrder or ZCOrder and tells the view, or
 * changes local state alone (departing outside wait mode, entering or leaving a midway wait). Wait
 * and travel are timed by one shared ticker: startTicker runs a Timer that posts a message every
 * second to tickHandler, which counts seconds and folds each full minute into the stored record
 * through OrderStatusHelper. beginTravelPhase and startWaitPhase settle the other phase's time
 * before stamping their own start. attach must run before any action, since model and view are
 * only set there.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OldMiddleWaitActivity;

import app.util.AppUtil;
import app.util.OrderStatusHelper;
import util.ToastUtils;

import net.api.BaseView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives one order's on-trip flow. It sets dynamicOrder.subStatus to 0 on accept, 1 on
 * depart, 2 when waiting starts, 3 when travelling, 5 on a midway wait and 7 on arrival, each
 * time writing it back with updateSubstatus().
 */
public class ZCFlowPresenter extends ZCOrderContract.ZCPresenter {

    /**
     * Set only by attach; every success callback and every tick calls into it, so any action
     * before attach throws a NullPointerException.
     */
    private BaseView view;

    private long orderId;
    private Context context;
    private String token;
    private ZCOrderModelImpl model;
    private DynamicOrder dynamicOrder;
    private ZCOrder zcOrder;
    /**
     * Seconds counted toward the next whole minute of waiting; startTicker seeds it from
     * adjustRemainingWait, and the handler resets it to 0 whenever it reaches 60.
     */
    private int waitSeconds;
    /**
     * Same counter for travel time, seeded from adjustRemainingTravel.
     */
    private int travelSeconds;

    /**
     * One ticker serves both phases, and startTicker stops the running one first, so wait and
     * travel never tick at the same time.
     */
    private Timer tickTimer;
    private TimerTask tickTask;

    /**
     * Separate timer for the 500 ms delayed panel switch, so delayExpand and delayCollapse never
     * cancel the ticker.
     */
    private Timer delayTimer;
    private TimerTask delayTask;

    /**
     * Read by depart() to choose between reporting to the server (true) and recording locally only
     * (false).
     */
    private boolean waitMode = false;       // 等待模式

    /**
     * Serves both as the mode passed to startTicker and as the message code its task sends, so the
     * handler's switch picks the counter from the mode.
     */
    public static final int MSG_WAIT_TICK = 1;

    public static final int MSG_TRAVEL_TICK = 2;

    public ZCFlowPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        // The token is read once here and sent with every model call; a later change to
        // DriverApp's driver info is not seen by this presenter.
        token = DriverApp.getInstance().getDriverInfo().employToken;

        // Both records are loaded once here. zcOrder stays cached for tryStartWait and
        // changeEndAddress, while most actions reload dynamicOrder before writing.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
        zcOrder = ZCOrder.findByID(orderId);

        // 每秒计时，满60秒刷新一次视图
        tickHandler = new Handler(new Handler.Callback() {
            // Built with the Callback form, so the messages sent from the Timer thread are handled
            // on the looper of the thread that constructs the presenter; the counters and view
            // calls run there.
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WAIT_TICK:
                        waitSeconds++;
                        // Example: if startTicker seeded 45, the 15th tick reaches 60. The minute
                        // is then added to the record, the stats are refreshed and the counter
                        // restarts at 0.
                        if (waitSeconds == 60) {
                            OrderStatusHelper.updateWaitTime(dynamicOrder, false);
                            view.updateWaitStats();
                            waitSeconds = 0;
                        }

                        // Only that wait screen shows a per-second count; other views see wait
                        // changes once a minute.
                        if (view instanceof OldMiddleWaitActivity) {
                            view.showWaitSeconds(waitSeconds);
                        }
                        break;
                    case MSG_TRAVEL_TICK:
                        travelSeconds++;
                        // Travel has no per-second display; the view is refreshed only here, once
                        // per full minute.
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
     * Must be called before any server method, because model and view stay null until then.
     */
    public void attach(ZCOrderModelImpl model, BaseView view) {
        this.model = model;
        this.view = view;
        onAttached();
    }

    /**
     * Only 1 turns wait mode on; any other value turns it off.
     */
    public void setWaitMode(int type) {
        if (type == 1) {
            waitMode = true;
        } else {
            waitMode = false;
        }
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void acceptOrder() {
        // Only onNext is handled, so subStatus changes only after the server accepts.
        subscriptions.subscribe(model.acceptOrder(orderId, token)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Reloads the stored record before writing the new sub-status, instead of
                        // reusing the cached copy.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();
                        view.showAccepted();
                    }
                })));
    }

    @Override
    public void refuseOrder(String remark) {
        subscriptions.subscribe(model.refuseOrder(orderId, token, remark)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // A successful refusal closes the order screens; nothing is written to the
                        // local records.
                        ActivityStack.getInstance().finishOrderActivities();
                    }
                })));
    }


    @Override
    public void depart() {
        // In wait mode, departure is sent to the server as arriveAtStart, and local state changes
        // only on success. Otherwise it is recorded locally at once.
        if (waitMode) {
            subscriptions.subscribe(model.arriveAtStart(orderId, token)
                    .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
                            dynamicOrder.subStatus = 1;
                            dynamicOrder.updateSubstatus();
                            view.showGoingToStart();
                        }
                    })));
        } else {
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
            dynamicOrder.subStatus = 1;
            dynamicOrder.updateSubstatus();

            view.showGoingToStart();
        }
    }

    @Override
    public void arrive() {
        // Error code -10 triggers syncOrder so local state follows the server; other codes are
        // ignored here. On a thrown error the view is also refreshed when it is a ZCView.
        subscriptions.subscribe(model.arrive(orderId, token)
                .subscribe(new MySubscriber<Object>(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        onArrived();
                    }

                    @Override
                    public void onError(int code) {
                        switch (code) {
                            case -10:
                                syncOrder(orderId);
                                break;
                            default:
                        }
                    }
                }) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view instanceof ZCOrderContract.ZCView) {
                            ((ZCOrderContract.ZCView) view).refresh();
                        }
                    }
                }));
    }

    @Override
    protected void onArrived() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        view.showArrived();
    }

    @Override
    public void startService() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
        // Without a network nothing is sent, nothing changes locally and no message is shown.
        if (AppUtil.isNetworkAvailable(context)) {
            // The accumulated waitedTime goes with the start request.
            subscriptions.subscribe(model.startService(orderId, token, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (AppUtil.isVoiceEnabled()) {
                                DriverApp.getInstance().speak("\u5f00\u59cb\u670d\u52a1");
                            }
                            // Travel timing begins only after the server accepts the start.
                            beginTravelPhase();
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
    protected void syncOrder(final long orderId) {
        // Called after error code -10; it fetches the server's copy of the order and replays its
        // state locally.
        ToastUtils.show(context, context.getString(R.string.start_sync_order));
        subscriptions.subscribe(model.getOrder(orderId).
                subscribe(new MySubscriber(context, true, true,
                        new NoErrSubscriberListener() {
                            @Override
                            public void onNext(Object o) {
                                // The fetched copy is a local that shadows the field, so the
                                // cached zcOrder used by tryStartWait and changeEndAddress is not
                                // replaced.
                                ZCOrder zcOrder = (ZCOrder) o;
                                handleOrder(zcOrder);
                            }

                            public void handleOrder(ZCOrder zcOrder) {
                                // Deleting before saving keeps one stored ZCOrder per id. The new
                                // copy is stored even when dynamicOrder is null.
                                ZCOrder.deleteById(orderId);
                                zcOrder.saveOrder();
                                // Without a loaded DynamicOrder there is no state to replay, so
                                // only the stored order is refreshed.
                                if (dynamicOrder == null) {
                                    return;
                                }
                                // Status 3 replays the arrival and 4 resumes travel. Any other
                                // status only refreshes the stored record.
                                if (zcOrder.status == 3) {
                                    onArrived();
                                } else if (zcOrder.status == 4) {
                                    beginTravelPhase();
                                }
                            }
                        })));
    }

    @Override
    public void tryStartWait() {
        // zcOrder.time is compared with the current epoch milliseconds; before that moment the
        // wait is refused with a toast and no state changes.
        if (System.currentTimeMillis() < zcOrder.time) {
            ToastUtils.show(context, context.getString(R.string.not_time_cant_wait));
        } else {
            startWaitPhase();
        }
    }

    @Override
    protected void beginTravelPhase() {
        // Settles the wait time so far into the record first, then stamps and saves the travel
        // start and sets the sub-status, and only then starts the travel ticker.
        dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, true);
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();

        startTravelTimers();
    }

    @Override
    protected void startWaitPhase() {
        // Mirror of beginTravelPhase: it settles travel time, stamps and saves the wait start,
        // then starts the wait ticker.
        dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();

        startWaitTimers();
    }

    @Override
    public void middleWait(boolean sync) {
        // With sync false, travel time is not settled. Unlike startWaitPhase, no new wait
        // timestamp is written in either case.
        if (sync) {
            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, sync);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();

        startWaitTimers();
    }

    @Override
    public void resumeDrive(boolean sync) {
        // Same pattern in reverse: wait time is settled only when sync is true, and the travel
        // timestamp is left unchanged.
        if (sync) {
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, sync);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();

        startTravelTimers();
    }


    @Override
    public void changeEndAddress(final String endPlace, final double endLat, final double endLng) {
        // The local destination fields change and are saved only after the server accepts the new
        // address.
        subscriptions.
                subscribe(model.changeEndAddress(orderId, token, endPlace, endLat, endLng)
                        .subscribe(new MySubscriber(context,
                                true, true, new NoErrSubscriberListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                // 更新终点
                                zcOrder.endLat = endLat;
                                zcOrder.endLng = endLng;
                                zcOrder.toPlace = endPlace;
                                zcOrder.updateEndAddr();
                                view.refreshDestination();
                            }
                        })));
    }

    @Override
    public void stopTimers() {
        // Cancels only when both objects exist; the fields keep the cancelled objects until
        // startTicker replaces them.
        if (tickTimer != null && tickTask != null) {
            tickTimer.cancel();
            tickTask.cancel();
        }
    }

    @Override
    public void delayExpand() {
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
        delayTimer.schedule(delayTask, 500L);
    }

    /**
     * Same as delayExpand, but it ends in showFeeAdjust.
     */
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
        delayTimer.schedule(delayTask, 500L);
    }

    private Handler tickHandler;

    /**
     * Reloads the record, lets OrderStatusHelper bring the stored time up to date and seeds the
     * matching counter from the remaining-seconds field. A mode other than the two constants skips
     * seeding, but its timer still posts that code, which the handler ignores.
     */
    void startTicker(final int mode) {
        stopTimers();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
        if (mode == MSG_WAIT_TICK) {
            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, false);
            waitSeconds = dynamicOrder.adjustRemainingWait;
        } else if (mode == MSG_TRAVEL_TICK) {
            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, false);
            travelSeconds = dynamicOrder.adjustRemainingTravel;
        }

        tickTimer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(mode);
            }
        };
        // The first tick comes after 1000 ms, then one every 1000 ms until stopTimers.
        tickTimer.schedule(tickTask, 1000, 1000);
    }

    @Override
    public void startTravelTimers() {
        startTicker(MSG_TRAVEL_TICK);

        // 启动完成后更新UI
        view.updateTripStats();
        view.showInService();
    }


    @Override
    public void startWaitTimers() {
        startTicker(MSG_WAIT_TICK);

        view.updateWaitStats();
        view.showWaitingUser();
    }

    /**
     * Any exception is swallowed, so empty text, a non-integer such as "3.5" or a value outside
     * int range gives 0, while "12" gives 12.
     */
    int readInt(EditText editText) {
        int number = 0;
        try {
            number = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {

        }
        return number;
    }

}
