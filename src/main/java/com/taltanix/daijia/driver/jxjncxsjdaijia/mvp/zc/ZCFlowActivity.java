/*
 * Runs the driver's screen for a single ZC order from before acceptance to arrival, switching
 * panels, title and map drawings as the order's subStatus changes. onCreate binds the views, loads
 * the ZCOrder and creates a ZCFlowPresenter attached to a ZCOrderModelImpl. The presenter then
 * drives the screen through the ZCView callbacks (the show*State methods, updateTripFee,
 * updateWaitFee and the others). Each onResume re-reads the DynamicOrder and picks the panels and
 * timers for its subStatus; onPause stops those timers again. Every state method clears the map,
 * redraws the overlays through MapOverlayHelper using the three show flags, and plans a driving
 * route. A long press opens a panel whose mileage and fee offsets are stored back into the
 * DynamicOrder.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.MenuPopup;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RemarkDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SlideView;

import adapter.MapOverlayHelper;

import app.util.ApiClient;
import app.util.AnimUtils;
import app.util.AppLog;
import app.util.AppUtil;
import app.util.OrderFareCalculator;
import util.StringUtils;
import util.ToastUtils;
import util.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * orderExists, orderId, orderType and dynamicOrder come from OrderBaseActivity; this class reads
 * them but only reassigns dynamicOrder, each time by a fresh lookup on orderId and orderType.
 */
public class ZCFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener, ZCOrderContract.ZCView, SlideView.SlideListener {

    @BindView(R.id.appoint_time)
    TextView appoint_time;

    @BindView(R.id.begin_type)
    TextView begin_type;

    @BindView(R.id.f_container)
    LinearLayout f_container;

    @BindView(R.id.flight_no_txt)
    TextView flight_txt;

    @BindView(R.id.flight_no)
    TextView flight_no;

    @BindView(R.id.from_place)
    TextView from_place;

    @BindView(R.id.to_place)
    TextView to_place;

    @BindView(R.id.play_voice)
    Button playVoice;

    @BindView(R.id.order_remark)
    TextView order_remark;

    @BindView(R.id.order_company)
    TextView order_company;

    @BindView(R.id.order_number)
    TextView order_number;

    @BindView(R.id.order_name)
    TextView orderName;

    @BindView(R.id.to_appointment)
    Button beginGO;

    @BindView(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;

    @BindView(R.id.collapse_btn)
    ImageView shouqiImv;

    @BindView(R.id.expand_btn)
    ImageView xiaLaImv;

    @BindView(R.id.slider)
    SlideView slideView;

    @BindView(R.id.settle_layout)
    RelativeLayout settleLayout;

    @BindView(R.id.modify)
    ImageView changeEnd;

    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;

    @BindView(R.id.call_client)
    ImageView call_client;

    @BindView(R.id.go_run_time)
    TextView go_run_time;

    @BindView(R.id.go_wait_time)
    TextView go_wait_time;

    @BindView(R.id.go_service_money)
    TextView go_service_money;

    @BindView(R.id.go_run_mileage)
    TextView go_run_mileage;

    @BindView(R.id.go_layout)
    RelativeLayout timeberLayout;

    @BindView(R.id.wait_layout_btn)
    Button wait_layout_btn;

    @BindView(R.id.wait_time)
    TextView wait_time;

    @BindView(R.id.wait_money)
    TextView wait_money;
    @BindView(R.id.fee_top)
    View feeTop;

    @BindView(R.id.mileage_top)
    View mileageTop;

    @BindView(R.id.cheating_layout)
    LinearLayout cheatingLayout;

    @BindView(R.id.current_fee)
    TextView currentFee;

    @BindView(R.id.current_mileage)
    TextView currentMileage;

    @BindView(R.id.fee_edit)
    EditText feeEdit;

    @BindView(R.id.mileage_edit)
    EditText mileageEdit;

    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;

    @BindView(R.id.begin_title)
    TextView title;

    @BindView(R.id.begin_menu)
    ImageView menu;
    @BindView(R.id.begin_map)
    MapView map;
    @BindView(R.id.b_location)
    ImageView endIcon;

    /**
     * A new player is created on each tap of the voice button, and onStop only stops the most
     * recent one.
     */
    VoicePlayer voicePlayer;

    /**
     * Rebuilt on every tap of the menu icon, so the popup always reflects the order type passed at
     * that moment.
     */
    private MenuPopup menuPopup;
    /**
     * Null until initMap runs inside showOrderDetail; onLocationReceived checks for null because a
     * fix can arrive before that.
     */
    private BaiduMap baiduMap;
    private ZCFlowPresenter presenter;
    /**
     * Cached order record; it is re-read after the destination changes so that the label, the
     * overlays and the routes use the new end point.
     */
    private ZCOrder zcOrder;

    /**
     * These three flags are handed to MapOverlayHelper on every redraw, including the map-loaded
     * callback, so they must be set before the map is cleared and redrawn.
     */
    private boolean showPassenger;
    private boolean showDestination;
    private boolean showRoute;

    /**
     * Taken from the intent extra "ifMaolv", defaulting to 0; when it equals 1 every state method
     * leaves the destination-change button as it was, and the value is also passed to the
     * presenter's setWaitMode.
     */
    private int maolvFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the order is missing, setContentView, the view binding and the presenter setup are
        // all skipped; onDestroy copes with the null presenter this leaves.
        if (!orderExists) {//订单不存在的情况
            ToastUtils.show(this, getString(R.string.not_exist_order));
            ActivityStack.getInstance().finishOrderActivities();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_flow);
        // Binding has to come before initBaseView and loadOrderAndPresenter, because both touch
        // the bound views.
        ButterKnife.bind(this);
        initBaseView();
        loadOrderAndPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, while the presenter receives the value only once, in
        // loadOrderAndPresenter.
        maolvFlag = getIntent().getIntExtra("ifMaolv", 0);

        // Registered again on every resume. Once the map finishes loading, it redraws the overlays
        // with the current flags and plans the route that matches the stored subStatus.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapOverlayHelper.drawOrderOverlays(ZCFlowActivity.this, zcOrder, map, showPassenger, showDestination, showRoute);
                refreshRouteByStatus();
            }
        });
        // subStatus drives the screen: -1 not accepted, 0 accepted, 1 on the way, 2 and 5 waiting,
        // 3 traveling, 7 arrived. Any other value leaves the views as they are.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The details panel is reopened on every resume, whatever its state was before.
        setExpanded(true);
        if (dynamicOrder.subStatus == 0) {
            showAcceptedState();
        } else if (dynamicOrder.subStatus == 1) {
            showGoingState();
        } else if (dynamicOrder.subStatus == 2) {
            // Statuses 2 and 5 both start the waiting timers; the state methods below choose
            // between the two waiting titles.
            presenter.startWaitTimers();
        } else if (dynamicOrder.subStatus == 3) {//行程中
            presenter.startTravelTimers();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.startWaitTimers();
        } else if (dynamicOrder.subStatus == -1) {//未接单
            // No state method handles the unaccepted order, so its panels, flags and overlays are
            // set up directly here.
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            drawPickupRoute();//画路径  未接单
            title.setText(getString(R.string.wei_jie_dan));
            showPassenger = true;
            showDestination = true;
            showRoute = true;
            MapOverlayHelper.drawOrderOverlays(this, zcOrder, map, showPassenger, showDestination, showRoute);
        } else if (dynamicOrder.subStatus == 7) {
            showArrived();
        }
    }

    private void loadOrderAndPresenter() {
        // Must run after ButterKnife.bind. showOrderDetail calls initMap, which assigns baiduMap,
        // and onResume uses baiduMap straight away.
        maolvFlag = getIntent().getIntExtra("ifMaolv", 0);
        zcOrder = ZCOrder.findByID(orderId);
        presenter = new ZCFlowPresenter(this, orderId);//加载presenter
        presenter.attach(new ZCOrderModelImpl(ZCFlowActivity.this), this);
        presenter.setWaitMode(maolvFlag);
        showOrderDetail();
    }

    @Override
    public void showOrderDetail() {

        // Keeps the screen on for as long as this window is shown, so the driver can follow the
        // route and the meters.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        appoint_time.setText(AppUtil.TimeFormatter.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);

        // A non-zero voiceId means the order carries a recording. The button builds a new
        // VoicePlayer for voiceHttpPath on every tap and switches its own label in the player's
        // start and stop callbacks.
        if (zcOrder.voiceId != 0) {
            playVoice.setVisibility(View.VISIBLE);
            playVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voicePlayer = new VoicePlayer(zcOrder.voiceHttpPath, zcOrder.orderId, ZCFlowActivity.this, new VoicePlayer.OnPlayerStateListener() {
                        @Override
                        public void onPlayStarted() {
                            playVoice.setText("暂停播放");
                        }

                        @Override
                        public void onPlayStopped() {
                            playVoice.setText("播放语音");
                        }

                        @Override
                        public void onPlayProgress(int process) {

                        }
                    });
                }
            });
        } else {
            playVoice.setVisibility(View.GONE);
        }

        appoint_time.setText(AppUtil.TimeFormatter.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);
        // With bookStatus 1 the booked variant of each service label is used. A serviceType not in
        // either list leaves begin_type with whatever text it already had.
        if (zcOrder.bookStatus == 1) {
            if (zcOrder.serviceType.equals("tangzu")) {
                begin_type.setText(R.string.yuyue_use_car);
            } else if (zcOrder.serviceType.equals("rizu")) {
                begin_type.setText(getString(R.string.yuyue_rizu));
            } else if (zcOrder.serviceType.equals("banrizu")) {
                begin_type.setText(getString(R.string.yuyue_banrizu));
            } else if (zcOrder.serviceType.equals("jieji")) {
                begin_type.setText(getString(R.string.yuyue_jieji));
            } else if (zcOrder.serviceType.equals("songji")) {
                begin_type.setText(getString(R.string.yuyue_songji));
            } else if (zcOrder.serviceType.equals("jiezhan")) {
                begin_type.setText(getString(R.string.yuyue_jiezhan));
            } else if (zcOrder.serviceType.equals("songzhan")) {
                begin_type.setText(getString(R.string.yuyue_songzhan));
            }
        }else{
            if (zcOrder.serviceType.equals("tangzu")) {
                begin_type.setText(getString(R.string.tangzu));
            } else if (zcOrder.serviceType.equals("rizu")) {
                begin_type.setText(getString(R.string.rizu));
            } else if (zcOrder.serviceType.equals("banrizu")) {
                begin_type.setText(getString(R.string.banrizu));
            } else if (zcOrder.serviceType.equals("jieji")) {
                begin_type.setText(getString(R.string.jieji));
            } else if (zcOrder.serviceType.equals("songji")) {
                begin_type.setText(getString(R.string.songji));
            } else if (zcOrder.serviceType.equals("jiezhan")) {
                begin_type.setText(getString(R.string.jiezhan));
            } else if (zcOrder.serviceType.equals("songzhan")) {
                begin_type.setText(getString(R.string.songzhan));
            }
        }



        // When both numbers are present, the flight number is shown and the train number is
        // ignored.
        if (StringUtils.isNotEmpty(zcOrder.flightNo) || StringUtils.isNotEmpty(zcOrder.trainNo)) {
            f_container.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(zcOrder.flightNo)) {
                flight_txt.setText(getString(R.string.flight_no_txt));
                flight_no.setText(zcOrder.flightNo);
            } else {
                flight_txt.setText(getString(R.string.train_no_txt));
                flight_no.setText(zcOrder.trainNo);
            }
        } else {
            f_container.setVisibility(View.GONE);
        }

        order_remark.setText(zcOrder.memo);
        order_company.setText(zcOrder.companyAbbreviation);
        order_number.setText(zcOrder.orderNumber);
        orderName.setText(zcOrder.passengerName);

        // INVISIBLE rather than GONE keeps the row's space in the layout while hiding the
        // destination text and its icon.
        if (StringUtils.isEmpty(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        // This activity receives the slider callbacks; the presenter resets the slider through
        // refresh.
        slideView.setSlideListener(this);

        // initMap has to run before any state method, because each of them calls baiduMap.clear().
        map.showZoomControls(false);
        setupFonts();

        initMap();
        if (StringUtils.isEmpty(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built with the fixed type "zhuanche", whatever orderType holds.
                menuPopup = createOrderMenu("zhuanche");
                menuPopup.show(v);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the player created by the last tap is stopped; the field is null if the voice
        // button was never tapped.
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    @Override
    public void setExpanded(boolean flag) {
        // When collapsing, the expand button only reappears once the animation reaches fraction 0,
        // that is, once the panel is fully closed.
        if (!flag) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    if (expansionFraction == 0) {
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            // The collapse icon is turned back from 180 to 0 degrees, the reverse of the rotation
            // applied when expanding.
            AnimUtils.rotate(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            AnimUtils.rotate(shouqiImv, 0, 180);
            // A no-op listener replaces the collapse listener, so an expansion starting at
            // fraction 0 does not bring the expand button back.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            expandableLayout.expand();
        }
    }

    @Override
    public void showAcceptedState() {
        // Before acceptance the map shows the pickup, the destination and a route that runs from
        // the driver through the pickup.
        showPassenger = true;
        showDestination = true;
        showRoute = true;

        if (maolvFlag != 1) {
            changeEnd.setVisibility(View.VISIBLE);
        }
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));

        // clear() removes every overlay, routes included, so the overlays and the route have to be
        // drawn again after it, in this order.
        baiduMap.clear();

        MapOverlayHelper.drawOrderOverlays(this, zcOrder, map, showPassenger, showDestination, showRoute);
        drawPickupRoute();
    }

    @Override
    public void showGoingState() {
        // While heading to the pickup, the destination marker is hidden and the route ends at the
        // pickup point.
        showPassenger = true;
        showDestination = false;
        showRoute = true;

        if (maolvFlag != 1) {
            changeEnd.setVisibility(View.VISIBLE);
        }
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();

        MapOverlayHelper.drawOrderOverlays(this, zcOrder, map, showPassenger, showDestination, showRoute);
        drawDriverToStartRoute();
    }

    @Override
    public void showArrived() {
        // After arrival, no route is planned; the not-timing panel replaces the action buttons.
        showPassenger = true;
        showDestination = true;
        showRoute = true;

        if (maolvFlag != 1) {
            changeEnd.setVisibility(View.VISIBLE);
        }
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));

        baiduMap.clear();
        MapOverlayHelper.drawOrderOverlays(this, zcOrder, map, showPassenger, showDestination, showRoute);
    }

    @Override
    public void showInServiceState() {
        // Called before the panels change, with flag 1; showWaitState uses flag 0 for a midway
        // wait.
        navigateByFlag(1);

        // Once the passenger is on board, the pickup marker is hidden and the route runs from the
        // driver to the destination.
        showPassenger = false;
        showDestination = true;
        showRoute = true;

        if (maolvFlag != 1) {
            changeEnd.setVisibility(View.VISIBLE);
        }
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        title.setText(getString(R.string.zhi_xing_zhong));

        baiduMap.clear();

        MapOverlayHelper.drawOrderOverlays(this, zcOrder, map, showPassenger, showDestination, showRoute);
        drawDestinationRoute();
    }

    @Override
    public void showWaitState() {
        // The status is read fresh so the title can tell waiting at pickup (2) from any other
        // wait; only the second case calls navigateByFlag(0).
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        showPassenger = false;
        showDestination = true;
        showRoute = true;

        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            navigateByFlag(0);
        }

        if (maolvFlag != 1) {
            changeEnd.setVisibility(View.VISIBLE);
        }
        // The same button serves both waits; startDrive reads subStatus again to choose between
        // starting the service and resuming the drive.
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();

        MapOverlayHelper.drawOrderOverlays(this, zcOrder, map, showPassenger, showDestination, showRoute);
        drawDestinationRoute();
    }

    @Override
    public void reloadOrder() {
        // Used after the end address has been changed. The record is read again so the label, the
        // overlays and the status route all use the new destination coordinates.
        zcOrder = ZCOrder.findByID(orderId);
        to_place.setText(zcOrder.toPlace);
        MapOverlayHelper.drawOrderOverlays(this, zcOrder, map, showPassenger, showDestination, showRoute);//刷新终点
        refreshRouteByStatus();
    }

    @Override
    public void updateTripFee() {
        // A fresh OrderFareCalculator is constructed and thrown away; the values shown below come
        // from a new DynamicOrder lookup made after it.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Mileage is divided by 1000 before being formatted to one decimal, matching sureChange,
        // which stores kilometres entered by the driver multiplied by 1000.
        go_run_mileage.setText(AppUtil.formatOneDecimal(dynamicOrder.mileage / 1000));
        // While the adjustment panel is open, its readouts show the totals minus the driver's
        // offsets, that is, the values the meters measured.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(AppUtil.formatOneDecimal((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
            currentFee.setText(dynamicOrder.shouldCash - dynamicOrder.changedFee + "");
        }

        // Only "zhuanche" orders push the running fare. The request is sent on every call,
        // including every location fix, and the response and any failure are ignored.
        if (orderType.equals("zhuanche")) {
            AppLog.debug("计费信息1", "orderId:" + orderId + "里程:" + dynamicOrder.mileage + " 费用：" + dynamicOrder.shouldCash);
            // The mileage sent leaves out the manual offset; it is formatted to one decimal and
            // then parsed back into a Double.
            Double mileage = Double.valueOf(AppUtil.formatOneDecimal((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
            Call<NormalBody> normalBodyCall = ApiClient.create(ApiService.class).updateOrderPreZC(DriverApp.getInstance().getDriverInfo().employToken,
                    orderId, dynamicOrder.shouldCash, mileage, dynamicOrder.waitedTime, dynamicOrder.travelTime, dynamicOrder.disFee, dynamicOrder.travalTimeCost, dynamicOrder.waitFee);
            normalBodyCall.enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void updateWaitFee() {
        // Same pattern as updateTripFee, showing only the waiting time and the waiting fee.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void initCheatingEdit() {
        // Called on every long press that opens the panel, and each call adds another pair of
        // watchers to the two fields.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    int num = Integer.parseInt(s.toString());
                    // Setting text inside afterTextChanged runs this watcher again with the new
                    // text; for example, "05" is rewritten as "5", and the nested call then sees
                    // "5" and changes nothing more.
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(num));
                    }
                    // Mileage is held between 0 and 1000. Pressing minus at 0 writes "-1", which
                    // this watcher turns back into "0".
                    if (num > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (num < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // After a rewrite, s may still be longer than the new text (s holds two
                    // characters for "05" while the field holds "5"), so moving the cursor to s's
                    // length can throw, and the exception is caught.
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
                        AppLog.debug("exception", e.toString());
                    }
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
                if (StringUtils.isNotEmpty(s.toString())) {
                    int num = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(num));
                    }
                    // The fee is held between 0 and 10000 by the same rewrite-and-rerun steps as
                    // the mileage field; pressing minus at 5 gives "-5", which becomes "0".
                    if (num > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (num < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    // This guard catches only IndexOutOfBoundsException, the exception a cursor
                    // position past the new text's end produces.
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        // The initial readouts show the measured values, meaning the totals minus the current
        // offsets, in kilometres and in fee units.
        currentMileage.setText(AppUtil.formatOneDecimal((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
        currentFee.setText(dynamicOrder.shouldCash - dynamicOrder.changedFee + "");
    }

    @Override
    public void showMileageTop() {
        // Posted to the UI thread so the presenter can call it from any thread; the button is
        // shown and the details panel is collapsed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mileageTop.setVisibility(View.VISIBLE);
                setExpanded(false);
            }
        });
    }

    @Override
    public void showFeeTop() {
        // Same as showMileageTop, for the fee button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                setExpanded(false);
            }
        });
    }

    @Override
    public void refresh() {
        slideView.reset();
    }

    @Override
    public void confirmFee() {
        // Confirming the fee leads straight to the presenter's arrive step.
        presenter.arrive();
    }

    /**
     * 定位监听回调
     */
    @Override
    protected void onLocationReceived(BDLocation location) {
        // The base class handles the fix first. Until initMap has run, only the fare update below
        // takes place.
        super.onLocationReceived(location);
        if (baiduMap != null) {
            MyLocationData locationData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection())
                    .build();
            // The own-location marker uses the order's car icon in NORMAL mode, and each fix also
            // sets its heading.
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locationData);
            baiduMap.setMyLocationConfigeration(configuration);
            // The camera follows the driver only while travelling (3) or waiting midway (5); in
            // every other status it stays where the user left it.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
        // The fare is recomputed, shown and pushed on every fix, whatever the status.
        updateTripFee();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the end-address picker started in changeEnd are handled. A missing
        // latitude or longitude defaults to 0, and a business name is preferred over the detail
        // text.
        if (resultCode == RESULT_OK && requestCode == CHANGE_END_REQUEST) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String name = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            String address = StringUtils.isNotEmpty(name) ? name : detail;
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
            // The record is reloaded before the presenter is given the new address.
            zcOrder = ZCOrder.findByID(orderId);
            presenter.changeEndAddress(address, lat, lng);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timers stop on every pause; onResume restarts them only for subStatus 2, 3 and 5.
        presenter.stopTimers();
    }

    @Override
    public void onSlideReset() {

    }

    @Override
    public void onSlideProgress(int countNow) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker taps unconsumed; this activity takes no action of its own
        // on them.
        return false;
    }

    private void setupFonts() {
        // The digital-style font is loaded from assets on each showOrderDetail call and applied to
        // the meter and waiting readouts only.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initMap() {
        // Sets the baiduMap field that every drawing method and the location callback depend on.
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);//开启地图楼块效果
        baiduMap.setMyLocationEnabled(true);
    }

    private void drawPickupRoute() {
        BDLocation location = DriverApp.getInstance().getBdLocation();
        // Without a current fix, no route is planned and the map keeps only its overlays.
        if (location != null) {
            LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption opt = new DrivingRoutePlanOption();
            opt.from(PlanNode.withLocation(start));
            // A destination counts as set only when both of its coordinates are non-zero. With
            // one, the route goes driver, then pickup as a pass-by point, then destination;
            // without one, it ends at the pickup.
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                List<PlanNode> passList = new ArrayList<>();
                passList.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                opt.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                opt.passBy(passList);
            } else {
                opt.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            }
            planDrivingRoute(opt, baiduMap);
        }
    }

    private void drawDriverToStartRoute() {
        BDLocation location = DriverApp.getInstance().getBdLocation();
        // The route always ends at the pickup, even when a destination exists.
        if (location != null) {
            LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption opt = new DrivingRoutePlanOption();
            opt.from(PlanNode.withLocation(start));
            opt.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            planDrivingRoute(opt, baiduMap);
        }
    }

    private void drawDestinationRoute() {
        BDLocation location = DriverApp.getInstance().getBdLocation();
        if (location != null) {
            LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption opt = new DrivingRoutePlanOption();
            opt.from(PlanNode.withLocation(start));
            // Without a destination (either coordinate 0), nothing is planned, so the map shows
            // only the overlays.
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                opt.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                planDrivingRoute(opt, baiduMap);
            }
        }
    }

    /**
     * Waiting at pickup (2), arrived (7) and other states draw no route here.
     */
    private void refreshRouteByStatus() {
        // Status is re-read so that the map-loaded callback and reloadOrder plan the route for the
        // current subStatus rather than a stale one.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            drawPickupRoute();//画路径
        } else if (dynamicOrder.subStatus == 1) {
            drawDriverToStartRoute();
        } else if (dynamicOrder.subStatus == 2) {
        } else if (dynamicOrder.subStatus == 3) {//行程中
            drawDestinationRoute();
        } else if (dynamicOrder.subStatus == 5) {
            drawDestinationRoute();
        } else if (dynamicOrder.subStatus == -1) {
            drawPickupRoute();//画路径  未接单
        }
    }

    /**
     * 电话乘客
     */
    @OnClick(R.id.call_client)
    void callClient() {
        // Dials the number stored on the cached order record.
        AppUtil.callPhone(this, zcOrder.passengerPhone);
    }

    @OnClick(R.id.start_click_go)
    void startGo() {
        // Starts the service from the start button; startDrive reaches the same call from the
        // waiting panel while subStatus is 2.
        presenter.startService();
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        // The presenter decides whether the wait can actually start.
        presenter.tryStartWait();
    }

    /**
     * 接单
     */
    @OnClick(R.id.jiedan)
    void jiedan() {
        presenter.acceptOrder();
    }

    /**
     * 拒绝
     */
    @OnClick(R.id.refuse)
    void refuse() {
        // The builder is final so the click handler can read the typed reason; the dialog is
        // dismissed before the refusal is sent.
        final RemarkDialog.Builder builder = new RemarkDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.refuseOrder(builder.getInputText());
                    }
                });
        RemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 展开
     */
    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        setExpanded(true);
    }

    /**
     * 收起
     */
    @OnClick(R.id.collapse_btn)
    void collapse() {
        setExpanded(false);
    }

    /**
     * 结算
     */
    @OnClick(R.id.go_settle)
    void settle() {
        // The settle dialog is built by the base class around this presenter.
        createSettleDialog(presenter).show();
    }

    @OnClick(R.id.go_layout)
    void go_wait() {
        // A tap on the travel meter panel starts a midway wait.
        presenter.middleWait(true);
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // Sends the departure step that follows acceptance.
        presenter.depart();
    }

    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        // Status 2 means waiting at pickup, so the button starts the service; any other value
        // resumes driving after a midway wait.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.startService();
        } else {
            presenter.resumeDrive(true);
        }
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        // The result comes back in onActivityResult under CHANGE_END_REQUEST.
        startActivityForResult(intent, CHANGE_END_REQUEST);
    }

    /**
     * 导航
     */
    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint waypoint = null;
        // This reads the dynamicOrder field as last assigned. Substatus 5 matches neither branch,
        // so a midway wait ends in the invalid-place toast.
        if (dynamicOrder.subStatus == 1 ||
                dynamicOrder.subStatus == 0 ||
                dynamicOrder.subStatus == -1) {//前往上车点
            waypoint = new WayPoint();
            waypoint.address = zcOrder.fromPlace;
            waypoint.lat = zcOrder.startLat;
            waypoint.lng = zcOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 ||
                dynamicOrder.subStatus == 7 ||
                dynamicOrder.subStatus == 2) {//前往目的地
            waypoint = new WayPoint();
            waypoint.address = zcOrder.toPlace;
            waypoint.lat = zcOrder.endLat;
            waypoint.lng = zcOrder.endLng;
        }
        if (waypoint != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The start coordinates and start address come from the app-wide last fix, and the end
            // comes from the chosen waypoint.
            bundle.putDouble("myLat", DriverApp.getInstance().getBdLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getBdLocation().getLongitude());
            bundle.putDouble("endLat", waypoint.lat);
            bundle.putDouble("endLng", waypoint.lng);
            dialog.setEndAddress(waypoint.address);
            dialog.setActivity(this);
            dialog.setStartAddress(DriverApp.getInstance().getBdLocation().getAddrStr());
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtils.show(this, getString(R.string.invalid_place));
        }
    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        // When isMakePrice is 1, the long press is left unconsumed. A fixed price, or justPrice
        // turned off in the settings, consumes it without opening the panel.
        if (zcOrder.isMakePrice == 1) {
            return false;
        }
        if (zcOrder.fixPrice == true || (!SettingInfo.findOne().justPrice)) {
            return true;
        }
        // The fields are prefilled with the current offsets; for example, changedMileage 5000 is
        // shown as "5".
        mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
        feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
        cheatingLayout.setVisibility(View.VISIBLE);
        initCheatingEdit();
        return true;
    }

    @OnClick(R.id.mileage_top)
    void mileageTop() {
        // The button hides itself, and the presenter then handles the delayed panel change.
        mileageTop.setVisibility(View.GONE);
        presenter.delayExpand();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.delayCollapse();
    }

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // The mileage steps by 1 and the fee by 10; the field watchers then clamp the result to
        // its allowed range.
        int num = presenter.readInt(mileageEdit);
        mileageEdit.setText(String.valueOf(num + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int num = presenter.readInt(mileageEdit);
        mileageEdit.setText(String.valueOf(num - 1));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        int feeNum = presenter.readInt(feeEdit);
        feeEdit.setText(String.valueOf(feeNum + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int feeNum = presenter.readInt(feeEdit);
        feeEdit.setText(String.valueOf(feeNum - 10));
    }

    @OnClick(R.id.sure_to_change)
    void sureChange() {
        int mileageNum = presenter.readInt(mileageEdit);
        int feeNum = presenter.readInt(feeEdit);
        // Rejects entries that would make the total mileage or the total fee negative.
        if ((dynamicOrder.mileage + mileageNum) < 0) {
            ToastUtils.show(this, getString(R.string.mileage_too_small));
        } else if ((dynamicOrder.shouldCash + feeNum) < 0) {
            ToastUtils.show(this, getString(R.string.fee_too_small));
        } else {
            // The old offset is taken out before the new one is applied. For example, mileage
            // 20000 with offset 3000 and an entry of 5 gives 17000, then an offset of 5000, then a
            // total of 22000.
            dynamicOrder.mileage = dynamicOrder.mileage - dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = mileageNum * 1000;
            dynamicOrder.mileage = dynamicOrder.mileage + dynamicOrder.changedMileage;
            // The fee follows the same steps: shouldCash 100, old offset 20 and a new entry of 30
            // give 100 - 20 + 30 = 110.
            dynamicOrder.shouldCash = dynamicOrder.shouldCash - dynamicOrder.changedFee + feeNum;
            dynamicOrder.changedFee = feeNum;
            // The offsets, the fee and the mileage are each written back, so later DynamicOrder
            // lookups see the adjusted totals.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            // The travel timers restart after the change.
            presenter.startTravelTimers();
        }
    }

    @OnClick(R.id.cancel_to_change)
    void cancelChange() {
        // Closes the panel without saving; whatever was typed stays in the fields until the next
        // long press prefills them again.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // presenter is not created when onCreate returned early for a missing order
        if (presenter != null) {
            presenter.onDetached();
        }
        super.onDestroy();
    }

    /**
     * Request code for the end-address picker, matched in onActivityResult.
     */
    public static final int CHANGE_END_REQUEST = 1;
}
