/*
 * Declares what the launch screen's view, its presenter and the settings model must provide to one
 * another. The view side covers dialogs, routing and a data-loaded signal. The presenter side
 * covers startup checks, language, volume, push and settings sync. The model returns settings as
 * an Observable for a given token.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main;

import android.content.DialogInterface;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;

import rx.Observable;
import mvp.base.SubscriptionHolder;

public interface MainContract {
    interface MainView {
        /**
         * MainActivity hands back subscriptionHolder.
         */
        SubscriptionHolder getSubscriptionHolder();

        void showDialog(String title, String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener);

        void showWillMaxDialog();

        /**
         * MainActivity also calls this itself once the will-max dialog is dismissed.
         */
        void routeToNextPage();

        void onDataLoaded();
    }

    interface MainPresenter {

        boolean isIllegalApp();

        void checkUpdate();

        void start();

        void applyLanguage();

        void adjustVolume();

        void initPush();

        void syncSettings();

        void checkSafetyThenUpdate();

        boolean checkPermissions();
    }

    interface SettingsModel {
        /**
         * Emits the settings that belong to the given token.
         */
        Observable<SettingInfo> fetchSettings(String token);
    }

}
