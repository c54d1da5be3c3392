/*
 * Declares the three roles in the password change flow: the model sends the request, the presenter
 * checks the input and starts the request, and the view provides a subscription holder and closes
 * itself.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw;

import rx.Observable;
import mvp.base.SubscriptionHolder;

public interface ChangePswContract {

    interface Model {
        /**
         * The employ token tells the server which driver is making the change; the two passwords
         * are sent with it.
         */
        Observable<Object> changePassword(String employToken, String oldPassword, String newPassword);
    }


    interface View {
        void initPresenter();

        void close();

        /**
         * The presenter registers its request subscription here, so the view can cancel it as part
         * of its own lifecycle.
         */
        SubscriptionHolder getSubscriptionHolder();
    }

    interface Presenter {

        /**
         * 修改密码
         *
         * @param oldPassword     旧密码
         * @param newPassword     新密码
         * @param confirmPassword 确认密码
         */
        void changePassword(String oldPassword, String newPassword, String confirmPassword);
    }

}
