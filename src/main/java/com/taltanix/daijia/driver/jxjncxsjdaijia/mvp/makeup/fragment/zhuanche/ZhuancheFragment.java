/*
 * Runs a booking form where a driver enters a ride for a passenger: phone and name, service type,
 * time, start and end points, and a fare estimate. initData creates the presenter and wires the
 * listeners. The presenter answers through the show* and on* callbacks, which store their results
 * in fields (type, coordinates, mileage, duration, estimate, passenger) that later requests and
 * the final submit read. Airport and station types fill one end of the trip from a POI search. A
 * route plan supplies the distance, and an 11-digit phone together with a selected type triggers a
 * fare estimate. An optional voice order from the arguments prefills the phone and enables
 * playback of the call recording.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.FeeDetailDialog;

import adapter.SubMenuAdapter;

import mvp.base.SubscriptionHolder;

import util.StringUtils;
import util.ToastUtils;
import util.VoicePlayer;

import java.util.List;

/**
 * Implements the view side of the contract. Every callback touches views, so it has to run on the
 * Android main thread.
 */
public class ZhuancheFragment extends RxLazyFragment implements ZhuancheContract.ZhuancheView {

    //播放状态
    @BindView(R.id.play_state)
    TextView playState;
    //乘客手机号码
    @BindView(R.id.order_phone)
    EditText orderPhone;
    //乘客姓名
    @BindView(R.id.order_contact)
    EditText orderContactEdit;
    //预约时间选择
    @BindView(R.id.order_time)
    Button orderTimeBtn;
    //菜单选择
    @BindView(R.id.sub_menu_recycler)
    RecyclerView subMenuRecycler;
    //选择起点
    @BindView(R.id.order_location)
    Button orderLocBtn;
    //选择目的地
    @BindView(R.id.end_location)
    Button endLocBtn;
    //航班/车次
    @BindView(R.id.train_or_airplane)
    EditText trainOrAirPlaneEdit;
    //预估里程显示
    @BindView(R.id.mileage_txt)
    TextView mileageText;
    //预估费用组件
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;
    //预估费用
    @BindView(R.id.es_money_txt)
    TextView esMoneyText;

    /**
     * Holds the "approximately" prefix. showEsMoney shows it only once an end coordinate is known.
     */
    @BindView(R.id.about)
    TextView about;
    /**
     * showEsMoney switches this between the "from" unit and the plain unit, depending on whether a
     * destination is set.
     */
    @BindView(R.id.unit)
    TextView unitText;
    /**
     * Tapping it opens the fee breakdown. Its listener is installed again on each estimate, so the
     * breakdown always shows the latest estimate.
     */
    @BindView(R.id.fee_detail)
    ImageView feeDetailimg;
    //预约叫车按钮
    @BindView(R.id.order_create)
    Button orderCreateBtn;

    /**
     * Shown in place of esMoneyCon while a request is in progress.
     */
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    //呼入电话订单组件
    @BindView(R.id.voice_con)
    LinearLayout voiceCon;
    /**
     * Its background is swapped between an animated and a static drawable as playback starts and
     * stops.
     */
    @BindView(R.id.voice_img)
    ImageView voiceImg;

    /**
     * Created in initData. Every listener that uses it is also installed there, so none can fire
     * before it exists.
     */
    private ZhuanchePresenter presenter;
    /**
     * Null until showCarTypes runs. onSubMenuSelected reads it by adapter position, so it must be
     * the same list that was given to the adapter.
     */
    private List<ZCAndPTType> zcTypes;
    private SubMenuAdapter subMenuAdapter;
    /**
     * Null means the passenger must be looked up before an order can be submitted. Both
     * showPassenger and onPassengerReady overwrite it, possibly with null.
     */
    private PassengerBean passenger;
    private VoiceOrder voiceOrder;  //呼入电话信息

    /**
     * Null until a type is picked from the menu. While it is null, the phone watcher and
     * showDistance show a toast and stop, and submitOrder refuses to run.
     */
    private ZCAndPTType selectedType;
    /**
     * The last fare estimate received. The create button refuses to submit while it is null, and
     * submitOrder copies its area, prices, time and mileage into the order.
     */
    private EsMoneyResult esMoneyResult;
    /**
     * Mirrors the phone field, updated by the watcher or by the voice order. Estimates are
     * requested only when it is exactly 11 characters long.
     */
    private String phone;
    /**
     * Distance from the last route plan. It stays 0 when no route exists, and it is passed into
     * every estimate request.
     */
    private double mileage = 0;
    private int durationMinutes = 0;
    /**
     * A value of 0 counts as unset: showStationPoi plans a route only when all four are non-zero,
     * and showEsMoney checks the end pair.
     */
    private double startLatitude, startLongitude, endLatitude, endLongitude;
    private String startAddress, endAddress;

    /**
     * Null means submitOrder uses the current time.
     */
    private Long orderTime;
    /**
     * isLoading reports whether this animation is running. It stays null until the first
     * showLoading call.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Replaced on each play tap. onInvisible stops only the most recent instance.
     */
    private VoicePlayer voicePlayer;

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_zhuanche_frame;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Read here so that showVoiceOrder, called from initData, can prefill the phone from the
        // incoming call. args must not be null, or this throws.
        voiceOrder = (VoiceOrder) args.getSerializable("voiceOrder");
    }

    @Override
    public void initData(Bundle bundle) {
        presenter = new ZhuanchePresenter(getActivity(), this);
        // Must run before requestCarTypes, because showCarTypes calls setData on the adapter
        // created here and would fail if the adapter were still null.
        onRefresh();
        showVoiceOrder();
        presenter.requestCarTypes();

        // Bound after showVoiceOrder, so a phone prefilled from voiceOrder does not fire the watcher
        // and leaves phone unchanged.
        bindPhoneWatcher();
        orderTimeBtn.setOnClickListener(this::onOrderTimeClick);
        orderLocBtn.setOnClickListener(this::onStartLocationClick);
        // The start defaults to the last saved address plus the current device coordinates. With
        // no location fix, the start stays unset and the button keeps its layout text.
        BDLocation bdLocation = DriverApp.getInstance().getBdLocation();
        if (bdLocation != null) {
            //取出记录
            startAddress = AppConfig.getInstance().getDecryptedString("lastAddr", getString(R.string.choice_start));
            startLatitude = bdLocation.getLatitude();
            startLongitude = bdLocation.getLongitude();
            orderLocBtn.setText(startAddress);
        }
        endLocBtn.setOnClickListener(this::onEndLocationClick);
        orderCreateBtn.setOnClickListener(this::onCreateOrderClick);
    }

    private void onOrderTimeClick(View view) {
        // The picker is given the button itself; the chosen value is stored through
        // showPickedTime.
        presenter.showTimePicker(orderTimeBtn);
    }

    private void onStartLocationClick(View view) {
        // With no type selected, the "起点" placeholder matches no branch below, so the generic hint
        // is used. Only the pickup types (接机, 接站) ask for an airport or a station as the start.
        String startTypeName;
        if (selectedType == null) {
            startTypeName = "起点";
        } else {
            startTypeName = selectedType.typeName;
        }
        Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
        if (startTypeName.equals("接机")) {
            intent.putExtra("hint", getString(R.string.choice_jichang));
        } else if (startTypeName.equals("接站")) {
            intent.putExtra("hint", getString(R.string.choice_chezhan));
        } else {
            intent.putExtra("hint", getString(R.string.choice_start_position));
        }
        // The result is handled in onActivityResult, which tells the start and end pickers apart
        // by request code.
        startActivityForResult(intent, MakeUpActivity.REQUEST_START);
    }

    private void onEndLocationClick(View view) {
        // Mirrors onStartLocationClick, but for the drop-off types (送机, 送站), which ask for an
        // airport or station as the destination.
        String endTypeName;
        if (selectedType == null) {
            endTypeName = "终点";
        } else {
            endTypeName = selectedType.typeName;
        }
        Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
        if (endTypeName.equals("送机")) {
            intent.putExtra("hint", getString(R.string.choice_jichang));
        } else if (endTypeName.equals("送站")) {
            intent.putExtra("hint", getString(R.string.choice_chezhan));
        } else {
            intent.putExtra("hint", getString(R.string.choice_start_position));
        }
        startActivityForResult(intent, MakeUpActivity.REQUEST_END);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. While the time
     * button still shows its default label, no time counts as chosen. For example, a 10-digit
     * phone passes the empty check but later fails the length check, after the name and blacklist
     * checks have already passed.
     */
    private void onCreateOrderClick(View view) {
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

        // The blacklist flag can only be checked against a passenger that is already loaded; with
        // no passenger loaded, this check is passed over.
        if (passenger != null && passenger.inBlackList) {
            ToastUtils.show(getActivity(), getString(R.string.black_list_phone));
            return;
        }
        if (StringUtils.isEmpty(orderPhone.getText().toString()) || orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")) {
            ToastUtils.show(getActivity(), getString(R.string.input_legal_phone));
            return;
        }

        if (orderContactEdit.getText().toString().length() > 16) {
            ToastUtils.show(getActivity(), getString(R.string.max_16));
            return;
        }

        // The driver must have a car configured for this service, or the order is refused.
        if (StringUtils.isEmpty(DriverApp.getInstance().getDriverInfo().carName_zhuan)) {
            ToastUtils.show(getActivity(), getString(R.string.no_zhuanche_car));
            return;
        }

        if (esMoneyResult == null) {
            ToastUtils.show(getActivity(), getString(R.string.get_fee_scale_failed));
            return;
        }

        // With no passenger loaded, the lookup answers through onPassengerReady, which then calls
        // submitOrder. Otherwise the order is submitted directly.
        if (passenger == null) {
            //先获取乘客信息
            presenter.loadPassengerByPhone(phone, orderContactEdit.getText().toString());
        } else {
            submitOrder();
        }
    }

    //提交订单
    private void submitOrder() {
        // A passenger lookup can answer after the type was cleared or never set, so the type is
        // checked again here.
        if (selectedType == null) {
            ToastUtils.show(getActivity(), getString(R.string.no_zhuanche_type));
            return;
        }
        String flightNo = "";
        String trainNo = "";
        String typeName = selectedType.typeName;
        // The one free-text field is sent as a flight number for airport types and as a train
        // number for station types. All other types send both as empty strings.
        if (typeName.equals("接机") || typeName.equals("送机")) {
            flightNo = trainOrAirPlaneEdit.getText().toString();
        } else if (typeName.equals("接站") || typeName.equals("送站")) {
            trainNo = trainOrAirPlaneEdit.getText().toString();
        }
        presenter.submitOrder(passenger,
                orderTime == null ? System.currentTimeMillis() : orderTime,
                startAddress,
                startLatitude,
                startLongitude,
                endAddress,
                endLatitude,
                endLongitude,
                esMoneyResult.newAreaId,
                selectedType.id,
                flightNo,
                trainNo,
                esMoneyResult.money,
                esMoneyResult.time,
                esMoneyResult.mileage,
                esMoneyResult.startPrice,
                esMoneyResult.mileagePrice,
                esMoneyResult.travelTimePrice,
                voiceOrder);
    }

    /**
     * The watcher runs on every edit, so phone always tracks the field. Typing "13800138000" sends
     * one passenger lookup and one estimate when the 11th digit is entered; deleting back to 10
     * digits sends nothing.
     */
    private void bindPhoneWatcher() {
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
                // Without a type, each keystroke shows this toast, and no lookup or estimate is
                // made.
                if (selectedType == null) {
                    //提示用户不能输入
                    ToastUtils.show(getActivity(), getString(R.string.no_zhuanche_type));
                    return;
                }
                if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                    presenter.loadPassenger(phone);
                    presenter.requestEstimate(mileage, durationMinutes, selectedType.areaId,
                            phone, toTypeCode(selectedType.typeName), selectedType.carTypeId);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Builds a fresh layout manager and adapter on each call, so any list already shown is
        // dropped until showCarTypes supplies data again.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(linearLayoutManager);
        subMenuAdapter = new SubMenuAdapter(getActivity());
        subMenuRecycler.setAdapter(subMenuAdapter);
        subMenuAdapter.setOnItemClickListener(this::onSubMenuSelected);
    }

    private void onSubMenuSelected(int position) {
        // The adapter position is used directly as an index, which relies on zcTypes and the
        // adapter holding the same list in the same order.
        selectedType = zcTypes.get(position);
        showSelectedType(selectedType);
    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptions;
    }

    @Override
    public void showVoiceOrder() {
        // With no voice order, the playback panel is hidden and the phone stays empty for manual
        // input.
        if (voiceOrder == null) {
            voiceCon.setVisibility(View.GONE);
        } else {
            voiceCon.setVisibility(View.VISIBLE);
            orderPhone.setText(voiceOrder.passengerPhone);
            phone = voiceOrder.passengerPhone;
            // The prefilled phone is drawn in white, which sets it apart from numbers the driver
            // types.
            orderPhone.setTextColor(getResources().getColor(R.color.white));

            voiceCon.setOnClickListener(this::playVoice);
        }
    }

    //播放录音，开始播放/暂停播放
    private void playVoice(View view) {

        // Each tap builds a new player from the recording path and id. The listener turns the
        // label into a pause or play prompt and swaps the icon between the animated and static
        // drawables.
        voicePlayer = new VoicePlayer(voiceOrder.httppath, voiceOrder.id, getActivity(), new VoicePlayer.OnPlayerStateListener() {
            @Override
            public void onPlayStarted() {
                playState.setText("暂停播放");
                voiceImg.setBackgroundResource(R.drawable.voice_animate_white);
                ((AnimationDrawable) voiceImg.getBackground()).start();
            }

            @Override
            public void onPlayProgress(int progress) {

            }

            @Override
            public void onPlayStopped() {
                playState.setText("播放语音");
                voiceImg.setBackgroundResource(R.drawable.voice_animate_white);
                ((AnimationDrawable) voiceImg.getBackground()).start();
                // Replaces the animated background with the static icon, so the icon stops moving
                // once playback ends.
                voiceImg.setBackgroundResource(R.drawable.voice_white_3);
            }
        });
    }

    @Override
    protected void onInvisible() {
        // Stops playback when the fragment is hidden, so the recording does not keep playing
        // behind another screen.
        super.onInvisible();
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    @Override
    public void showSelectedType(ZCAndPTType type) {
        String typeName = type.typeName;
        if (typeName.equals("接机") || typeName.equals("送机")) {
            trainOrAirPlaneEdit.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.airplane_icon);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
            // minimum size first; without this the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            trainOrAirPlaneEdit.setCompoundDrawables(drawable, null, null, null);
            trainOrAirPlaneEdit.setHint(getResources().getString(R.string.flight_no));
            // Airport and station types look up a POI in the stored city, defaulting to "成都". The
            // result arrives in showStationPoi, which fills the start for 接 types and the end for 送
            // types.
            PoiCitySearchOption option = new PoiCitySearchOption()
                    .city(AppConfig.getInstance().getDecryptedString("city", "成都"))
                    .keyword("机场");
            presenter.searchPoi(option);
        } else if (typeName.equals("接站") || typeName.equals("送站")) {
            trainOrAirPlaneEdit.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.train_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            trainOrAirPlaneEdit.setCompoundDrawables(drawable, null, null, null);
            trainOrAirPlaneEdit.setHint(getResources().getString(R.string.train_no));
            PoiCitySearchOption option = new PoiCitySearchOption()
                    .city(AppConfig.getInstance().getDecryptedString("city", "成都"))
                    .keyword("火车站");
            presenter.searchPoi(option);
        } else {
            // Types that are neither airport nor station have no flight or train number, so the
            // field is hidden.
            trainOrAirPlaneEdit.setVisibility(View.GONE);
        }
        // Airport and station types skip the estimate here and wait for the POI result. Other
        // types request an estimate right away with the current mileage, which is 0 if no route
        // has been planned yet.
        if (StringUtils.isNotEmpty(phone) && phone.length() == 11 && !typeName.equals("接机") && !typeName.equals("送机") && !typeName.equals("接站") && !typeName.equals("送站")) {
            presenter.requestEstimate(mileage, durationMinutes, selectedType.areaId, phone, toTypeCode(selectedType.typeName), selectedType.carTypeId);
        }
    }

    @Override
    public void showPassenger(PassengerBean passenger) {
        // A null result clears the stored passenger but leaves whatever name the driver typed.
        this.passenger = passenger;
        if (passenger != null) {
            orderContactEdit.setText(passenger.passengerName);
        }
    }

    @Override
    public void showEsMoney(EsMoneyResult esMoneyResult) {
        // Stored before the views are updated, so the create button sees the new estimate as soon
        // as it is shown.
        this.esMoneyResult = esMoneyResult;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoneyText.setText(String.valueOf(esMoneyResult.money));
        // Without a destination, the amount is shown with the "from" unit and no "approximately"
        // prefix. Once an end coordinate is set, it is shown as an approximate total in the plain
        // unit.
        if (endLatitude == 0 || endLongitude == 0) {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        } else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
        feeDetailimg.setOnClickListener(v -> {
            showFeeDetailDialog(esMoneyResult);
        });
    }

    @Override
    public void showLoading() {
        // Stops any earlier animation before starting a new one, so repeated calls do not leave an
        // old animation running.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        // The fee panel is hidden while loading and is shown again by showEsMoney.
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        loadingAnimation = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void onPassengerReady(PassengerBean passenger) {
        this.passenger = passenger;
        submitOrder();
    }

    @Override
    public void hideLoading() {
        // The container is hidden only if an animation was ever created; before the first
        // showLoading there is nothing to hide.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPickedTime(Long selectedTime) {
        // Only stored here. The create button checks the time button's label, not this field.
        orderTime = selectedTime;
    }

    @Override
    public void showDistance(Double mileage, int minutes) {
        // These values feed every later estimate, until showStationPoi resets them to 0 when a
        // coordinate is missing.
        this.mileage = mileage;
        this.durationMinutes = minutes;
        mileageText.setVisibility(View.VISIBLE);
        // For example, a mileage of 12.5 is shown as the da_yue text, then "12.5", then the
        // gongli2 text.
        mileageText.setText(getString(R.string.da_yue) + mileage + getString(R.string.gongli2));
        if (selectedType == null) {
            //提示用户不能输入
            ToastUtils.show(getActivity(), getString(R.string.no_zhuanche_type));
            return;
        }
        // The estimate uses the new distance and duration directly, together with the selected
        // type's area, car type and code.
        if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
            presenter.requestEstimate(mileage, minutes, selectedType.areaId,
                    phone, toTypeCode(selectedType.typeName), selectedType.carTypeId);
        }
    }

    @Override
    public void showCarTypes(List<ZCAndPTType> carTypes) {
        // Kept so that menu clicks can map adapter positions back to types.
        zcTypes = carTypes;
        subMenuAdapter.setData(carTypes);
        // Marks the first type as selected in the adapter. selectedType itself is set only in
        // onSubMenuSelected.
        subMenuAdapter.setSelected(0);
    }

    @Override
    public void showStationPoi(PoiInfo poi) {
        // Pickup types take the POI as the start, and drop-off types take it as the end. Other
        // types leave both ends as they are.
        String typeName = selectedType.typeName;
        if (typeName.equals("接机") || typeName.equals("接站")) {
            startLatitude = poi.location.latitude;
            startLongitude = poi.location.longitude;
            startAddress = poi.name;
            orderLocBtn.setText(startAddress);
        } else if (typeName.equals("送机") || typeName.equals("送站")) {
            endLatitude = poi.location.latitude;
            endLongitude = poi.location.longitude;
            endAddress = poi.name;
            endLocBtn.setText(endAddress);
        }
        // A route is planned only when both ends have non-zero coordinates. Otherwise mileage and
        // duration are reset to 0 and the estimate is requested without a distance.
        if (startLatitude != 0 && startLongitude != 0 && endLatitude != 0 && endLongitude != 0) {
            //规划路线
            presenter.planRoute(startLatitude, startLongitude, endLatitude, endLongitude);
        } else {
            mileage = 0;
            durationMinutes = 0;
            if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                presenter.requestEstimate(mileage, durationMinutes, selectedType.areaId,
                        phone, toTypeCode(selectedType.typeName), selectedType.carTypeId);
            }
        }
    }

    @Override
    public boolean isLoading() {
        // Reports true only while the spinner from showLoading is still running. Before any
        // showLoading call it reports false.
        if (loadingAnimation != null) {
            if (loadingAnimation.isRunning()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onOrderCreated(Long orderId) {
        // Opens the trip flow for the new order with the "zhuanche" tag, then closes the host
        // activity so that going back does not return to the form.
        Intent intent = new Intent(getActivity(), ZCFlowActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", "zhuanche");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing. Missing coordinate extras default to 0, which later
        // code treats as unset.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MakeUpActivity.REQUEST_START) {
                //起点选择
                startLatitude = data.getDoubleExtra("lat", 0);
                startLongitude = data.getDoubleExtra("lng", 0);
                // The business name is preferred over the detailed address. If both are empty, the
                // previous address and button text are kept.
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    startAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    startAddress = data.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddress);
                //规划路线
                presenter.planRoute(startLatitude, startLongitude, endLatitude, endLongitude);
            } else if (requestCode == MakeUpActivity.REQUEST_END) {
                //终点选择
                endLatitude = data.getDoubleExtra("lat", 0);
                endLongitude = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    endAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    endAddress = data.getStringExtra("detail");
                }
                endLocBtn.setText(endAddress);
                // A new route is planned after every pick, using the other end's current
                // coordinates.
                presenter.planRoute(startLatitude, startLongitude, endLatitude, endLongitude);
            }
        }
    }

    private void showFeeDetailDialog(EsMoneyResult esMoneyResult) {
        FeeDetailDialog dialog = new FeeDetailDialog(getActivity());
        // The layout is inflated with no parent because the dialog becomes its owner through
        // setContentView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout, null);
        ImageButton close = (ImageButton) view.findViewById(R.id.close_dialog);
        TextView qiBuMoney = (TextView) view.findViewById(R.id.qb_fee);
        TextView lcMoney = (TextView) view.findViewById(R.id.lc_fee);
        TextView time = (TextView) view.findViewById(R.id.travle_time_fee);
        // Each price is shown after a yen sign. If the result is null, the fields keep their
        // layout text.
        if (esMoneyResult != null) {
            qiBuMoney.setText("¥ " + esMoneyResult.startPrice);
            lcMoney.setText("¥ " + esMoneyResult.mileagePrice);
            time.setText("¥ " + esMoneyResult.travelTimePrice);
        }
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Converts a type's display name into the code sent with estimate requests, such as "接机" to
     * "jieji". An empty or unrecognised name gives an empty string.
     */
    private String toTypeCode(String typeName) {
        if (StringUtils.isEmpty(typeName))
            return "";
        if (typeName.equals("立即用车")) {
            return "tangzu";
        } else if (typeName.equals("日租")) {
            return "rizu";
        } else if (typeName.equals("半日租")) {
            return "banrizu";
        } else if (typeName.equals("接机")) {
            return "jieji";
        } else if (typeName.equals("送机")) {
            return "songji";
        } else if (typeName.equals("接站")) {
            return "jiezhan";
        } else if (typeName.equals("送站")) {
            return "songzhan";
        } else {
            return "";
        }
    }
}
