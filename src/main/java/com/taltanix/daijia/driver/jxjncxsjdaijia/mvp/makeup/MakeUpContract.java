package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;

import mvp.base.SubscriptionHolder;

/**
 * Contract of the make-up order screen: the view shows one tab per job type of the driver. The
 * model and presenter have no members yet.
 */
public interface MakeUpContract {

    interface MakeUpView {
        SubscriptionHolder getSubscriptionHolder();

        void initJobTypes();

        void setupRadioListener();

        void showDaijia();

        void showZhuanche(VoiceOrder voiceOrder);

        void showHuoyun();

        void showPaotui();

        void showZhuanxian();
    }

    interface MakeUpModelContract {
    }

    interface MakeUpPresenterContract {
    }
}
