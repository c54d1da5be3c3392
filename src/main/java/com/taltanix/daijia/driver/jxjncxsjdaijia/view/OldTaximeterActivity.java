/*
 * Shows the fare meter of an order in landscape and picks the presenter for the order's type.
 * createPresenter is shared with OldMiddleWaitActivity; the presenter it returns is attached to
 * this view, and the state callbacks it can invoke decide whether the screen stays, switches to
 * the landscape wait screen or returns to the flow screen. The trip figures are redrawn from the
 * stored DynamicOrder on creation, on each location update and on each wait update, while the
 * travel timer runs only between onResume and onPause.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJModelImpl;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy.OrderModelImpl;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy.OrderPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt.ErrandPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt.ErrandView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc.ZCFlowPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc.ZCOrderModelImpl;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx.ZXFlowPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx.ZXModelImpl;

import net.api.BasePresenter;
import net.api.BaseView;

import app.util.AppUtil;
import app.util.OrderFareCalculator;
import util.ToastUtils;

/**
 * 横屏计价器: the landscape screen of an order being driven (subStatus 3), opened by forceLand or
 * by turning the phone. Fee, mileage, travel and wait minutes; midway wait and settle.
 */
public class OldTaximeterActivity extends OrderBaseActivity implements BaseView {

    private TextView moneyTxt;
    private TextView mileageTxt;
    private TextView runTimeTxt;
    private TextView waitTimeTxt;

    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing order finishes everything before layout or presenter exist; onDestroy is then
        // the only lifecycle call that follows, hence its null check.
        if (!orderExists) {
            ToastUtils.show(this, getString(R.string.not_exist_order));
            ActivityStack.getInstance().finishOrderActivities();
            finish();
            return;
        }
        setContentView(R.layout.activity_old_taximeter);
        setImmersiveMode(getWindow());
        moneyTxt = findViewById(R.id.old_money);
        mileageTxt = findViewById(R.id.old_mileage);
        runTimeTxt = findViewById(R.id.old_run_time);
        waitTimeTxt = findViewById(R.id.old_wait_time);
        findViewById(R.id.old_wait_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.middleWait(true);     //中途等待
            }
        });
        findViewById(R.id.old_settle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createSettleDialog is inherited and takes the presenter, so settling goes
                // through the same presenter as the rest of this screen.
                createSettleDialog(presenter).show();
            }
        });
        presenter = createPresenter(this, this, orderId, orderType);
        showOrderDetail();
    }

    /**
     * The presenter of the order's type, attached to its model and to the given landscape view.
     */
    static BasePresenter createPresenter(OrderBaseActivity activity, BaseView view, long orderId, String orderType) {
        // Chooses by exact, case-sensitive match on zhuanche, freight, errand and zhuanxian;
        // anything else, null included, gets the DJ flow presenter. The freight presenter is
        // joined with bind, and the errand one receives an ErrandView where the others receive a
        // model.
        if ("zhuanche".equals(orderType)) {
            ZCFlowPresenter zcPresenter = new ZCFlowPresenter(activity, orderId);
            zcPresenter.attach(new ZCOrderModelImpl(activity), view);
            return zcPresenter;
        } else if ("freight".equals(orderType)) {
            OrderPresenter hyPresenter = new OrderPresenter(activity, orderId);
            hyPresenter.bind(new OrderModelImpl(activity), view);
            return hyPresenter;
        } else if ("errand".equals(orderType)) {
            ErrandPresenter ptPresenter = new ErrandPresenter(activity, orderId);
            ptPresenter.attach(new ErrandView(activity), view);
            return ptPresenter;
        } else if ("zhuanxian".equals(orderType)) {
            ZXFlowPresenter zxPresenter = new ZXFlowPresenter(activity, orderId);
            zxPresenter.attach(new ZXModelImpl(activity), view);
            return zxPresenter;
        }
        DJFlowPresenter djPresenter = new DJFlowPresenter(activity, orderId);
        djPresenter.attach(new DJModelImpl(activity), view);
        return djPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The travel timer is started here and cancelled in onPause, so it is tied to the screen
        // being in front.
        presenter.startTravelTimer();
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
    protected void onLocationReceived(BDLocation location) {
        super.onLocationReceived(location);
        // Each position the base class delivers also redraws the fee, mileage and minutes.
        updateTripStats();
    }

    @Override
    public void showOrderDetail() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateTripStats();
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

    /**
     * Already the in-service screen, so nothing changes.
     */
    @Override
    public void showInService() {
    }

    //中途等待, 换到横屏等待界面
    @Override
    public void showWaitingUser() {
        routeByFlag(FLAG_DEFAULT);
    }

    @Override
    public void refreshDestination() {
    }

    @Override
    public void updateTripStats() {
        // The calculator instance is not kept; the stored order is reread after it runs. Mileage
        // is divided by 1000.0 before formatting, so 12345 becomes 12.345 and is shown with one
        // decimal.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder == null) {
            return;
        }
        moneyTxt.setText(String.valueOf(dynamicOrder.shouldCash));
        mileageTxt.setText(AppUtil.formatOneDecimal(dynamicOrder.mileage / 1000.0));
        runTimeTxt.setText(String.valueOf(dynamicOrder.travelTime));
        waitTimeTxt.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    @Override
    public void updateWaitStats() {
        // The wait minutes are part of the trip figures, so a wait update redraws them all.
        updateTripStats();
    }
}
