/*
 * Shows a running midway wait in landscape and keeps it current while visible. It borrows its
 * presenter from OldTaximeterActivity.createPresenter, so both landscape screens are driven by the
 * same per-order-type presenter. updateWaitStats rereads the stored order for minutes and fee, and
 * showWaitSeconds draws the seconds it is given. State callbacks for steps this screen does not
 * show send the driver back to the flow screen, and resuming the trip routes to the taximeter.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;

import net.api.BasePresenter;
import net.api.BaseView;

import app.util.OrderFareCalculator;
import util.ToastUtils;

import java.util.Locale;

/**
 * 横屏中途等待: the landscape screen of a midway wait (subStatus 5). Wait minutes and running
 * seconds, wait fee; resuming the trip goes back to the taximeter.
 */
public class OldMiddleWaitActivity extends OrderBaseActivity implements BaseView {

    private TextView minuteTxt;
    private TextView secondTxt;
    private TextView moneyTxt;

    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the order is gone the activity finishes before any view or presenter exists;
        // finish() inside onCreate leads straight to onDestroy, which is why only onDestroy checks
        // presenter for null.
        if (!orderExists) {
            ToastUtils.show(this, getString(R.string.not_exist_order));
            ActivityStack.getInstance().finishOrderActivities();
            finish();
            return;
        }
        setContentView(R.layout.activity_old_middle_wait);
        setImmersiveMode(getWindow());
        minuteTxt = findViewById(R.id.old_wait_minute);
        secondTxt = findViewById(R.id.old_wait_second);
        moneyTxt = findViewById(R.id.old_wait_money);
        findViewById(R.id.old_go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.resumeDrive(true);    //开始行驶
            }
        });
        // Assigned after the button listener is set, which works because the listener reads the
        // field only when clicked.
        presenter = OldTaximeterActivity.createPresenter(this, this, orderId, orderType);
        showOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wait timer is started here and cancelled in onPause, so it is tied to the screen
        // being in front.
        presenter.startWaitTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.cancelTimer();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        openFlowActivity();
    }

    @Override
    public void showOrderDetail() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateWaitStats();
    }

    //以下状态不在横屏显示, 回到流程界面
    @Override
    public void showAccepted() {
        openFlowActivity();
    }

    @Override
    public void showGoingToStart() {
        openFlowActivity();
    }

    @Override
    public void showArrived() {
        openFlowActivity();
    }

    //继续行驶, 换到横屏计价器
    @Override
    public void showInService() {
        routeByFlag(FLAG_SECOND);
    }

    @Override
    public void showWaitingUser() {
    }

    @Override
    public void refreshDestination() {
    }

    @Override
    public void updateTripStats() {
    }

    @Override
    public void updateWaitStats() {
        // The calculator instance is not kept; the stored order is read only after it is built,
        // and a missing order leaves the texts as they were.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder == null) {
            return;
        }
        minuteTxt.setText(String.valueOf(dynamicOrder.waitedTime));
        moneyTxt.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void showWaitSeconds(int seconds) {
        // Zero-padded to two digits: 7 shows as "07", 42 as "42".
        secondTxt.setText(String.format(Locale.US, "%02d", seconds));
    }
}
