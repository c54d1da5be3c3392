package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;

import app.util.AppUtil;
import app.util.OrderFareCalculator;
import util.StringUtils;
import util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CheatingDialog extends DialogFragment {

    @BindView(R.id.current_mileage)
    TextView currentMileage;
    @BindView(R.id.mileage_edit)
    EditText mileageEdit;
    @BindView(R.id.current_fee)
    TextView currentFee;
    @BindView(R.id.fee_edit)
    EditText feeEdit;
    @BindView(R.id.mileage_top)
    View mileageTop;
    @BindView(R.id.fee_top)
    View feeTop;
    @BindView(R.id.cheating_layout)
    LinearLayout cheating_layout;
    public Context context;

    private DynamicOrder order;
    private OnOrderChangedListener listener;
    private Timer timer;
    private TimerTask timerTask;
    private int mileageChange;
    private int feeChange;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mileageTop.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    feeTop.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });

    @OnClick(R.id.mileage_sub)
    void mileage_sub() {
        readMileageInput();
        mileageChange--;
        mileageEdit.setText(String.valueOf(mileageChange));
    }

    @OnClick(R.id.mileage_add)
    void mileage_add() {
        readMileageInput();
        mileageChange++;
        mileageEdit.setText(String.valueOf(mileageChange));

    }

    @OnClick(R.id.fee_add)
    void fee_add() {
        readFeeInput();
        feeChange += 10;
        feeEdit.setText(String.valueOf(feeChange));
    }

    @OnClick(R.id.fee_sub)
    void fee_sub() {
        readFeeInput();
        feeChange -= 10;
        feeEdit.setText(String.valueOf(feeChange));
    }

    @OnClick(R.id.sure_change)
    void sure() {
        if (order == null) {
            ToastUtils.show(context, getString(R.string.not_exist_order));
            dismiss();
            return;
        }
        readFeeInput();
        readMileageInput();

        if (order.mileage - order.changedMileage + mileageChange * 1000 < 0) {
            ToastUtils.show(context, getString(R.string.mileage_too_small));
            return;
        }

        if (order.shouldCash - order.changedFee + feeChange < 0) {
            ToastUtils.show(context, getString(R.string.fee_too_small));
            return;
        }

        //真实里程
        order.mileage = order.mileage - order.changedMileage;
        order.changedMileage = mileageChange * 1000;
        order.mileage += order.changedMileage;
        //改变的费用
        order.shouldCash += feeChange - order.changedFee;
        order.changedFee = feeChange;

        //保存
        order.updateChangedMileageAndFee();

        order.updateFee();
        order.updateMileage();

        //回调
        dismiss();
        listener.onOrderChanged();
    }

    public void setListener(OnOrderChangedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.cancel_change)
    void cancel() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cheating_layout, null);
        ButterKnife.bind(this, root);
        cheating_layout.setVisibility(View.VISIBLE);

        initListeners();

        // A dialog the system recreated has no order; sure() then reports it missing.
        if (order != null) {
            setOrder(order);
            mileageEdit.setText(String.valueOf(order.changedMileage / 1000));
            feeEdit.setText(String.valueOf(order.changedFee));
        }
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return root;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOrder(DynamicOrder order) {
        this.order = order;
        if (currentFee != null) {
            OrderFareCalculator calculator = new OrderFareCalculator(order.orderId, order.orderType);
            currentFee.setText(String.valueOf(calculator.shouldCash - order.changedFee));
        }
        if (currentMileage != null) {
            currentMileage.setText(AppUtil.formatOneDecimal((order.mileage - order.changedMileage) / 1000.0));
        }
    }

    public interface OnOrderChangedListener {
        void onOrderChanged();
    }

    private void initListeners() {
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isNumeric(s.toString())) {
                    return;
                }
                int num = Integer.parseInt(s.toString());
                if (s.toString().startsWith("0") && s.toString().length() > 1) {
                    mileageEdit.setText(String.valueOf(num));
                }
                if (num > 1000) {
                    mileageEdit.setText(String.valueOf(1000));
                }
                if (num < 0) {
                    mileageEdit.setText(String.valueOf(0));
                }
                try {
                    mileageEdit.setSelection(s.toString().length());//光标移到文字末尾
                } catch (Exception ignored) {
                }
            }
        });

        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isNumeric(s.toString())) {
                    return;
                }
                int num = Integer.parseInt(s.toString());
                if (s.toString().startsWith("0") && s.toString().length() > 1) {
                    feeEdit.setText(String.valueOf(num));
                }
                if (num > 10000) {
                    feeEdit.setText(String.valueOf(10000));
                }
                if (num < 0) {
                    feeEdit.setText(String.valueOf(0));
                }
                try {
                    feeEdit.setSelection(s.toString().length());//光标移到文字末尾
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
        });


        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });

        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                feeTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
    }

    private void readMileageInput() {
        try {
            mileageChange = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception e) {
            mileageChange = 0;
        }
    }

    private void readFeeInput() {
        try {
            feeChange = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception e) {
            feeChange = 0;
        }
    }

}
