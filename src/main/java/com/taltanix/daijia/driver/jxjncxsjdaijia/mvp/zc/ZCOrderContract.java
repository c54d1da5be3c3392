package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc;

import net.api.BasePresenter;
import net.api.BaseView;

/**
 * Groups the view and presenter types of the zhuanche order flow. The flow keeps its own step
 * names; the shared BaseView and BasePresenter steps are mapped onto them here.
 */
public interface ZCOrderContract {

    interface ZCView extends BaseView {

        //滑动到达失败后复位
        void refresh();

        void setExpanded(boolean flag);

        void initCheatingEdit();

        void showAcceptedState();

        void showGoingState();

        void showPendingState();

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
        default void showArrived() {
            showPendingState();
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

    abstract class ZCPresenter extends BasePresenter {

        public abstract void onAttached();

        public abstract void onDetached();

        //拒单
        public abstract void finishOrder(String remark);

        public abstract void depart();

        //到达约定地点
        public abstract void finishOrder();

        protected abstract void complete();

        public abstract void startService();

        public abstract void tryStartWait();

        protected abstract void beginTravelPhase();

        protected abstract void startWaitPhase();

        public abstract void stopWaitPhase(boolean sync);

        public abstract void resumeTravelPhase(boolean sync);

        public abstract void updateLocation(String endPlace, double endLat, double endLng);

        public abstract void stopTimers();

        public abstract void scheduleFirstRefresh();

        public abstract void scheduleSecondRefresh();

        public abstract void startTravelTimers();

        public abstract void startWaitTimers();

        @Override
        public void start() {
            onAttached();
        }

        @Override
        public void stop() {
            onDetached();
        }

        //接单: in this flow arrive() is the accept step
        @Override
        public void acceptOrder() {
            arrive();
        }

        @Override
        public void refuseOrder(String reason) {
            finishOrder(reason);
        }

        @Override
        public void startGo() {
            depart();
        }

        @Override
        protected void onArrived() {
            complete();
        }

        @Override
        public void startDrive() {
            startService();
        }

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

        @Override
        public void cancelTimer() {
            stopTimers();
        }

        @Override
        public void middleWait(boolean isOrder) {
            stopWaitPhase(isOrder);
        }

        @Override
        public void resumeDrive(boolean isOrder) {
            resumeTravelPhase(isOrder);
        }

        @Override
        public void delayExpand() {
            scheduleFirstRefresh();
        }

        @Override
        public void delayCollapse() {
            scheduleSecondRefresh();
        }
    }
}
