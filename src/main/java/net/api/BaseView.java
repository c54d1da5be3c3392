package net.api;

/**
 * The order flow screen as its presenter drives it. The presenter calls back on the main thread.
 */
public interface BaseView {

    void showOrderDetail();

    //已接单
    void showAccepted();

    //前往约定地点
    void showGoingToStart();

    //已到达
    void showArrived();

    //服务中
    void showInService();

    //等待中
    void showWaitingUser();

    void refreshDestination();

    //行驶时长、里程、费用
    void updateTripStats();

    //等待时长、费用
    void updateWaitStats();

    /**
     * Screens without the expandable detail panel leave this empty.
     */
    default void setPanelExpanded(boolean animate) {
    }

    /**
     * Screens without the mileage and fee editor leave these empty.
     */
    default void showCheatingEditor() {
    }

    default void showMileageAdjust() {
    }

    default void showFeeAdjust() {
    }

    /**
     * Only the landscape wait screen shows the running seconds.
     */
    default void showWaitSeconds(int seconds) {
    }
}
