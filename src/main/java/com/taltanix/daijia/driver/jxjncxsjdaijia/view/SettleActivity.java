/*
 * Shows the final bill of an order, lets the driver adjust the extra fees and settles it. onCreate
 * finds the order by type and, unless the server has settled it, reruns the fare calculation
 * before reading the DynamicOrder. showOrder then fills the read-only figures and the editable
 * fees, and initEditors attaches the step buttons and text watchers that keep the amount to
 * collect current. settle writes the edits back into the DynamicOrder and then either closes
 * locally, hands off to HelpPayActivity, or sends the figures to the server.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.OrderPresenter;

import app.util.ApiClient;
import app.util.OrderFareCalculator;
import util.StringUtils;
import util.ToastUtils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 结算: the fee breakdown of a finished order (extras orderId, orderType) from its stored
 * DynamicOrder, the extra fees the driver adds, a remark, and the amount to collect. Confirming
 * sends the order to the server; once it is settled there the local order is removed and the work
 * screen comes back. Its views are bound by SettleActivity_ViewBinding.
 */
public class SettleActivity extends BaseActivity {

    /**
     * Left package-private for the binding class; ButterKnife.bind fills them in onCreate, so none
     * may be touched before that call.
     */
    TextView customer_name;
    TextView customer_type;
    RelativeLayout customer_detail;
    TextView pre_money;
    TextView post_paid;
    TextView qb_money;
    TextView lc_money;
    TextView travel_time_money;
    TextView coupon_money;
    EditText guolu_fee;
    EditText yuanc_fee;
    EditText other_fee;
    ImageView guolu_sub;
    ImageView guolu_add;
    ImageView yuanc_sub;
    ImageView yuanc_add;
    ImageView other_sub;
    ImageView other_add;
    ImageView good_weight_sub;
    ImageView good_weight_add;
    TextView drive_dis;
    TextView drive_time;
    ImageView qr_img;
    TextView hint_qr;
    Button btn_settle;
    TextView wait_time;
    TextView wait_time_money;
    EditText edit_remark;
    RelativeLayout couponContainer;
    RelativeLayout goodsCon;
    TextView goodsFeeTxt;
    RelativeLayout thanksCon;
    TextView thanksFeeTxt;
    LinearLayout guoFeeCon;
    LinearLayout yuanchengFeeCon;
    RelativeLayout waitTimeMoneyContainer;
    EditText goodsWeight;

    private long orderId;
    private String orderType;
    /**
     * Read after the fare calculation has run; showOrder, postPaid and settle all use this one
     * instance.
     */
    private DynamicOrder dynamicOrder;
    private BaseOrder order;
    /** What the passenger paid in advance. */
    private double prepaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        ButterKnife.bind(this);
        setTranslucentStatus();

        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        order = findOrder(orderId, orderType);
        // An unknown order type gives a null order, so it is treated like a missing order.
        if (order == null || DynamicOrder.findByIDAndType(orderId, orderType) == null) {
            ToastUtils.show(this, getString(R.string.not_exist_order));
            finish();
            return;
        }
        // subStatus 6: the server has settled the amounts already; 4: the fare is worked out here.
        if (DynamicOrder.findByIDAndType(orderId, orderType).subStatus != 6) {
            try {
                // A calculation error is only toasted; the screen still opens with whatever the
                // stored order holds.
                new OrderFareCalculator(orderId, orderType);
            } catch (RuntimeException e) {
                ToastUtils.show(this, e.getMessage());
            }
        }
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        showOrder();
        initEditors();
    }

    /**
     * Exact matches only; unlike the presenter choice in the landscape screens, an unknown type
     * returns null here instead of falling back to daijia.
     */
    private static BaseOrder findOrder(long orderId, String orderType) {
        if ("zhuanche".equals(orderType)) {
            return ZCOrder.findByID(orderId);
        } else if ("errand".equals(orderType)) {
            return PTOrder.findByID(orderId);
        } else if ("freight".equals(orderType)) {
            return HYOrder.findByID(orderId);
        } else if ("zhuanxian".equals(orderType)) {
            return ZXOrder.findByID(orderId);
        } else if ("daijia".equals(orderType)) {
            return DJOrder.findByID(orderId);
        }
        return null;
    }

    private static String money(double value) {
        // One decimal with Locale.CHINESE, whose decimal point is '.', so postPaid can parse the
        // text back: 12.34 gives "12.3" and 7 gives "7.0".
        return String.format(Locale.CHINESE, "%.1f", value);
    }

    private void showOrder() {
        // Falls back to the phone number when the passenger name is null or empty.
        customer_name.setText(StringUtils.isNotEmpty(order.passengerName) ? order.passengerName : order.passengerPhone);
        customer_type.setText(order.getOrderType(this));
        drive_dis.setText(money(dynamicOrder.mileage / 1000.0));
        drive_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        qb_money.setText(money(dynamicOrder.qbFee));
        lc_money.setText(money(dynamicOrder.disFee));
        travel_time_money.setText(money(dynamicOrder.travalTimeCost));
        wait_time_money.setText(money(dynamicOrder.waitFee));
        coupon_money.setText(money(order.couponMoney));
        // The coupon row is hidden unless the coupon is positive, but the coupon is still
        // subtracted in postPaid.
        couponContainer.setVisibility(order.couponMoney > 0 ? View.VISIBLE : View.GONE);
        // As on the order list: a payment detail means the budget was paid in advance.
        prepaid = order.prePayTypeDetail != null && order.prePayTypeDetail.length() > 1 ? order.budgetPay : 0;
        // A payment detail that is null or a single character counts as nothing prepaid, so 0.0 is
        // shown.
        pre_money.setText(money(prepaid));

        // These setText calls run before initEditors adds the watchers, so they trigger no
        // recalculation; showPostPaid at the end does it once.
        guolu_fee.setText(money(dynamicOrder.guoluFee));
        yuanc_fee.setText(money(dynamicOrder.yuancFee));
        other_fee.setText(money(dynamicOrder.otherFee));
        edit_remark.setText(dynamicOrder.memo);

        // Errands have no tolls, long-distance fee or waiting; they carry goods, a thanks fee and
        // a weight.
        boolean errand = order instanceof PTOrder;
        guoFeeCon.setVisibility(errand ? View.GONE : View.VISIBLE);
        yuanchengFeeCon.setVisibility(errand ? View.GONE : View.VISIBLE);
        waitTimeMoneyContainer.setVisibility(errand ? View.GONE : View.VISIBLE);
        goodsCon.setVisibility(errand ? View.VISIBLE : View.GONE);
        thanksCon.setVisibility(errand ? View.VISIBLE : View.GONE);
        ((View) goodsWeight.getParent()).setVisibility(errand ? View.VISIBLE : View.GONE);
        if (errand) {
            PTOrder pt = (PTOrder) order;
            goodsFeeTxt.setText(money(pt.goodsCash));
            thanksFeeTxt.setText(money(pt.thanksCash));
            // Only digits and dots are kept: "12.5kg" gives "12.5"; a null or digit-free weight
            // shows "0".
            String digits = pt.weight == null ? "" : pt.weight.replaceAll("[^0-9.]", "");
            goodsWeight.setText(digits.isEmpty() ? "0" : digits);
        }
        // No payment code is issued for an order here.
        qr_img.setVisibility(View.GONE);
        hint_qr.setVisibility(View.GONE);
        showPostPaid();
    }

    private void initEditors() {
        step(guolu_fee, guolu_sub, guolu_add);
        step(yuanc_fee, yuanc_sub, yuanc_add);
        step(other_fee, other_sub, other_add);
        step(goodsWeight, good_weight_sub, good_weight_add);
        btn_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
    }

    /**
     * The minus and plus buttons change the value by 1, never below 0; every change recomputes the
     * amount to collect.
     */
    private void step(final EditText edit, ImageView sub, ImageView add) {
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read floors at 0 and the result is floored again: 0.4 minus gives 0.0, 2.3 plus
                // gives 3.3. The new text fires the watcher below.
                edit.setText(money(Math.max(0, read(edit) - 1)));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText(money(read(edit) + 1));
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing, the buttons and any setText after initEditors all land here.
                showPostPaid();
            }
        });
    }

    /**
     * The number typed, or 0.
     */
    private static double read(EditText edit) {
        try {
            // Negative input reads as 0, and text that is empty or not a number reads as 0 too.
            return Math.max(0, Double.parseDouble(edit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fare plus extra fees, less the coupon and what was paid in advance; for an order the server
     * has settled (subStatus 6), the amount it settled.
     */
    private double postPaid() {
        // subStatus 6 returns the stored figure untouched; the edited fees do not change it.
        if (dynamicOrder.subStatus == 6) {
            return dynamicOrder.postPaid;
        }
        double total = dynamicOrder.shouldCash + read(guolu_fee) + read(yuanc_fee) + read(other_fee) - order.couponMoney;
        // Rounded to one decimal through money and floored at 0. Example: fare 35.0 + toll 10 +
        // other 2.5 − coupon 5 = 42.5; with 50 prepaid the result −7.5 becomes 0, with nothing
        // prepaid it stays 42.5.
        return Math.max(0, Double.parseDouble(money(total - prepaid)));
    }

    private void showPostPaid() {
        if (dynamicOrder != null) {
            post_paid.setText(money(postPaid()));
        }
    }

    private void settle() {
        dynamicOrder.guoluFee = read(guolu_fee);
        dynamicOrder.yuancFee = read(yuanc_fee);
        dynamicOrder.otherFee = read(other_fee);
        dynamicOrder.memo = edit_remark.getText().toString().trim();
        dynamicOrder.postPaid = postPaid();
        // The edits go into the DynamicOrder and updateConfirm is called before any branch, even
        // when the server call later fails.
        dynamicOrder.updateConfirm();
        if (dynamicOrder.subStatus == 6) {
            // Settled on the server already; a private car or line order still to be paid is paid here.
            if (("zhuanche".equals(orderType) || "zhuanxian".equals(orderType)) && dynamicOrder.postPaid > 0) {
                // In this case the activity stays open and the local order is not deleted.
                startActivity(new Intent(this, HelpPayActivity.class).putExtra("orderId", orderId).putExtra("orderType", orderType));
                return;
            }
            OrderPresenter.deleteLocalOrder(orderId, orderType);
            backToWork();
            return;
        }
        // Only errand orders send a weight, formatted to one decimal; others send null.
        String weight = order instanceof PTOrder ? money(read(goodsWeight)) : null;
        showLoading(false);
        // Mileage goes to the server in kilometres, divided by 1000.0 as on screen.
        ApiClient.create(ApiService.class).finishOrder(DriverApp.getInstance().getDriverInfo().employToken, orderId,
                orderType, dynamicOrder.shouldCash, dynamicOrder.mileage / 1000.0, dynamicOrder.waitedTime, dynamicOrder.travelTime,
                dynamicOrder.guoluFee, dynamicOrder.yuancFee, dynamicOrder.otherFee, weight, dynamicOrder.memo)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        dismissLoading();
                        // Non-200 replies take the same path as a failed call.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // A non-empty server message is preferred over the code lookup; on any
                        // failure the order stays local and the screen stays open for another try.
                        if (body.code == 0) {
                            ToastUtils.show(SettleActivity.this, "结算成功");
                            OrderPresenter.deleteLocalOrder(orderId, orderType);
                            backToWork();
                        } else if (StringUtils.isNotEmpty(body.message)) {
                            ToastUtils.show(SettleActivity.this, body.message);
                        } else {
                            ToastUtils.show(SettleActivity.this, ApiClient.getErrorMessage(SettleActivity.this, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        dismissLoading();
                        ToastUtils.show(SettleActivity.this, ApiClient.getErrorMessage(SettleActivity.this, -100));
                    }
                });
    }

    private void backToWork() {
        Intent intent = new Intent(this, WorkActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a WorkActivity already in the back stack, finishing the
        // activities above it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
