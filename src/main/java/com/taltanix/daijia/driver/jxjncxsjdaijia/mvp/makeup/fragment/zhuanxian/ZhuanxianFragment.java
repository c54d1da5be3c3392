/*
 * Screen for entering a zhuanxian order by hand. initData wires the form and starts the presenter
 * chain: loadRoute answers with the driver's line through showRoute, which then asks for that
 * line's price, while showTypes fills the horizontal type menu. Typing an 11-character phone
 * starts a passenger lookup that fills in the contact name. Start and end come from
 * ManuallyLocateActivity through onActivityResult. The create button checks the fields in a fixed
 * order and sends the order; onOrderSaved then opens ZXFlowActivity and closes this activity.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;

import adapter.SubMenuAdapter;

import mvp.base.SubscriptionHolder;

import util.StringUtils;
import util.ToastUtils;

import java.util.List;

/**
 * Form for making up a zhuanxian (intercity line) order: the driver's line, the order type
 * (pinche, baoche, jihuo), time, start and end, passenger phone and contact, and the line's price
 * for the type. Submits through ZhuanxianPresenterImpl.
 */
public class ZhuanxianFragment extends RxLazyFragment implements ZhuanxianContract.ZhuanxianView {

    @BindView(R.id.route_name)
    TextView routeNameText;
    @BindView(R.id.sub_menu_recycler)
    RecyclerView subMenuRecycler;
    @BindView(R.id.order_time)
    Button orderTimeBtn;
    @BindView(R.id.order_location)
    Button orderLocBtn;
    @BindView(R.id.end_location)
    Button endLocBtn;
    @BindView(R.id.order_phone)
    EditText orderPhone;
    @BindView(R.id.order_contact)
    EditText orderContactEdit;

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

    /**
     * Created in initData; every click and watcher handler assumes it exists.
     */
    private ZhuanxianPresenterImpl presenter;
    private SubMenuAdapter subMenuAdapter;
    /**
     * Kept in the same order as the menu, so an adapter position indexes it directly.
     */
    private List<ZCAndPTType> types;
    /**
     * Null until a menu item is clicked; both the price display and the submit need it.
     */
    private ZCAndPTType selectedType;
    /**
     * Set by showRoute; submit copies its area ids, names, van and licence into the order.
     */
    private ZhuanxianRoute route;
    /**
     * The line's price table; priceOf reads one of its three amounts.
     */
    private ZhuanxianPrice price;
    /**
     * Result of the last lookup, or null; only its black-list flag and name are used.
     */
    private PassengerBean passenger;
    /**
     * Whatever the phone field held last, as recorded by the watcher.
     */
    private String phone;

    /**
     * Null or the choice_start placeholder means no start has been chosen, and submit refuses
     * both.
     */
    private String startAddress;
    /**
     * 0 means not picked. An end of 0 is sent as null, while a start of 0 is sent as it is.
     */
    private double startLatitude, startLongitude, endLatitude, endLongitude;
    /**
     * Null means an order now; submit then sends the current time.
     */
    private Long orderTime;
    /**
     * The spinner's frames; its running state answers isLoadingShown.
     */
    private AnimationDrawable loadingAnimation;

    public ZhuanxianFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_zhuanxian_frame;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The activity serves as the context for dialogs, toasts and requests.
        presenter = new ZhuanxianPresenterImpl(getActivity(), this);
        // The adapter must exist before loadRoute answers with the types.
        onRefresh();
        presenter.loadRoute();
        bindPhoneWatcher();
        orderTimeBtn.setOnClickListener(v -> presenter.pickTime(orderTimeBtn));
        // With a known GPS fix the start is prefilled: the coordinates come from the fix and the
        // label from the stored lastAddr text, with choice_start passed as the fallback, which
        // submit still treats as unset.
        BDLocation location = DriverApp.getInstance().getBdLocation();
        if (location != null) {
            startAddress = AppConfig.getInstance().getDecryptedString("lastAddr", getString(R.string.choice_start));
            startLatitude = location.getLatitude();
            startLongitude = location.getLongitude();
            orderLocBtn.setText(startAddress);
        }
        // Both pickers reuse ManuallyLocateActivity; the request code decides, in
        // onActivityResult, which end the result fills.
        orderLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.choice_start_position));
            startActivityForResult(intent, MakeUpActivity.REQUEST_START);
        });
        endLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.please_choice_end));
            startActivityForResult(intent, MakeUpActivity.REQUEST_END);
        });
        orderCreateBtn.setOnClickListener(this::onCreateOrderClick);
    }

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
                // The text is kept on every edit, but a lookup starts only at exactly 11
                // characters. Typing a 12th character or deleting one does not clear the passenger
                // already shown.
                phone = s.toString();
                if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                    presenter.loadPassenger(phone);
                }
            }
        });
    }

    private void onCreateOrderClick(View view) {
        // The checks run in this order and only the first failure is toasted; for example, with no
        // time and no start, only the time message shows.
        String phoneText = orderPhone.getText().toString();
        // The button still shows its initial order_time label, which means no time was picked.
        if (orderTimeBtn.getText().toString().equals(getString(R.string.order_time))) {
            ToastUtils.show(getActivity(), getString(R.string.choice_time));
        } else if (startAddress == null || startAddress.equals(getString(R.string.choice_start))) {
            ToastUtils.show(getActivity(), getString(R.string.please_choice_start));
        } else if (StringUtils.isEmpty(phoneText)) {
            ToastUtils.show(getActivity(), getString(R.string.input_user_phone));
        } else if (passenger != null && passenger.inBlackList) {
            ToastUtils.show(getActivity(), getString(R.string.black_list_phone));
        } else if (phoneText.length() < 11 || !phoneText.matches("[0-9]+")) {
            ToastUtils.show(getActivity(), getString(R.string.input_legal_phone));
        } else if (StringUtils.isEmpty(orderContactEdit.getText().toString())) {
            ToastUtils.show(getActivity(), getString(R.string.input_user_name));
        } else if (orderContactEdit.getText().toString().length() > 16) {
            ToastUtils.show(getActivity(), getString(R.string.max_16));
        } else if (route == null || price == null || selectedType == null) {
            ToastUtils.show(getActivity(), getString(R.string.get_fee_scale_failed));
        } else {
            // The type's areaId is sent first, the same value priceOf reads as the order kind. A
            // null orderTime becomes the current time, end coordinates of 0 become null, and the
            // remaining nulls leave those fields empty.
            presenter.submitOrder(
                    selectedType.areaId.intValue(),
                    DriverApp.getInstance().getDriverId(),
                    null,
                    null,
                    route.startAreaId,
                    route.startAreaName,
                    startAddress,
                    null,
                    startLatitude,
                    startLongitude,
                    route.endAreaId,
                    route.endAreaName,
                    endLatitude == 0 ? null : endLatitude,
                    endLongitude == 0 ? null : endLongitude,
                    route.id,
                    route.name,
                    null,
                    route.vanId,
                    route.licenseNo,
                    null,
                    priceOf(selectedType),
                    null,
                    null,
                    orderTime == null ? System.currentTimeMillis() : orderTime,
                    orderContactEdit.getText().toString(),
                    phoneText,
                    null,
                    null,
                    null);
        }
    }

    /**
     * The line's price for the type: areaId 0 pinche, 1 baoche, 2 jihuo.
     */
    private double priceOf(ZCAndPTType type) {
        // Any areaId other than 0 or 1 falls to jihuoMoney, not only 2; price must already be set.
        if (type.areaId == 0) {
            return price.pincheMoney;
        } else if (type.areaId == 1) {
            return price.baocheMoney;
        }
        return price.jihuoMoney;
    }

    @Override
    public void onRefresh() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(layoutManager);
        subMenuAdapter = new SubMenuAdapter(getActivity());
        subMenuRecycler.setAdapter(subMenuAdapter);
        subMenuAdapter.setOnItemClickListener(position -> {
            // The click works only after showTypes has set types; it shows the price again if one
            // is loaded.
            selectedType = types.get(position);
            if (price != null) {
                showPrice(price);
            }
        });
    }

    @Override
    public void showRoute(ZhuanxianRoute route) {
        this.route = route;
        // A line without a name is shown by its end areas; for example, start A and end B give "A
        // - B".
        routeNameText.setText(StringUtils.isNotEmpty(route.name) ? route.name
                : route.startAreaName + " - " + route.endAreaName);
        // The price depends on the line, so it is requested only once the route is known.
        presenter.loadPrice(route.id);
    }

    @Override
    public void showTypes(List<ZCAndPTType> types) {
        this.types = types;
        // The menu shows the new list, and the first item is marked selected in the adapter.
        subMenuAdapter.setData(types);
        subMenuAdapter.setSelected(0);
    }

    @Override
    public void showPrice(ZhuanxianPrice price) {
        this.price = price;
        // The price is kept even when no type is chosen, so a later click can show it.
        if (selectedType == null) {
            return;
        }
        esMoneyCon.setVisibility(View.VISIBLE);
        // Hides the about label and shows the amount with the yuan unit.
        about.setVisibility(View.GONE);
        esMoneyText.setText(String.valueOf(priceOf(selectedType)));
        unitText.setText(getString(R.string.yuan));
    }

    @Override
    public void showPassenger(PassengerBean passenger) {
        this.passenger = passenger;
        // A null result leaves the typed contact as it is.
        if (passenger != null) {
            orderContactEdit.setText(passenger.passengerName);
        }
    }

    @Override
    public void showPassengerDetail(PassengerBean passengerBean) {
        // Detail results are handled the same way as a lookup result.
        showPassenger(passengerBean);
    }

    @Override
    public void showScheduledTime(Long timestamp) {
        orderTime = timestamp;
    }

    @Override
    public void onOrderSaved(Long orderId) {
        // Opens the order flow for the saved id and finishes the make-up activity, so going back
        // does not return to the filled form.
        Intent intent = new Intent(getActivity(), ZXFlowActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", "zhuanxian");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void clearView() {
        // Resets phone, contact and time only; start, end, type and price stay for the next order.
        orderPhone.setText("");
        orderContactEdit.setText("");
        orderTimeBtn.setText(getString(R.string.order_time));
        orderTime = null;
        passenger = null;
    }

    @Override
    public void showLoading() {
        // Stops any earlier animation before the image is replaced, so only one runs.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        // Relies on b_spinner being an animation-list drawable; the cast fails for any other kind.
        loadingAnimation = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void hideLoading() {
        // Hides the container only when a spinner was ever started. stop keeps the object, so
        // isLoadingShown then returns false.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptions;
    }

    @Override
    public boolean isLoadingShown() {
        // False before the first showLoading and after hideLoading.
        return loadingAnimation != null && loadingAnimation.isRunning();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A business name takes priority over the detailed address when both are present.
        String address = StringUtils.isNotEmpty(data.getStringExtra("business"))
                ? data.getStringExtra("business") : data.getStringExtra("detail");
        if (requestCode == MakeUpActivity.REQUEST_START) {
            // Missing coordinates read as 0, the not-picked value.
            startLatitude = data.getDoubleExtra("lat", 0);
            startLongitude = data.getDoubleExtra("lng", 0);
            if (StringUtils.isNotEmpty(address)) {
                startAddress = address;
            }
            // With no usable address the previous start label stays, but the new coordinates are
            // kept.
            orderLocBtn.setText(startAddress);
        } else if (requestCode == MakeUpActivity.REQUEST_END) {
            endLatitude = data.getDoubleExtra("lat", 0);
            endLongitude = data.getDoubleExtra("lng", 0);
            if (StringUtils.isNotEmpty(address)) {
                // The end address is only displayed; submit sends only the end coordinates.
                endLocBtn.setText(address);
            }
        }
    }
}
