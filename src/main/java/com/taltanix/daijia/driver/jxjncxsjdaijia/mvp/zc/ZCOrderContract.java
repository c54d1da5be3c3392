/*
 * Defines the zhuanche order flow's view and presenter types as adapters over the shared base
 * types. Each default or overriding method in ZCView and ZCPresenter is a single call to a
 * zhuanche-named method, with no logic of its own. Callers that only know BaseView and
 * BasePresenter therefore land in the methods an implementer writes, and all behaviour lives in
 * those implementers.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc;

import net.api.BasePresenter;
import net.api.BaseView;

/**
 * Groups the view and presenter types of the zhuanche order flow. The flow keeps its own step
 * names; the shared BaseView and BasePresenter steps are mapped onto them here.
 */
public interface ZCOrderContract {

    /**
     * Implementers must provide the abstract zhuanche methods. Overriding one of these defaults
     * instead would cut the link between a BaseView call and its zhuanche method.
     */
    interface ZCView extends BaseView {

        //滑动到达失败后复位
        void refresh();

        void setExpanded(boolean flag);

        void initCheatingEdit();

        void showAcceptedState();

        void showGoingState();

        void showInServiceState();

        void showWaitState();

        void reloadOrder();

        void updateTripFee();

        void updateWaitFee();

        void showMileageTop();

        void showFeeTop();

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
            showInServiceState();
        }

        @Override
        default void showWaitingUser() {
            showWaitState();
        }

        @Override
        default void refreshDestination() {
            reloadOrder();
        }

        @Override
        default void updateTripStats() {
            updateTripFee();
        }

        @Override
        default void updateWaitStats() {
            updateWaitFee();
        }

        /**
         * The flag is passed through unchanged, so setExpanded receives the same value BaseView
         * callers give as animate.
         */
        @Override
        default void setPanelExpanded(boolean animate) {
            setExpanded(animate);
        }

        @Override
        default void showCheatingEditor() {
            initCheatingEdit();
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
     * An abstract class rather than an interface because it extends the BasePresenter class.
     * Subclasses implement the abstract hooks, and BasePresenter's entry points reach them through
     * the overrides below.
     */
    abstract class ZCPresenter extends BasePresenter {

        public abstract void onAttached();

        public abstract void onDetached();

        public abstract void depart();

        public abstract void startService();

        public abstract void tryStartWait();

        protected abstract void beginTravelPhase();

        protected abstract void startWaitPhase();

        public abstract void changeEndAddress(String endPlace, double endLat, double endLng);

        public abstract void stopTimers();

        public abstract void startTravelTimers();

        public abstract void startWaitTimers();

        /**
         * start and stop map to onAttached and onDetached, so attach and detach work belongs in
         * those two methods.
         */
        @Override
        public void start() {
            onAttached();
        }

        @Override
        public void stop() {
            onDetached();
        }

        @Override
        public void startGo() {
            depart();
        }

        @Override
        public void startDrive() {
            startService();
        }

        /**
         * The protected overrides route BasePresenter's protected callbacks to protected hooks, so
         * the phase switches stay out of the public API.
         */
        @Override
        protected void onDriveStarted() {
            beginTravelPhase();
        }

        @Override
        public void startWait() {
            tryStartWait();
        }

        @Override
        protected void onWaitStarted() {
            startWaitPhase();
        }

        @Override
        public void startWaitTimer() {
            startWaitTimers();
        }

        @Override
        public void startTravelTimer() {
            startTravelTimers();
        }

        /**
         * cancelTimer is the BasePresenter name for stopTimers; both timer sets go through this
         * single stop call.
         */
        @Override
        public void cancelTimer() {
            stopTimers();
        }
    }
}
