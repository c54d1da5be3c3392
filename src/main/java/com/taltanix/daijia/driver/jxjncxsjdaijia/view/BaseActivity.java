/*
 * Base activity that subclasses extend to share lifecycle wiring. In onCreate it creates a
 * SubscriptionHolder and pushes itself onto ActivityStack, and in onDestroy it unsubscribes that
 * holder. Between onStart and onStop it keeps eight broadcast receivers registered, so only the
 * visible screen reacts to app-wide events such as lost network, an expired token, a forced logout
 * or work-car changes. It also gives subclasses shared helpers for a loading HUD, a translucent
 * status bar and a location-settings check.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.ProgressHud;

import app.util.AppUtil;
import app.util.DeviceUtils;
import util.StringUtils;
import util.ToastUtils;
import mvp.base.SubscriptionHolder;

import java.util.Locale;

/**
 * Abstract, so each screen supplies its own layout and logic on top of the receivers and helpers
 * defined here.
 */
public abstract class BaseActivity extends AppCompatActivity {

    //重新连接个推服务广播
    public static final String RECONNECTED_GETUI_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.RECONNECTED_GETUI";

    //重新连接网络广播
    public static final String RECONNECTED_NET_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.RECONNECTED_NET";

    /**
     * Sent by the app when a notice arrives; NewNoticeReceiver passes it on only when the current
     * activity is a WorkActivity.
     */
    public static final String NEW_NOTICE_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.NEW_NOTICE";

    /**
     * Receipt triggers a widget refresh followed by DriverApp.logout().
     */
    public static final String FORCE_OFFLINE_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.FORCE_OFFLINE";

    public static final String HAVE_ORDER_PAY_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.HAVE_ORDER_PAY";

    /**
     * Receipt makes ActivityStack finish the waiting-driver activities.
     */
    public static final String LOSE_WORKCAR_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.LOSE_WORKCAR";

    /**
     * Receipt makes ActivityStack finish the work-car activities.
     */
    public static final String GET_WORKCAR_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.GET_WORKCAR";

    /**
     * Receipt only shows the lc_failed toast.
     */
    public static final String LOC_FAILED_ACTION = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.LOC_FAILED";

    // Signature permission the receivers below demand of a sender: this app holds it, other apps do not.
    public static final String OWN_BROADCAST_PERMISSION = "com.taltanix.daijia.driver.jxjncxsjdaijia.permission.OWN_BROADCAST";

    /**
     * Created in onCreate and unsubscribed in onDestroy, so it is null before onCreate runs.
     */
    protected SubscriptionHolder subscriptionHolder;

    /**
     * Every receiver field is replaced with a new instance on each onStart and unregistered on
     * each onStop, so registrations never outlive a start/stop pair.
     */
    protected ReconnectGetuiReceiver getuiReconnectReceiver;
    protected ReconnectNetReceiver netReconnectReceiver;
    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver newNoticeReceiver;
    protected ForceOfflineReceiver forceOfflineReceiver;
    protected LoseWorkCarReceiver loseWorkCarReceiver;
    protected GetWorkCarReceiver getWorkCarReceiver;
    protected LocFailedReceiver locFailedReceiver;
    /**
     * Holds the HUD from the latest showLoading call; dismissLoading acts only on this instance.
     */
    protected ProgressHud loadingDialog;

    /**
     * Set when the no-network dialog opens and cleared when its OK button is pressed, so repeated
     * lost-network broadcasts do not stack dialogs.
     */
    private boolean netDialogShowing = false;

    /**
     * True from onResume until onStop. onPause does not reset it, so it stays true while the
     * activity is paused but still started.
     */
    protected boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptionHolder = new SubscriptionHolder();
        // Registering here lets ActivityStack's finishAll and finish helpers close this activity
        // later.
        ActivityStack.getInstance().pushActivity(this);
    }


    @Override
    protected void onStart() {
        super.onStart();

        //广播
        getuiReconnectReceiver = new ReconnectGetuiReceiver();
        // Each registration requires senders to hold OWN_BROADCAST_PERMISSION. The null scheduler
        // makes onReceive run on the main thread, so the receivers can build dialogs directly.
        IntentFilter getuiFilter = new IntentFilter(RECONNECTED_GETUI_ACTION);
        //把广播接收器类实例和IntentFilter实例作为参数进行注册
        registerReceiver(getuiReconnectReceiver, getuiFilter, OWN_BROADCAST_PERMISSION, null);


        netReconnectReceiver = new ReconnectNetReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET_ACTION);
        //注册
        registerReceiver(netReconnectReceiver, netFilter, OWN_BROADCAST_PERMISSION, null);


        tokenOutDateReceiver = new TokenOutDateReceiver();
        // Token expiry uses an action constant owned by LocService, not one declared in this
        // class.
        IntentFilter tokenOutFilter = new IntentFilter(LocService.ACTION_TOKEN_OUT_DATE);
        registerReceiver(tokenOutDateReceiver, tokenOutFilter, OWN_BROADCAST_PERMISSION, null);

        newNoticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE_ACTION);
        registerReceiver(newNoticeReceiver, noticeFilter, OWN_BROADCAST_PERMISSION, null);

        forceOfflineReceiver = new ForceOfflineReceiver();
        IntentFilter forceOfflineFilter = new IntentFilter(FORCE_OFFLINE_ACTION);
        registerReceiver(forceOfflineReceiver, forceOfflineFilter, OWN_BROADCAST_PERMISSION, null);

        loseWorkCarReceiver = new LoseWorkCarReceiver();
        IntentFilter loseWorkCarFilter = new IntentFilter(LOSE_WORKCAR_ACTION);
        registerReceiver(loseWorkCarReceiver, loseWorkCarFilter, OWN_BROADCAST_PERMISSION, null);

        getWorkCarReceiver = new GetWorkCarReceiver();
        IntentFilter getWorkCarFilter = new IntentFilter(GET_WORKCAR_ACTION);
        registerReceiver(getWorkCarReceiver, getWorkCarFilter, OWN_BROADCAST_PERMISSION, null);

        locFailedReceiver = new LocFailedReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED_ACTION);
        registerReceiver(locFailedReceiver, locFailedFilter, OWN_BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The toast shows only when the whole app goes to the background, not when moving between
        // its own activities.
        if (AppUtil.isAppInBackground(this)) {
            // Locale.CHINESE fixes the formatting locale; the only placeholder is filled with the
            // app name.
            Toast.makeText(this, String.format(Locale.CHINESE, "已离开%s，注意信息安全", getString(R.string.app_name))
                    , Toast.LENGTH_LONG).show();
        }
    }

    //在Stop的时候取消注册广播
    @Override
    protected void onStop() {
        // resumed is cleared here rather than in onPause.
        resumed = false;
        // These eight calls must mirror the eight registrations in onStart. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(getuiReconnectReceiver);
        unregisterReceiver(netReconnectReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(forceOfflineReceiver);
        unregisterReceiver(loseWorkCarReceiver);
        unregisterReceiver(getWorkCarReceiver);
        unregisterReceiver(locFailedReceiver);
        super.onStop();
        // Closes any open loading HUD so it does not stay on screen once the activity has stopped.
        dismissLoading();
    }

    /**
     * 显示加载圈
     *
     * @param cancelable 是否能被取消
     */
    public void showLoading(boolean cancelable) {
        // The cancelable argument is passed straight to ProgressHud. The message text comes from
        // R.string.wait.
        loadingDialog = ProgressHud.showProgressHud(this, StringUtils.getString(this, R.string.wait),
                false, cancelable, null);
    }

    /**
     * 关闭加载圈
     */
    public void dismissLoading() {
        // The null check covers a call before any showLoading, such as the one onStop always
        // makes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @TargetApi(21)
    protected void setTranslucentStatus() {
        // Should run after setContentView. Otherwise the content view has no first child, and
        // nothing is set to fit system windows, so content can draw under the now-translucent
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = findViewById(android.R.id.content);
            View child = contentView.getChildAt(0);
            if (child != null) {
                ViewCompat.setFitsSystemWindows(child, true);
            }
        }
    }

    /**
     * 检查GPS，WIFI在系统中的设置
     *
     */
    protected boolean checkGpsEnabled() {
        // The GPS and Wi-Fi checks only show toasts; neither affects the returned value.
        if (!DeviceUtils.isGpsEnabled(this)) {
            ToastUtils.show(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }

        if (!DeviceUtils.isWifiEnabled(this)) {
            ToastUtils.show(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }

        // The return value depends only on isLocationOpen. It is false while the dialog is still
        // showing, before the user has acted.
        boolean locationOpen = true;
        if (!DeviceUtils.isLocationOpen(this)) {
            locationOpen = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources()
                    .getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Location is checked again at click time. If the user already turned it on,
                    // the dialog simply closes.
                    if (!DeviceUtils.isLocationOpen(BaseActivity.this)) {

                        try {

                            // ZTE devices get a toast instead of the settings screen. Any
                            // exception from starting the settings activity falls back to the same
                            // toast.
                            if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {

                                ToastUtils.show(BaseActivity.this, getResources().getString(R.string.please_open_gps));

                            } else {

                                // This action string opens the system location-settings screen.
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            ToastUtils.show(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                        }

                    } else {

                        dialog.dismiss();
                    }

                }
            });
            builder.show();
        }
        return locationOpen;
    }

    /**
     * 返回键
     */
    public void backAction(View v) {
        // Takes a View so it fits a layout onClick handler; it only finishes this activity.
        finish();
    }


    /**
     * Offers to restart the app. Cancel just closes the dialog.
     */
    class ReconnectGetuiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //弹出重启对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restarts through AppUtil before dismissing the dialog.
                            AppUtil.restartApp(BaseActivity.this);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            builder.show();

        }
    }

    class ReconnectNetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A flag of 0, which is also the default when the extra is missing, means the network
            // was lost; any other value means it reconnected. For example, flag=1 skips the dialog
            // and calls onNetReconnected.
            int flag = intent.getIntExtra("flag", 0);

            // Only the dialog is suppressed while one is open; the WorkActivity callbacks below
            // still run for every broadcast.
            if (!netDialogShowing) {
                if (flag == 0) {
                    netDialogShowing = true;
                    //弹出无网络对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    netDialogShowing = false;
                                }
                            }).show();
                }
            }
            // Only WorkActivity gets network callbacks; other activities just see the dialog.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity w = ((WorkActivity) BaseActivity.this);
                if (flag == 0) {
                    w.onNetLost();
                } else {
                    w.onNetReconnected();
                }
            }

        }
    }


    /**
     * Marks the driver as logged out, closes every stacked activity, then opens LoginActivity.
     */
    class TokenOutDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.show(context, getResources().getString(R.string.login_out_date));
            // apply() writes asynchronously; the isLogin flag is the only preference changed.
            SharedPreferences.Editor edit = AppConfig.getInstance().getPrefs().edit();
            edit.putBoolean("isLogin", false);
            edit.apply();

            //关闭所有已开启的activity并登录
            ActivityStack.getInstance().finishAll();
            Intent loginIntent = new Intent();
            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * Does nothing unless the current activity is a WorkActivity.
     */
    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity w = ((WorkActivity) BaseActivity.this);
                w.onNewNotice();
            }
        }
    }

    /**
     * Refreshes the widget before logging out.
     */
    class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DriverApp.getInstance().sendWidgetUpdate();
            DriverApp.getInstance().logout();
        }
    }

    /**
     * Work-car loss closes the waiting-driver activities through ActivityStack.
     */
    class LoseWorkCarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ActivityStack.getInstance().finishWaitingDriverActivities();
        }
    }

    /**
     * Gaining a work car closes the work-car activities through ActivityStack.
     */
    class GetWorkCarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ActivityStack.getInstance().finishWorkCarActivities();
        }
    }

    /**
     * Uses the receiver's context for both the string and the toast.
     */
    class LocFailedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.show(context, context.getString(R.string.lc_failed));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscriptions created in onCreate so they do not run after the activity is
        // gone.
        subscriptionHolder.unsubscribe();
    }
}
