package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanche;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;

import mvp.base.SubscriptionHolder;

import java.util.List;

/**
 * MVP contract for the zhuanche order screen: ZhuanchePresenter reports back only through its view.
 */
public interface ZhuancheContract {

    interface ZhuancheView {
        void onRefresh();

        /**
         * Every request the presenter starts is subscribed through this holder.
         */
        SubscriptionHolder getSubscriptionHolder();

        void showVoiceOrder();

        void showSelectedType(ZCAndPTType type);

        /**
         * The passenger of the typed phone, or null when the lookup failed.
         */
        void showPassenger(PassengerBean passenger);

        void showEsMoney(EsMoneyResult esMoneyResult);

        void showLoading();

        void hideLoading();

        /**
         * The passenger found or created for the submit; the view goes on with the submit.
         */
        void onPassengerReady(PassengerBean passenger);

        /**
         * The picked time, or null for an order now.
         */
        void showPickedTime(Long selectedTime);

        /**
         * Route length in km (one decimal) and its duration in whole minutes.
         */
        void showDistance(Double mileage, int minutes);

        void showCarTypes(List<ZCAndPTType> carTypes);

        /**
         * The first airport or station found by searchPoi.
         */
        void showStationPoi(PoiInfo poi);

        /**
         * True while the loading indicator runs, so the presenter does not start it twice.
         */
        boolean isLoading();

        void onOrderCreated(Long orderId);
    }
}
