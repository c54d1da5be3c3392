package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.register;

import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;

import mvp.base.SubscriptionHolder;

import java.util.List;

/**
 * Groups the view and presenter roles of the driver registration screen.
 */
public interface RegisterContract {

    interface View {
        /**
         * Returns the holder the presenter adds its requests to.
         */
        SubscriptionHolder getSubscriptionHolder();

        /**
         * Sets the screen up.
         */
        void initView();

        void showSubmitResult(boolean isSuccess);

        void dismissDialog(AlertDialog dialog);

        /**
         * Checks the form and submits it.
         */
        void submitForm();

        /**
         * Attaches the listeners.
         */
        void setListeners();

        void showErrandTypes(List<ZCAndPTType> ptAndZCTypes);

        void showToast(String message);
    }

    interface Presenter {
        /**
         * 打开注册协议
         */
        void openAgreement(double lat, double lng);

        /**
         * Loads the errand sub-types offered at this place.
         */
        void loadErrandTypes(double lat, double lng);

        /**
         * 提交注册申请; the paths are picked pictures, empty when none was picked.
         */
        void submit(String name, String phone, String recNum, String photoPath, String idCardPath,
                    String drivingLicensePath, String carPhotoPath, String idCardHandPhotoPath,
                    String yunshuPhotoPath, String carphotoPath, String baoxianPhotoPath, String types,
                    String detailJobType, String emergency, String zfb, String idCard);

        /**
         * Opens the picture picker with cropping at the aspect ratio x:y.
         */
        void openCropPicker(int x, int y);
    }
}
