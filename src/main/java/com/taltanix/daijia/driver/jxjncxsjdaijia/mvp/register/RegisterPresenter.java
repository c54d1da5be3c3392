/*
 * Handles the registration screen's network and navigation work for its View. openAgreement opens
 * the agreement page in WebBrowserActivity with the location in the query. loadErrandTypes chains
 * a company lookup into a type lookup and passes the list to view.showErrandTypes. submit posts
 * the form as one multipart request and reports the outcome through view.showSubmitResult. Both
 * requests are added to the view's SubscriptionHolder, run on the io scheduler and deliver on the
 * main thread. openCropPicker casts the stored context to Activity, so the presenter must be built
 * with an Activity for that call.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WebBrowserActivity;

import app.network.api.ServiceManager;
import util.StringUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter implements RegisterContract.Presenter {

    /**
     * Used to read strings, start activities and build HttpResultFunc and MySubscriber;
     * openCropPicker also needs it to be an Activity.
     */
    private Context context;
    private RegisterContract.View view;

    public RegisterPresenter(Context context, RegisterContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void openAgreement(double lat, double lng) {
        Intent browser = new Intent(context, WebBrowserActivity.class);
        browser.putExtra("title", context.getString(R.string.fuwuxieyi));
        // The doubles are concatenated with Java's default formatting, longitude before latitude;
        // for example lat 30.5 and lng 114.3 end the query as longitude=114.3&latitude=30.5.
        browser.putExtra("url", "http://driver.example/driver/api/rest/v4/agreement?longitude=" + lng + "&latitude=" + lat);
        context.startActivity(browser);
    }

    /**
     * The company serving this place is looked up first, then its errand sub-types.
     */
    @Override
    public void loadErrandTypes(double lat, double lng) {
        // getCompany yields a company id once HttpResultFunc unwraps it, and flatMap feeds that id
        // into findTypes. If the first call fails, findTypes is never sent. The view only hears of
        // a result through the lambda, which is called with the unwrapped list.
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().driverApi
                .getCompany("", lat, lng)
                .map(new HttpResultFunc<Long>(context))
                .flatMap(companyId -> ServiceManager.getInstance().weixinApi
                        .findTypes(companyId, null, "YOUR_APP_KEY")
                        .map(new HttpResultFunc<List<ZCAndPTType>>(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<List<ZCAndPTType>>(context, false, false, types -> view.showErrandTypes(types))));
    }

    @Override
    public void submit(String name, String phone, String recNum, String photoPath, String idCardPath,
                       String drivingLicensePath, String carPhotoPath, String idCardHandPhotoPath,
                       String yunshuPhotoPath, String carphotoPath, String baoxianPhotoPath, String types,
                       String detailJobType, String emergency, String zfb, String idCard) {
        // Form keys do not match the parameter names: zfb is sent as account, idCard as idCardNum
        // and types as jobType. carPhotoPath goes to vehicleLicense while carphotoPath (lower-case
        // p) goes to taxi, so the two must not be swapped. Image arguments are null for pictures
        // that were not picked.
        view.getSubscriptionHolder().subscribe(ServiceManager.getInstance().driverApi
                .employApply(text("account", zfb), text("name", name), text("phone", phone),
                        text("recNum", recNum), text("idCardNum", idCard), text("jobType", types),
                        image("idCardImage", idCardPath), image("insuranceImg", baoxianPhotoPath),
                        image("taxi", carphotoPath), image("touxin", photoPath),
                        image("otheridCardImg", idCardHandPhotoPath), image("licenceImg", drivingLicensePath),
                        image("vehicleLicense", carPhotoPath), text("emergencyPhone", emergency),
                        image("googServiceCard", yunshuPhotoPath), text("detailJobType", detailJobType))
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<Object>(context, true, false, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        view.showSubmitResult(true);
                    }

                    @Override
                    public void onError(int code) {
                        view.showSubmitResult(false);
                    }
                })));
    }

    /**
     * A null value becomes an empty string, so every text field is always sent as a part.
     */
    private static MultipartBody.Part text(String name, String value) {
        return MultipartBody.Part.createFormData(name, value == null ? "" : value);
    }

    /**
     * No part when no picture was picked.
     */
    private static MultipartBody.Part image(String name, String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    @Override
    public void openCropPicker(int x, int y) {
        // A context that is not an Activity throws ClassCastException here. The picked and cropped
        // image comes back to that activity's onActivityResult under PictureConfig.CHOOSE_REQUEST;
        // for example x=1, y=1 crops to a square.
        PictureSelector.create((Activity) context)
                .openGallery(PictureConfig.TYPE_IMAGE)
                .enableCrop(true)
                .withAspectRatio(x, y)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
