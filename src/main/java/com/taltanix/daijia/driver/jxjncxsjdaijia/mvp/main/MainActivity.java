/*
 * This is the launch screen. In onCreate it goes full-screen, builds MainPresenterImpl with itself
 * as both context and view, then applies language, sets up push and starts the presenter. The
 * MainView methods let the presenter show confirm and warning dialogs and report loaded data,
 * which triggers a settings sync. routeToNextPage ends the screen: it opens WorkActivity when the
 * "isLogin" preference is set and LoginActivity otherwise, passing on a translated "flag" extra,
 * then finishes.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.BaseActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LoginActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import mvp.base.SubscriptionHolder;

public class MainActivity extends BaseActivity implements MainContract.MainView {

    public static final int REQ_FLAG_SIX = 6;
    public static final int REQ_FLAG_SEVEN = 7;

    private MainPresenterImpl presenter;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, as Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        presenter = new MainPresenterImpl(this, this);
        presenter.applyLanguage();
        presenter.initPush();
        // Once per creation: a resume after the permission request or from the background must not
        // run the permission dialog or the safety and update chain again.
        presenter.start();
    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptionHolder;
    }

    @Override
    public void showDialog(String title, String message, final DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // Marshalled onto the UI thread, so the presenter may call this from any thread.
        runOnUiThread(() -> showConfirmDialog(title, message, confirmListener, cancelListener));
    }

    private void showConfirmDialog(String title, String content, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // The dialog field keeps the most recent confirm dialog. The two listeners are attached to
        // the positive and negative buttons.
        dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("是", positiveListener)
                .setNegativeButton("否", negativeListener)
                .create();
        dialog.show();
    }

    @Override
    public void showWillMaxDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dismissDialog(dialog, which))
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.will_max_value))
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        // Any dismissal, by the button or a touch outside, adjusts the volume and then routes on.
        alertDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
        // When the activity is finishing, the dialog is not shown, so no dismissal happens and no
        // routing follows from it.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        presenter.adjustVolume();
        routeToNextPage();
    }

    @Override
    public void routeToNextPage() {
        // Flags 6 and 7 are translated; any other flag passes through unchanged. Logged in without
        // stored driver info, 6 and 7 become 2. With info of status 0, 6 becomes 4 and 7 becomes
        // 3. With any other status, 6 becomes 1 and 7 becomes 3. Logged out, 6 and 7 become 2.
        boolean isLoggedIn = AppConfig.getInstance().getPrefs().getBoolean("isLogin", false);
        int flag = 0;
        if (getIntent() != null) {
            // A missing extra defaults to 0, which no branch translates.
            flag = getIntent().getIntExtra("flag", 0);
        }
        if (isLoggedIn) {//判断是否登录
            DriverInfo info = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
            if (info == null) {
                if (flag == REQ_FLAG_SIX || flag == REQ_FLAG_SEVEN)
                    flag = 2;
            } else if (info.status == 0) {
                if (flag == REQ_FLAG_SIX) {
                    flag = 4;
                } else if (flag == REQ_FLAG_SEVEN) {
                    flag = 3;
                }
            } else {
                switch (flag) {
                    case REQ_FLAG_SIX:
                        flag = 1;
                        break;
                    case REQ_FLAG_SEVEN:
                        flag = 3;
                        break;
                }
            }
            Intent intent = new Intent(this, WorkActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        } else {
            switch (flag) {
                case REQ_FLAG_SIX:
                case REQ_FLAG_SEVEN:
                    flag = 2;
                    break;
            }
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        }
        // The launch screen finishes after either route, so Back does not return to it.
        finish();
    }

    private void loadMainData() {
        presenter.syncSettings();
    }

    @Override
    public void onDataLoaded() {
        // Hops to the UI thread before asking the presenter to sync settings.
        runOnUiThread(() -> loadMainData());
    }

}
