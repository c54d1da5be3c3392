/*
 * Runs the form for an errand order: a service type from a horizontal list, start and end places
 * from ManuallyLocateActivity, a time, a phone, a contact, goods text and a weight. A change of
 * type, weight, place or mileage asks the presenter for a new estimate. The presenter answers
 * through the PaotuiView callbacks, which store mileage and zone in fields that later estimates
 * reuse. Coordinates of 0 mean a place is not chosen yet. Submitting runs a chain of checks and
 * hands the fields to the presenter; a created order opens PtUpFlowActivity and closes the host
 * activity.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.paotui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RemarkDialog;

import adapter.SubMenuAdapter;

import mvp.base.SubscriptionHolder;

import util.StringUtils;
import util.ToastUtils;

import java.util.List;

/**
 * 跑腿
 */
public class PaotuiFragment extends RxLazyFragment implements PaotuiContract.PaotuiView {
    @BindView(R.id.order_content)
    Button orderContentBtn;
    @BindView(R.id.order_time)
    Button orderTimeBtn;
    @BindView(R.id.order_phone)
    EditText orderPhone;
    @BindView(R.id.order_contact)
    EditText orderContactEdit;
    @BindView(R.id.order_location)
    Button orderLocBtn;
    @BindView(R.id.end_location)
    Button endLocBtn;
    @BindView(R.id.mileage_txt)
    TextView mileageText;
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;

    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.es_money_txt)
    TextView esMoneyText;
    @BindView(R.id.unit)
    TextView unitText;
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    @BindView(R.id.order_create)
    Button orderCreateBtn;
    @BindView(R.id.sub_menu_recycler)
    RecyclerView subMenuRecycler;
    @BindView(R.id.input_good_weight)
    EditText inputGoodWeight;

    /**
     * Created in initData; every click handler and callback below assumes it is set.
     */
    private ErrandOrderPresenter presenter;

    //起始地的位置
    private double startLatitude;
    /**
     * Latitude and longitude stay 0 until a place is chosen, and the checks elsewhere treat 0 as
     * unset.
     */
    private double startLongitude;
    private String startAddress;
    //到达地址的位置
    private double endLatitude;
    /**
     * While either end value is 0, showEstimatedPrice labels the price as a starting price rather
     * than an approximate one.
     */
    private double endLongitude;
    private String endAddress;

    /**
     * Kept in step with the phone box by its watcher, and sent as the contact phone on submit.
     */
    private String phone;
    private List<ZCAndPTType> typeList;
    /**
     * Null until the user taps a type; estimate and submit paths toast and stop while it is null.
     */
    private ZCAndPTType selectedType;

    //计费规则
    private double distance = 0;
    /**
     * Set by showMileage and reset to 0 when a picked POI leaves the route incomplete; every
     * estimate sends both.
     */
    private int zone = 0;

    /**
     * Result of the last phone lookup; a blacklisted passenger blocks submission, and null passes
     * that check.
     */
    private PassengerBean passenger;
    private Long orderTime;
    private SubMenuAdapter typeAdapter;

    /**
     * Spinner of the current price request; isLoading reports whether it is running.
     */
    private AnimationDrawable loadingAnim;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_paotui_frame;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onRefresh runs before presenter.start, so the type adapter exists before showTypes
        // writes into it.
        presenter = new ErrandOrderPresenter(getActivity(), this);
        onRefresh();
        presenter.start();
        watchPhoneInput();
        inputGoodWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, so each keystroke asks for a fresh estimate: typing 12 sends
            // weight 1, then 12. An empty box is sent as 0, and with no type chosen the handler
            // only shows a toast.
            @Override
            public void afterTextChanged(Editable s) {
                if (selectedType == null) {
                    ToastUtils.show(getActivity(), getString(R.string.no_paotui_type));
                    return;
                }
                if (TextUtils.isEmpty(inputGoodWeight.getText().toString())) {
                    presenter.requestEstimate(distance, zone, selectedType.areaId, "0");
                } else {
                    presenter.requestEstimate(distance, zone, selectedType.areaId, inputGoodWeight.getText().toString());
                }
            }
        });
        orderTimeBtn.setOnClickListener(this::onOrderTimeClick);
        orderLocBtn.setOnClickListener(this::pickStartLocation);
        orderContentBtn.setOnClickListener(this::onContentClick);
        //设置获取上次最后一次定位
        BDLocation location = DriverApp.getInstance().getBdLocation();
        if (location != null) {
            startAddress = AppConfig.getInstance().getDecryptedString("lastAddr", getString(R.string.choice_start));
            startLatitude = location.getLatitude();
            startLongitude = location.getLongitude();
            orderLocBtn.setText(startAddress);
        }
        endLocBtn.setOnClickListener(this::pickEndLocation);
        orderCreateBtn.setOnClickListener(this::validateAndSubmit);
    }

    /**
     * 选择时间
     */
    private void onOrderTimeClick(View v) {
        // validateAndSubmit treats an unchanged default label on this button as no time chosen.
        presenter.showTimePicker(orderTimeBtn);
    }

    /**
     * 选择起始地址
     */
    private void pickStartLocation(View v) {
        Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
        intent.putExtra("hint", getString(R.string.choice_start_position));
        // REQUEST_START marks the start address result in onActivityResult; REQUEST_END the end.
        startActivityForResult(intent, MakeUpActivity.REQUEST_START);
    }

    /**
     * 物品信息
     */
    private void onContentClick(View v) {

        showRemarkDialog();
    }

    /**
     * 选择结束地址
     */
    private void pickEndLocation(View view) {
        Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
        intent.putExtra("hint", getString(R.string.please_choice_end));
        startActivityForResult(intent, MakeUpActivity.REQUEST_END);
    }

    /**
     * 提交订单
     */
    private void validateAndSubmit(View view) {
        // The checks run in this order and stop at the first failure with a toast, so only one
        // message shows at a time.
        if (selectedType == null) {
            ToastUtils.show(getActivity(), getString(R.string.no_paotui_type));
            return;
        }
        // A button still showing the order_time label means no time was picked.
        if (orderTimeBtn.getText().toString().equals(getResources().getString(R.string.order_time))) {
            ToastUtils.show(getActivity(), getString(R.string.choice_time));
            return;
        }
        if (startAddress == null || startAddress.equals(getString(R.string.choice_start))) {
            ToastUtils.show(getActivity(), getString(R.string.please_choice_start));
            return;
        }
        if (StringUtils.isEmpty(orderPhone.getText().toString())) {
            ToastUtils.show(getActivity(), getString(R.string.input_user_phone));
            return;
        }
        if (StringUtils.isEmpty(orderContactEdit.getText().toString())) {
            ToastUtils.show(getActivity(), getString(R.string.input_user_name));
            return;
        }
        if (StringUtils.isEmpty(orderContentBtn.getText().toString()) || orderContentBtn.getText().toString().equals(getString(R.string.input_content))) {
            ToastUtils.show(getActivity(), getString(R.string.please_input_content));
            return;
        }
        // An end place is required only when the selected type has endAddress set.
        if (endLocBtn.getText().toString().equals(getString(R.string.choice_end)) && selectedType.endAddress) {
            ToastUtils.show(getActivity(), getString(R.string.please_choice_end));
            return;
        }
        if (passenger != null && passenger.inBlackList) {
            ToastUtils.show(getActivity(), getString(R.string.black_list_phone));
            return;
        }
        // Requires at least 11 characters, all digits: 1381234567 has 10 and fails, and
        // 138-1234-5678 fails on the dashes.
        if (StringUtils.isEmpty(orderPhone.getText().toString()) || orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")) {
            ToastUtils.show(getActivity(), getString(R.string.input_legal_phone));
            return;
        }
        // Contact names longer than 16 characters are rejected.
        if (orderContactEdit.getText().toString().length() > 16) {
            ToastUtils.show(getActivity(), getString(R.string.max_16));
            return;
        }

        if (endLocBtn.getText().toString().equals(getString(R.string.choice_end)) && selectedType.endAddress) {
            ToastUtils.show(getActivity(), getString(R.string.please_choice_end));
            return;
        }
        submitOrder();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checked again here because selectedType.id is read below.
        if (selectedType == null) {
            ToastUtils.show(getActivity(), getString(R.string.no_paotui_type));
            return;
        }
        // Sends the phone the watcher last stored, the goods text from the button and the weight
        // as typed, an empty weight included; longitude precedes latitude in the order the
        // contract sets.
        presenter.submitOrder(
                startAddress,
                startLongitude,
                startLatitude,
                endAddress,
                endLongitude,
                endLatitude,
                orderContactEdit.getText().toString(),
                phone,
                orderContentBtn.getText().toString(),
                selectedType.id,
                inputGoodWeight.getText().toString());
    }

    /**
     * 监听手机号的变化
     */
    private void watchPhoneInput() {
        orderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored before the type check, so a later submit still has the number even if no
                // type was chosen yet.
                phone = s.toString();
                if (selectedType == null) {
                    ToastUtils.show(getActivity(), getString(R.string.no_paotui_type));
                    return;
                }
                // Looks up the passenger only at exactly 11 characters; a result from an earlier
                // lookup stays in place when the number changes.
                if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                    presenter.loadPassenger(phone);
                }
            }
        });
    }

    /**
     * 初始化适配器
     * 自定义适配器
     */
    @Override
    public void onRefresh() {
        // Each call builds a new adapter, so previously shown items are gone until showTypes
        // supplies them again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(layoutManager);
        typeAdapter = new SubMenuAdapter(getActivity());
        subMenuRecycler.setAdapter(typeAdapter);
        // Item taps arrive at onTypeSelected with the adapter position.
        typeAdapter.setOnItemClickListener(this::onTypeSelected);
    }

    private void onTypeSelected(int pos) {
        // pos indexes typeList, so showTypes must have run first; here the weight text is sent as
        // is, with no mapping of empty to 0.
        selectedType = typeList.get(pos);
        presenter.requestEstimate(distance, zone, selectedType.areaId, inputGoodWeight.getText().toString());
    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptions;
    }

    @Override
    public void showPassenger(PassengerBean passenger) {
        this.passenger = passenger;
        if (passenger != null) {
            orderContactEdit.setText(passenger.passengerName);
        }
    }

    @Override
    public void showEstimatedPrice(Double price) {
        // Shows the price block, which showLoading hides again during the next request.
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoneyText.setText(String.valueOf(price));
        // With no end point the price gets the yuan_qi unit and no about text; with both end
        // coordinates set it gets da_yue and yuan.
        if (endLatitude == 0 || endLongitude == 0) {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        } else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
    }

    @Override
    public void showLoading() {
        // Stops any earlier spinner before its drawable is replaced.
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        // The cast requires the b_spinner drawable to be an AnimationDrawable.
        loadingAnim = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingAnim.start();
    }

    @Override
    public void hideLoading() {
        // Before any showLoading there is no animation, and the container is left as it is.
        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    @Override
    public void showMileage(Double mileage, int zone) {
        // Stored so that later weight edits and type taps reuse this route's mileage and zone.
        this.distance = mileage;
        this.zone = zone;
        mileageText.setVisibility(View.VISIBLE);
        // Shown as the da_yue text, the mileage, then the gongli2 text, with a value such as 5.2
        // in the middle.
        mileageText.setText(getString(R.string.da_yue) + mileage + getString(R.string.gongli2));
        if (selectedType == null) {
            ToastUtils.show(getActivity(), getString(R.string.no_paotui_type));
            return;
        }
        // An empty weight box is sent as 0, the same as in the weight watcher.
        if (TextUtils.isEmpty(inputGoodWeight.getText().toString())) {
            presenter.requestEstimate(mileage, zone, selectedType.areaId, "0");
        } else {
            presenter.requestEstimate(mileage, zone, selectedType.areaId, inputGoodWeight.getText().toString());
        }
    }

    @Override
    public void showTypes(List<ZCAndPTType> types) {
        typeList = types;
        typeAdapter.setData(types);
        // Marks position 0 as selected in the adapter's display.
        typeAdapter.setSelected(0);
    }

    @Override
    public void onLocationPicked(PoiInfo poi) {
        // Dereferences selectedType, so a type must be chosen before a POI arrives.
        String businessType = selectedType.typeName;
        // The first two names move the start point to the POI and the other two move the end
        // point; any other type name leaves both points unchanged.
        if (businessType.equals("接机") || businessType.equals("接站")) {
            startLatitude = poi.location.latitude;
            startLongitude = poi.location.longitude;
            startAddress = poi.name;
            orderLocBtn.setText(startAddress);
        } else if (businessType.equals("送机") || businessType.equals("送站")) {
            endLatitude = poi.location.latitude;
            endLongitude = poi.location.longitude;
            endAddress = poi.name;
            endLocBtn.setText(endAddress);
        }
        // With all four coordinates non-zero the presenter prices the route; otherwise mileage and
        // zone fall back to 0 and only a base estimate is requested.
        if (startLatitude != 0 && startLongitude != 0 && endLatitude != 0 && endLongitude != 0) {
            presenter.requestRoutePrice(startLatitude, startLongitude, endLatitude, endLongitude);
        } else {
            distance = 0;
            zone = 0;
            presenter.requestEstimate(distance, zone, selectedType.areaId, inputGoodWeight.getText().toString());
        }
    }

    @Override
    public boolean isLoading() {
        // True only while the spinner's animation runs; hideLoading stops the animation.
        if (loadingAnim != null) {
            if (loadingAnim.isRunning()) {
                return true;
            } else {
                return false;
            }
        } return false;
    }

    @Override
    public void onOrderCreated(Long orderId) {
        Intent intent = new Intent(getActivity(), PtUpFlowActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", "errand");
        startActivity(intent);
        // Finishing the host activity removes the completed form from the back stack.
        getActivity().finish();
    }

    @Override
    public void showRemarkDialog() {
        final RemarkDialog.Builder builder = new RemarkDialog.Builder(getActivity());
        // Prefills the dialog only with real goods text, never with either placeholder label.
        if (!(orderContentBtn.getText().toString().equals(getString(R.string.input_content))
                || orderContentBtn.getText().toString().equals(getString(R.string.huowu_remark)))) {
            builder.setText(orderContentBtn.getText().toString());
        }
        builder.setHint(getString(R.string.please_input_content));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onRemarkConfirmed(builder, dialog, which));
        RemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onRemarkConfirmed(RemarkDialog.Builder builder, DialogInterface dialog, int which) {
        dialog.dismiss();
        // The button text set here is what submitOrder sends as remarks.
        orderContentBtn.setText(builder.getInputText());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MakeUpActivity.REQUEST_START) {//发货地址
                // A missing extra reads as 0, which the rest of the fragment treats as unset.
                startLatitude = data.getDoubleExtra("lat", 0);
                startLongitude = data.getDoubleExtra("lng", 0);
                // The business name is preferred over the detail text; if both are empty the
                // previous address stays.
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    startAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    startAddress = data.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddress);
                // Prices the route with whatever the end point holds, which is 0 if it was never
                // chosen.
                presenter.requestRoutePrice(startLatitude, startLongitude, endLatitude, endLongitude);
            } else if (requestCode == MakeUpActivity.REQUEST_END) {//到达地址
                endLatitude = data.getDoubleExtra("lat", 0);
                endLongitude = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    endAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    endAddress = data.getStringExtra("detail");
                }
                endLocBtn.setText(endAddress);
                presenter.requestRoutePrice(startLatitude, startLongitude, endLatitude, endLongitude);
            }
        }
    }
}
