/*
 * Defines the model, view and presenter types for the pt order screen. PtModel adds order loading
 * and flag and status updates on top of OrderApi. PtView's default methods forward nine BaseView
 * callbacks, each to one of its own methods, so an implementing screen supplies that behaviour
 * under the PtView names. PtPresenter adds a destination change to BasePresenter.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt;

import net.api.BasePresenter;
import net.api.BaseView;
import base.OrderApi;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;

import rx.Observable;

public interface PtContract {
    interface PtModel extends OrderApi {
        Observable<PTOrder> loadPtOrder(long order_id);

        Observable<Object> updateOrderFlag(long id, String mobile, Boolean flag);

        Observable<Object> updateOrderStatus(long id, String mobile, int status);
    }

    /**
     * The errand screen keeps its own names; the shared BaseView callbacks are mapped onto them.
     */
    interface PtView extends BaseView {

        void showOrderDetails();

        void showAcceptedState();

        void showGoingState();

        void showAppointmentState();

        void showInTripState();

        void showMidwayWaitState();

        void refreshEndPlace();

        //行程中费用
        void showFeeState();

        //等待费用
        void showWaitFeeState();

        void onOrderFinished();

        void onPayRequired();

        void onOrderCancelled();

        void onLoadingChanged(boolean isLoading);

        @Override
        default void showOrderDetail() {
            showOrderDetails();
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
        default void showArrived() {
            // The shared arrived callback lands on the appointment state.
            showAppointmentState();
        }

        @Override
        default void showInService() {
            showInTripState();
        }

        @Override
        default void showWaitingUser() {
            showMidwayWaitState();
        }

        @Override
        default void refreshDestination() {
            refreshEndPlace();
        }

        @Override
        default void updateTripStats() {
            // Trip statistic updates go to showFeeState, and the wait updates below go to
            // showWaitFeeState.
            showFeeState();
        }

        @Override
        default void updateWaitStats() {
            showWaitFeeState();
        }
    }

    abstract class PtPresenter extends BasePresenter {

        /**
         * The new destination: its name and coordinates.
         */
        abstract public void changeEndAddress(String address, double latitude, double longitude);
    }
}
