package net.api;

import mvp.base.SubscriptionHolder;

/**
 * The steps of an order flow as its screen calls them. The requests each step starts are kept in
 * subscriptions and released together.
 */
public abstract class BasePresenter {

    protected SubscriptionHolder subscriptions = new SubscriptionHolder();

    /**
     * Ends the flow: stop() runs, then every pending request is dropped.
     */
    public void release() {
        stop();
        subscriptions.unsubscribe();
    }

    public void start() {
    }

    public void stop() {
    }

    //接单
    public abstract void acceptOrder();

    //拒单
    public abstract void refuseOrder(String reason);

    //出发前往约定地点
    public abstract void startGo();

    //到达约定地点
    public abstract void arrive();

    protected abstract void onArrived();

    //开始服务
    public abstract void startDrive();

    protected abstract void onDriveStarted();

    //开始等待
    public abstract void startWait();

    protected abstract void onWaitStarted();

    public abstract void startWaitTimer();

    public abstract void startTravelTimer();

    public abstract void cancelTimer();

    //同步订单
    protected abstract void syncOrder(long orderId);

    /**
     * Midway wait and its end; flows without a midway wait leave these empty.
     */
    public void middleWait(boolean isOrder) {
    }

    public void resumeDrive(boolean isOrder) {
    }

    /**
     * The delayed re-show of the mileage and fee editor's covers; flows without the editor leave
     * these empty.
     */
    public void delayExpand() {
    }

    public void delayCollapse() {
    }
}
