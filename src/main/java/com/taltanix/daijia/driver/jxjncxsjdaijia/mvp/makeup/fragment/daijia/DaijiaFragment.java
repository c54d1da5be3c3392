/*
 * The form state is kept in fields that separate UI events fill in over time. The phone watcher,
 * the start and end pickers and the fee-rule picker each push their values to DaijiaPresenter. The
 * presenter answers through the DaijiaView methods, which store the passenger, estimate, mileage
 * and order time and toggle the loading spinner. Picker answers arrive in onActivityResult under
 * the MakeUpActivity request codes. The create button runs an ordered chain of checks, and only
 * when all of them pass does it hand the collected fields to submitOrder. navigateToOrder then
 * opens the order flow and finishes the host activity.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.daijia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.FeeChoiceActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.FeeDetailDialog;

import mvp.base.SubscriptionHolder;

import util.StringUtils;
import util.ToastUtils;

/**
 * Form for making up a designated-driving order. It collects the time, start and end points,
 * passenger phone and contact, pricing rule and insurance choices, shows a live estimate, and
 * submits through DaijiaPresenter.
 */
public class DaijiaFragment extends RxLazyFragment implements DaijiaContract.DaijiaView {

    /**
     * Its text doubles as the time-chosen flag: submitting is refused while the button still reads
     * the order_time string.
     */
    @BindView(R.id.order_time)
    Button orderTimeBtn;
    /**
     * Every edit to this field is copied into the phone field by the watcher from addPhoneWatcher.
     */
    @BindView(R.id.order_phone)
    EditText orderPhone;
    @BindView(R.id.order_contact)
    EditText orderContactEdit;
    @BindView(R.id.order_location)
    Button orderLocBtn;
    @BindView(R.id.end_location)
    Button endLocBtn;
    /**
     * Shown only when SettingInfo allows a pay rule; it holds the rule name and the button that
     * opens FeeChoiceActivity.
     */
    @BindView(R.id.change_calc_con)
    RelativeLayout changeCalcCon;
    @BindView(R.id.rule_name)
    TextView ruleName;
    @BindView(R.id.change_calc)
    Button changeCalc;
    /**
     * Hidden when neither insurance type is allowed; otherwise each checkbox inside is hidden on
     * its own when its type is not allowed.
     */
    @BindView(R.id.daijia_xian_con)
    LinearLayout daijiaXianCon;
    @BindView(R.id.djx_check_box)
    CheckBox djxCheckBox;
    @BindView(R.id.ywx_check_box)
    CheckBox ywxCheckBox;
    @BindView(R.id.baoxian_detail)
    ImageView baoxianDetail;

    /**
     * Stays in its layout state until the first onMileageUpdated makes it visible.
     */
    @BindView(R.id.mileage_txt)
    TextView mileageText;
    /**
     * Estimate block; showLoading hides it and showEstimate shows it again.
     */
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.es_money_txt)
    TextView esMoneyText;
    @BindView(R.id.unit)
    TextView unitText;
    @BindView(R.id.fee_detail)
    ImageView feeDetailimg;
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    @BindView(R.id.order_create)
    Button orderCreateBtn;

    private DaijiaPresenter presenter;

    /**
     * Null means the default pricing rule. It is sent as null to the estimate and to submitOrder,
     * and a -1 answer from the fee picker is turned back into null.
     */
    private Long ruleAreaId = null;
    /**
     * Null until a location fix or the start picker supplies it; submit also rejects it while it
     * equals the choice_start text.
     */
    private String startAddress;
    private String endAddress;
    /**
     * These coordinates stay 0 until chosen, and showEstimate treats an end latitude or longitude
     * of 0 as no destination.
     */
    private double latitude;
    private double longitude;
    private double endLatitude;
    private double endLongitude;
    /**
     * Copy of the phone field kept by the watcher; this copy, not the field, is what submitOrder
     * sends.
     */
    private String phone;
    /**
     * mileage and durationMinutes hold the last onMileageUpdated values, so a phone or rule change
     * can re-request the estimate with them.
     */
    private double mileage = 0;
    private int durationMinutes = 0;
    /**
     * Last value given to showPassenger, possibly null; at submit only its inBlackList flag is
     * read.
     */
    private PassengerBean passenger;
    /**
     * Set only through setOrderTime; when it is still null at submit, the current time is sent
     * instead.
     */
    private Long orderTime;

    /**
     * Last estimate received; its money becomes the order cost, or 0 when no estimate has arrived.
     */
    private EsMoneyResult estimate;
    /**
     * Spinner from the most recent showLoading; until one exists, hideLoading does nothing and
     * isLoading returns false.
     */
    private AnimationDrawable loadingAnimation;


    /**
     * Only forwards to the base class; no argument is read here.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_daijia_frame;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter receives this fragment as its view and must exist before any listener
        // below can call it.
        presenter = new DaijiaPresenter(getActivity(), this);
        addPhoneWatcher();
        // An empty field shows "11111111111" in dark gray as its hint, so the field stays empty
        // for the phone checks and the phone watcher. Focusing it with exactly that text clears it
        // and switches the color to white.
        orderPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && orderPhone.getText().toString().equals("11111111111")) {
                orderPhone.setText("");
                orderPhone.setTextColor(getResources().getColor(R.color.white));
            } else if (!hasFocus && StringUtils.isEmpty(orderPhone.getText().toString())) {
                orderPhone.setHintTextColor(getResources().getColor(R.color.dark_gray));
                orderPhone.setHint("11111111111");
            }
        });
        orderTimeBtn.setOnClickListener(v -> {
            presenter.pickOrderTime(orderTimeBtn);
        });
        orderLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.choice_start_position));
            startActivityForResult(intent, MakeUpActivity.REQUEST_START);
        });
        // With a current location fix, the start point is prefilled from it and its text comes
        // from the stored lastAddr value. If nothing is stored, the fallback is the choice_start
        // text, which the submit check still treats as no start chosen.
        BDLocation loc = DriverApp.getInstance().getBdLocation();
        if (loc != null) {
            startAddress = AppConfig.getInstance().getDecryptedString("lastAddr", getString(R.string.choice_start));
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            orderLocBtn.setText(startAddress);
        }
        endLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.please_choice_end));
            startActivityForResult(intent, MakeUpActivity.REQUEST_END);
        });
        // SettingInfo.findOne() is read again for each check; the visibility is set once here and
        // is not refreshed later.
        if (SettingInfo.findOne().allowPayRule) {
            changeCalcCon.setVisibility(View.VISIBLE);
        } else {
            changeCalcCon.setVisibility(View.GONE);
        }
        changeCalc.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FeeChoiceActivity.class);
            intent.putExtra("fromMakeUp", true);
            // Passes the current rule, possibly null, to the picker; its answer comes back through
            // onActivityResult as REQUEST_FEE_RULE.
            intent.putExtra("ruleAreaId", ruleAreaId);
            startActivityForResult(intent, MakeUpActivity.REQUEST_FEE_RULE);
        });
        // Each allowed insurance type starts checked. A hidden box is still read by isChecked() at
        // submit.
        if (!SettingInfo.findOne().allowDjx && !SettingInfo.findOne().allowYwx) {
            daijiaXianCon.setVisibility(View.GONE);
        } else {
            daijiaXianCon.setVisibility(View.VISIBLE);
            if (!SettingInfo.findOne().allowDjx) {
                djxCheckBox.setVisibility(View.GONE);
            } else {
                djxCheckBox.setChecked(true);
            }
            if (!SettingInfo.findOne().allowYwx) {
                ywxCheckBox.setVisibility(View.GONE);
            } else {
                ywxCheckBox.setChecked(true);
            }
        }
        baoxianDetail.setOnClickListener(v -> {
            showInsuranceDialog();
        });
        // The checks run in this order and only the first failure shows a toast. For an empty
        // phone the user sees input_user_phone, never input_legal_phone.
        orderCreateBtn.setOnClickListener(v -> {
            if (orderTimeBtn.getText().toString().equals(getResources().getString(R.string.order_time))) {
                ToastUtils.show(getActivity(), getString(R.string.choice_time));
            } else if (startAddress == null || startAddress.equals(getString(R.string.choice_start))) {
                ToastUtils.show(getActivity(), getString(R.string.please_choice_start));
            } else if (StringUtils.isEmpty(orderPhone.getText().toString())) {
                ToastUtils.show(getActivity(), getString(R.string.input_user_phone));
            } else if (passenger != null && passenger.inBlackList) {
                ToastUtils.show(getActivity(), getString(R.string.black_list_phone));
            } else if (StringUtils.isEmpty(orderPhone.getText().toString()) || orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")) {
                ToastUtils.show(getActivity(), getString(R.string.input_legal_phone));
            } else if (orderContactEdit.getText().toString().length() > 16) {
                ToastUtils.show(getActivity(), getString(R.string.max_16));
            } else if (DynamicOrder.findAll().size() > 0) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.order_yet));
            } else {
                // Longitude is passed before latitude, matching the lng, lat order of submitOrder
                // and of the model call.
                presenter.submitOrder(
                        startAddress,
                        longitude,
                        latitude,
                        orderContactEdit.getText().toString(),
                        phone,
                        orderTime == null ? System.currentTimeMillis() : orderTime,
                        endAddress,
                        endLongitude,
                        endLatitude,
                        djxCheckBox.isChecked(),
                        ywxCheckBox.isChecked(),
                        estimate == null ? 0 : estimate.money,
                        ruleAreaId
                );
            }
        });
    }

    /**
     * Keeps phone in step with the field and triggers the passenger lookup and re-estimate once a
     * full-length number is typed.
     */
    private void addPhoneWatcher() {
        orderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                // Both requests fire only when the text is exactly 11 characters; at 10 or 12
                // characters nothing is sent.
                if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                    presenter.loadPassenger(phone);
                    // Uses the last mileage and duration, which are 0 until the first
                    // onMileageUpdated.
                    presenter.updateEstimate(mileage, durationMinutes, ruleAreaId, phone);
                }
            }
        });
    }

    /**
     * subscriptions is the holder inherited from RxLazyFragment.
     */
    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptions;
    }

    @Override
    public void showPassenger(PassengerBean passenger) {
        // A null passenger is stored as well, which clears the blacklist check at submit.
        this.passenger = passenger;
        if (passenger != null) {
            orderContactEdit.setText(passenger.passengerName);
        }
    }

    @Override
    public void showEstimate(EsMoneyResult result) {
        estimate = result;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoneyText.setText(String.valueOf(result.money));
        // Without a destination the about label is hidden and the unit reads yuan_qi. With both
        // end coordinates non-zero, about shows da_yue and the unit reads yuan. A destination
        // exactly on latitude 0 or longitude 0 counts as none.
        if (endLatitude == 0 || endLongitude == 0) {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        } else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
        // The listener is replaced on each call, so the fee dialog always shows the latest result.
        feeDetailimg.setOnClickListener(v -> {
            showFeeDetailDialog(result);
        });
    }

    @Override
    public void showLoading() {
        // Stops any previous spinner before a new one is taken from the image.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        // The cast requires b_spinner to be an AnimationDrawable; any other drawable throws a
        // ClassCastException here.
        loadingAnimation = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void hideLoading() {
        // Before the first showLoading there is no animation, so the container is left as it is.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrderTime(Long time) {
        orderTime = time;
    }

    @Override
    public void onMileageUpdated(Double mileage, int minutes) {
        // The Double is unboxed into the double field, so a null mileage throws a
        // NullPointerException.
        this.mileage = mileage;
        this.durationMinutes = minutes;
        mileageText.setVisibility(View.VISIBLE);
        // Example: 12.5 km shows da_yue + "12.5" + gongli2. The estimate is then refreshed with
        // the new values.
        mileageText.setText(getString(R.string.da_yue) + mileage + getString(R.string.gongli2));
        presenter.updateEstimate(mileage, minutes, ruleAreaId, phone);
    }

    /**
     * True only while the spinner from the last showLoading is running, so it is false before any
     * load and after hideLoading.
     */
    @Override
    public boolean isLoading() {
        boolean isShow = false;
        if (loadingAnimation != null) {
            if (loadingAnimation.isRunning()) {
                isShow = true;
            } else {
                isShow = false;
            }
        }
        return isShow;
    }

    @Override
    public void navigateToOrder(Long orderId) {
        Intent intent = new Intent(getActivity(), DJFlowActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", "daijia");
        startActivity(intent);
        // The host activity is finished, so going back from the order flow does not return to this
        // form.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. On RESULT_OK the picker is expected to return data,
        // and missing lat or lng extras read as 0.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MakeUpActivity.REQUEST_START) {
                latitude = data.getDoubleExtra("lat", 0);
                longitude = data.getDoubleExtra("lng", 0);
                // The address prefers business, then detail. If both are empty, the previous
                // startAddress and button text are kept while the coordinates still change.
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    startAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    startAddress = data.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddress);
                // Both points go to the presenter even if the other one is still 0, 0.
                presenter.updateLocations(latitude, longitude, endLatitude, endLongitude);
            } else if (requestCode == MakeUpActivity.REQUEST_END) {
                endLatitude = data.getDoubleExtra("lat", 0);
                endLongitude = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    endAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    endAddress = data.getStringExtra("detail");
                }
                endLocBtn.setText(endAddress);
                presenter.updateLocations(latitude, longitude, endLatitude, endLongitude);
            } else if (requestCode == MakeUpActivity.REQUEST_FEE_RULE) {
                // getLongExtra yields -1 both when the picker sends -1 and when the extra is
                // missing. In both cases the id becomes null and the default rule name is shown.
                ruleAreaId = data.getLongExtra("ruleAreaId", -1L);
                if (ruleAreaId == -1) {
                    ruleAreaId = null;
                    ruleName.setText(getString(R.string.rule_name_default));
                } else {
                    ruleName.setText(data.getStringExtra("ruleName"));
                }
                // Re-estimates with the stored mileage and duration, since only the rule changed.
                presenter.updateEstimate(mileage, durationMinutes, ruleAreaId, phone);
            }
        }
    }

    /**
     * Fills the dialog from SettingInfo text and hides the text pair for each insurance type that
     * is not allowed, matching the checkbox setup in initData.
     */
    private void showInsuranceDialog() {
        FeeDetailDialog dialog = new FeeDetailDialog(getActivity());
        View fddView = LayoutInflater.from(getActivity()).inflate(R.layout.baoxian_detail_layout, null);
        ImageButton closeDialog = (ImageButton) fddView.findViewById(R.id.close_dialog);
        TextView djx = (TextView) fddView.findViewById(R.id.daijiaxian_detail);
        TextView ywx = (TextView) fddView.findViewById(R.id.yiwaixian_detail);
        TextView djxSm = (TextView) fddView.findViewById(R.id.djx_sm);
        TextView ywxSm = (TextView) fddView.findViewById(R.id.ywx_sm);
        djx.setText(SettingInfo.findOne().djxContent);
        ywx.setText(SettingInfo.findOne().ywxContent);
        if (!SettingInfo.findOne().allowYwx) {
            ywx.setVisibility(View.GONE);
            ywxSm.setVisibility(View.GONE);
        }
        if (!SettingInfo.findOne().allowDjx) {
            djx.setVisibility(View.GONE);
            djxSm.setVisibility(View.GONE);
        }
        closeDialog.setOnClickListener((view) -> {
            dialog.dismiss();
        });
        dialog.setContentView(fddView);
        dialog.show();
    }

    private void showFeeDetailDialog(EsMoneyResult result) {
        FeeDetailDialog dialog = new FeeDetailDialog(getActivity());
        View fddView = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout, null);
        ImageButton closeDialog = (ImageButton) fddView.findViewById(R.id.close_dialog);
        TextView qbFee = (TextView) fddView.findViewById(R.id.qb_fee);
        TextView lcFee = (TextView) fddView.findViewById(R.id.lc_fee);
        TextView times = (TextView) fddView.findViewById(R.id.travle_time_fee);
        // A null result leaves the three fee fields at their layout text; each shown value is
        // prefixed with "¥ ".
        if (result != null) {
            qbFee.setText("¥ " + result.startPrice);
            lcFee.setText("¥ " + result.mileagePrice);
            times.setText("¥ " + result.travelTimePrice);
        }
        closeDialog.setOnClickListener((view) -> {
            dialog.dismiss();
        });
        dialog.setContentView(fddView);
        dialog.show();
    }
}
