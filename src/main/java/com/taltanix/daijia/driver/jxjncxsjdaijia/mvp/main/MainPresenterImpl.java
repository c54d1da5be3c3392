/*
 * Drives the driver app's main-screen startup. It starts a background service, checks four runtime
 * permissions, runs a legality check and root/emulator warnings, checks for an update, then syncs
 * settings and lets the view pick the next page. Most steps are asynchronous, so the next step
 * runs from a dialog button, a permission callback or a network callback rather than from a return
 * value. start() only continues directly when every permission is already granted. It also raises
 * the music volume, applies the chosen UI locale and registers push handling. The context must be
 * an Activity, because checkPermissions casts it.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.permission.PermissionHelper;
import com.taltanix.daijia.driver.jxjncxsjdaijia.push.GDetailService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.DaemonService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.EMPushService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.update.UpdateHelper;
import com.igexin.sdk.PushManager;
import com.marswin89.marsdaemon.Cat;

import app.util.ApiClient;
import app.util.DeviceUtils;
import util.ToastUtils;

import java.util.Locale;

public class MainPresenterImpl implements MainContract.MainPresenter {
    private Context context;
    private MainContract.MainView view;
    private MainContract.SettingsModel model;

    /**
     * Creates its own settings model from the context and starts DaemonService on every
     * construction, before any permission check has run.
     */
    public MainPresenterImpl(Context context, MainContract.MainView mainView) {
        this.context = context;
        this.view = mainView;
        this.model = new SettingsModelImpl(context);

        //启动守护服务
        context.startService(new Intent(context, DaemonService.class));
    }

    @Override
    public void start() {
        // When permissions are missing, checkPermissions returns false after showing its dialog,
        // and the flow resumes later through onPermissionResult instead of here.
        if (checkPermissions()) {
            checkSafetyThenUpdate();
        }
    }

    /**
     * 检测权限
     *
     * @return 是否已拥有全部必要权限
     */
    @Override
    public boolean checkPermissions() {
        // The result is true only when all four permissions are granted; && stops at the first
        // missing one. The same helper is captured by the dialog button below, so the later
        // request runs against this Activity.
        PermissionHelper rxPermissions = new PermissionHelper((Activity) context);
        boolean isHasPermissions = rxPermissions.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                && rxPermissions.isGranted(android.Manifest.permission.READ_PHONE_STATE)
                && rxPermissions.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rxPermissions.isGranted(android.Manifest.permission.CALL_PHONE);
        if (!isHasPermissions) {
            //弹个框，告诉用户该缺少什么权限
            new AlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("亲爱的司机师傅，为了您能正常使用软件，我们需要下列权限:\n" +
                            "获取位置权限-->方便管理人员根据位置为您派单\n" +
                            "读取手机状态权限-->司机与手机完成绑定防止他人登录\n" +
                            "读写外部存储权限-->存放一些资源在外部存储\n" +
                            "拨打电话权限-->联系客户与附近司机")
                    .setPositiveButton("好", (dialog, which) -> {
                        // The outcome goes to onPermissionResult, which either continues startup
                        // or logs out. The dialog is not cancelable, so this button is the only
                        // way out of it.
                        rxPermissions
                                .request(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                        android.Manifest.permission.READ_PHONE_STATE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CALL_PHONE)
                                .subscribe(aBoolean -> onPermissionResult(aBoolean));
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
        return isHasPermissions;
    }

    /**
     * 权限申请结果
     *
     * @param aBoolean 是否获得全部权限
     */
    private void onPermissionResult(Boolean aBoolean) {
        // A refusal shows the toast and then ends the session through logout, so startup cannot
        // continue without the permissions.
        if (aBoolean) {
            checkSafetyThenUpdate();
        } else {
            ToastUtils.show(context, "未能获得必要权限，即将退出..");
            DriverApp.getInstance().logout();
        }
    }

    /**
     * 检测安全性，提示用户是否继续
     */
    @Override
    public void checkSafetyThenUpdate() {
        //检测是否是非法app
        if (!isIllegalApp()) {
            // A false result from isIllegalApp is the illegal case. The dialog logs out on any
            // dismissal, whether by its button or otherwise, and the method returns before any
            // update check.
            new AlertDialog.Builder(context)
                    .setMessage("非法应用，请立即卸载")
                    .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                    .setOnDismissListener(dialog -> DriverApp.getInstance().logout())
                    .create()
                    .show();
            return;
        }
        //检查手机是否拥有root权限
        if (DeviceUtils.isRooted()) {
            // The emulator check runs only inside the accept branch of the root warning; a device
            // that is not rooted goes straight to checkUpdate. Declining either warning logs out.
            view.showDialog("重要提醒",
                    "检测到您的手机拥有root权限，存在一定的安全风险，是否仍然运行？",
                    (dialog, which) -> {
                        dialog.dismiss();
                        //检查是否运行在模拟器上
                        if (DeviceUtils.isEmulator()) {
                            view.showDialog("重要提醒",
                                    "检测到您运行在模拟器上，存在一定的安全风险，是否仍然运行？",
                                    (dialog1, which1) -> {
                                        dialog1.dismiss();
                                        checkUpdate();
                                    },
                                    (dialog1, which1) -> DriverApp.getInstance().logout());
                        } else {
                            checkUpdate();
                        }
                    }, (dialog, which) -> DriverApp.getInstance().logout());
        } else {
            checkUpdate();
        }
    }

    /**
     * 检测是否非法app
     *
     * @return true 表示应用合法
     */
    @Override
    public boolean isIllegalApp() {
        // Returns Cat.check() unchanged; checkSafetyThenUpdate treats true as leave to continue.
        return new Cat(context).check();
    }

    /**
     * 检测版本更新信息
     */
    @Override
    public void checkUpdate() {
        // The helper is not stored, and both of its callbacks call onDataLoaded. The view
        // therefore proceeds the same way whether the helper reports onNext or onNoVersion.
        new UpdateHelper(context, new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                view.onDataLoaded();
            }

            @Override
            public void onNoVersion() {
                view.onDataLoaded();
            }
        });
    }

    /**
     * 检测音量大小并调节音量
     */
    @Override
    public void adjustVolume() {
        // Only the music stream is touched. If it is below its maximum (for example 7 of 15), it
        // is set to 15, and the system volume UI is shown with a feedback sound. At maximum
        // nothing happens.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (streamVolume != maxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        maxVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    @Override
    public void applyLanguage() {
        Configuration config = context.getResources().getConfiguration();
        // The stored choice defaults to 1. Both 1 and any unknown value use the system default
        // locale, 2 forces Simplified Chinese and 3 forces Locale.TAIWAN.
        switch (AppConfig.getInstance().getPrefs().getInt("user_choice_language", 1)) {
            case 1:
                config.locale = Locale.getDefault();
                break;
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                config.locale = Locale.TAIWAN;
                break;
            default:
                config.locale = Locale.getDefault();
                break;
        }
        // The configuration read from this context is applied to the application's base-context
        // resources, with null display metrics. Strings loaded later through that context then use
        // the chosen locale.
        DriverApp.getInstance().getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * 初始化推送，将个推对象与某个意图绑定，方便推送的信息好处理
     */
    @Override
    public void initPush() {
        // Initialises the push SDK with EMPushService and registers GDetailService as the intent
        // service for incoming pushes, both against the application context.
        PushManager.getInstance().initialize(context.getApplicationContext(), EMPushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GDetailService.class);
    }

    /**
     * Retry budget shared by every syncSettings call on this presenter; this class only decrements
     * it. Starting at 3 with the >= 0 test, errors seen at 3, 2, 1 and 0 each retry. That makes
     * one request plus four retries before giving up.
     */
    int retryCount = 3;

    /**
     * 尝试同步设置
     */
    @Override
    public void syncSettings() {
        // A token is sent only when the isLogin preference is true; otherwise the settings request
        // goes out with a null token. The resulting subscription is added to the view's
        // SubscriptionHolder.
        String token = AppConfig.getInstance().getPrefs().getBoolean("isLogin", false)
                ? DriverApp.getInstance().getDriverInfo().employToken : null;
        view.getSubscriptionHolder().subscribe(model.fetchSettings(token).subscribe(
                new MySubscriber(context, false, false, new HaveErrSubscriberListener() {
                    @Override
                    public void onNext(Object o) {
                        // The response is cast to SettingInfo, so the model must emit that type.
                        saveSettings((SettingInfo) o);
                    }

                    public void saveSettings(SettingInfo settings) {
                        // Settings are saved first. Then the stored driver record for the current
                        // id, if one exists, takes the new workCar and driverJobType;
                        // driverJobType is the field MakeUpActivity splits into its business tabs.
                        settings.save();
                        DriverInfo info = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                        if (info != null) {
                            info.workCar = settings.workCar;
                            info.driverJobType = settings.driverJobType;
                            info.updateWorkTypeWorkCar();
                        }

                        // isFirstIn defaults to true, so a fresh install gets showWillMaxDialog
                        // instead of routeToNextPage.
                        if (AppConfig.getInstance().getPrefs().getBoolean("isFirstIn", true)) {
                            view.showWillMaxDialog();
                        } else {
                            view.routeToNextPage();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // syncSettings starts the new request before the counter drops. Once the
                        // budget is spent, the user sees the message for code -100 and is routed
                        // the same way as on success, so a failed sync does not block startup.
                        if (retryCount >= 0) {
                            syncSettings();
                            retryCount--;
                        } else {
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                            if (AppConfig.getInstance().getPrefs().getBoolean("isFirstIn", true)) {
                                view.showWillMaxDialog();
                            } else {
                                view.routeToNextPage();
                            }
                        }
                    }
                })));
    }

}
