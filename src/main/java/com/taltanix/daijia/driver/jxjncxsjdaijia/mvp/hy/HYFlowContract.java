/*
 * Declares the view, model and presenter contracts for the HY order flow. The model extends
 * OrderApi with HY-specific server calls, including cargo confirmation at a way point. View and
 * presenter bridge each shared method onto an HY-named method by pure forwarding, so implementers
 * supply only the HY-named methods and callers of the shared interfaces still reach them.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;

import net.api.BasePresenter;
import net.api.BaseView;
import base.OrderApi;
import rx.Observable;

/**
 * Groups the view, model and presenter contracts for the HY order flow.
 * The flow keeps its own step names; the shared BaseView and BasePresenter steps are mapped onto
 * them here.
 */
public interface HYFlowContract {

    /**
     * Each default method below forwards one shared BaseView call to a single HY method with no
     * extra work; overriding the shared name in an implementation would bypass the HY method.
     */
    interface HYFlowView extends BaseView {

        void bindOrderDetails();

        void setExpanded(boolean expand);

        void showCheatingEdit();

        void showAcceptedState();

        void showGoingState();

        void showWayPointState();

        void showWaitState();

        void refreshFeeInfo();

        void refreshWaitInfo();

        void showMileageTop();

        void showFeeTop();

        //途经点货物已确认
        void advanceWayPoint();

        @Override
        default void showOrderDetail() {
            bindOrderDetails();
        }

        @Override
        default void showAccepted() {
            showAcceptedState();
        }

        @Override
        default void showGoingToStart() {
            showGoingState();
        }

        @Override
        default void showInService() {
            showWayPointState();
        }

        @Override
        default void showWaitingUser() {
            showWaitState();
        }

        /**
         * The freight screen offers no change of destination, so there is nothing to redraw.
         */
        @Override
        default void refreshDestination() {
        }

        @Override
        default void updateTripStats() {
            refreshFeeInfo();
        }

        @Override
        default void updateWaitStats() {
            refreshWaitInfo();
        }

        /**
         * The flag is passed on unchanged, although the two sides name it animate and expand.
         */
        @Override
        default void setPanelExpanded(boolean animate) {
            setExpanded(animate);
        }

        @Override
        default void showCheatingEditor() {
            showCheatingEdit();
        }

        @Override
        default void showMileageAdjust() {
            showMileageTop();
        }

        @Override
        default void showFeeAdjust() {
            showFeeTop();
        }
    }

    /**
     * acceptOrder here identifies the driver by an employId instead of a token, and cancelRequest
     * takes no token at all.
     */
    interface HYFlowModel extends OrderApi{
        Observable<HYOrder> getOrder(long orderId);

        Observable<Object> acceptOrder(long orderId, long employId);

        Observable<Object> startDrive(long orderId, String token, int waitedTime);

        Observable<Object> confirmStart(long orderId, String token);

        Observable<Object> updateStatus(long orderId, String token, int waitedTime);

        Observable<Object> finishOrder(long orderId, String token);

        Observable<Object> sendRemark(long orderId, String token, String remark);

        Observable<Object> updateDestination(long orderId, String token, String toPlace, double endLat, double endLng);

        Observable<Object> cancelRequest(long orderId, String reason);

        //途经点货物确认
        Observable<Object> confirmOrder(long orderId, long cargoId);
    }

    /**
     * Each concrete method forwards one shared BasePresenter step to its abstract HY counterpart:
     * start and stop go to onStart and onStop, and the timer calls go to startWaitMode,
     * startTravelMode and stopTimers.
     */
    abstract class HYFlowPresenter extends BasePresenter{
        public abstract void confirmCargo(long cargoId);

        public abstract void changeEndAddress(String address, double latitude, double longitude);

        public abstract void onStart();

        public abstract void onStop();

        public abstract void startService();

        protected abstract void beginTravel();

        public abstract void tryStartWait();

        protected abstract void beginWait();

        public abstract void stopTimers();

        public abstract void startTravelMode();

        public abstract void startWaitMode();

        @Override
        public void start() {
            onStart();
        }

        @Override
        public void stop() {
            onStop();
        }

        @Override
        public void startDrive() {
            startService();
        }

        /**
         * The forwarding keeps the protected access of the shared hooks, so beginTravel and
         * beginWait are also protected.
         */
        @Override
        protected void onDriveStarted() {
            beginTravel();
        }

        @Override
        public void startWait() {
            tryStartWait();
        }

        @Override
        protected void onWaitStarted() {
            beginWait();
        }

        @Override
        public void startWaitTimer() {
            startWaitMode();
        }

        @Override
        public void startTravelTimer() {
            startTravelMode();
        }

        @Override
        public void cancelTimer() {
            stopTimers();
        }
    }
}
