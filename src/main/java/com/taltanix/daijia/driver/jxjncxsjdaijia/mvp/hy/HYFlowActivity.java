/*
 * Shows a freight order's progress on a Baidu map and switches the driver's panels, markers and
 * planned route to match the order's stored sub-status. The order and its way points are loaded
 * once in initPresenter, while the inherited dynamicOrder is re-read from storage at most steps
 * because the presenter and fare code change it in between. The presenter drives the transitions
 * and calls back the show…State, refresh… and advanceWayPoint methods of the view contract.
 * onCreate must finish first: it binds the views and, through bindOrderDetails, runs initMap,
 * which sets baiduMap before onResume and the drawing code use it. Map markers carry their
 * identity in the z-index (1 start, 2 end, index plus 2 for a middle point), and onMarkerClick
 * decodes it to show the matching info window.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.DriverMarkerManager;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.MenuPopup;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RemarkDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SlideView;

import app.util.AnimUtils;
import app.util.AppUtil;
import app.util.LogUtil;
import app.util.OrderFareCalculator;
import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Acts as the view for the presenter, as the marker-click listener of the map and as the listener
 * of the slide control, whose callbacks are left empty here.
 */
public class HYFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener, HYFlowContract.HYFlowView, SlideView.SlideListener {
    @BindView(R.id.begin_map)
    MapView map;
    @BindView(R.id.begin_title)
    TextView title;
    @BindView(R.id.slider)
    SlideView slideView;
    @BindView(R.id.begin_menu)
    ImageView menu;
    @BindView(R.id.call_client)
    ImageView call_client;
    @BindView(R.id.collapse_btn)
    ImageView shouqiImv;
    @BindView(R.id.expand_btn)
    ImageView xiaLaImv;
    @BindView(R.id.cus_name)
    TextView cus_name;
    @BindView(R.id.begin_type)
    TextView begin_type;
    @BindView(R.id.to_place)
    TextView to_place;
    @BindView(R.id.b_location)
    ImageView endIcon;
    @BindView(R.id.to_appointment)
    Button beginGO;
    @BindView(R.id.go_layout)
    RelativeLayout timeberLayout;
    @BindView(R.id.need_huidan)
    TextView need_huidan;
    @BindView(R.id.huikuan_money)
    TextView huikuanMoney;
    @BindView(R.id.need_move)
    TextView need_move;
    @BindView(R.id.need_huikuan)
    LinearLayout need_huikuan;
    @BindView(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @BindView(R.id.wait_layout_btn)
    Button wait_layout_btn;
    @BindView(R.id.order_remark)
    TextView order_remark;
    @BindView(R.id.order_number)
    TextView order_number;
    @BindView(R.id.wait_time)
    TextView wait_time;
    @BindView(R.id.wait_money)
    TextView wait_money;
    @BindView(R.id.go_wait_time)
    TextView go_wait_time;
    @BindView(R.id.go_run_time)
    TextView go_run_time;
    @BindView(R.id.go_service_money)
    TextView go_service_money;
    @BindView(R.id.go_run_mileage)
    TextView go_run_mileage;
    @BindView(R.id.go_wait)
    Button arriveJingBtn;
    @BindView(R.id.go_settle)
    Button middleWait;
    @BindView(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    @BindView(R.id.current_mileage)
    TextView currentMileage;
    @BindView(R.id.mileage_edit)
    EditText mileageEdit;
    @BindView(R.id.current_fee)
    TextView currentFee;
    @BindView(R.id.fee_edit)
    EditText feeEdit;
    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @BindView(R.id.settle_layout)
    RelativeLayout settleLayout;
    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @BindView(R.id.mileage_top)
    View mileageTop;
    @BindView(R.id.fee_top)
    View feeTop;
    /**
     * Null until initMap runs; onLocationReceived checks for that case.
     */
    private BaiduMap baiduMap;
    /**
     * Source of the pickup and end coordinates, addresses, passenger contact and service flags; an
     * end latitude or longitude of 0 is taken throughout as no end point.
     */
    private HYOrder hyOrder;
    private MenuPopup freightPopup;
    /**
     * Loaded once per creation and kept in order: index 0 is treated as the pickup, the last entry
     * as the final stop, and everything between as the numbered middle points.
     */
    private List<WayPoint> wayPoints;
    private OrderPresenter presenter;
    public static final int REQUEST_CODE = 1;
    private boolean showStartMarker;
    private boolean showEndMarker;
    private boolean showRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // orderExists is inherited and only usable after the base onCreate has run.
        super.onCreate(savedInstanceState);
        //需要判定是否存在这个订单
        if (!orderExists) {
            ToastUtils.show(this, getString(R.string.not_exist_order));
            ActivityStack.getInstance().finishOrderActivities();
            finish();
            // Returning before setContentView means no views are bound and no presenter is
            // created, which onDestroy allows for.
            return;
        }
        setContentView(R.layout.activity_new_freight_flow);
        ButterKnife.bind(this);
        //onCreate要最早的执行加载数据,初始化数据和数据的绑定
        initBaseView();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing waits for the map to finish loading, since bounds and overlays are applied to a
        // map that must already be laid out.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                drawOrderOverlays();
                refreshRoute();
            }
        });
        // Re-read on each resume so the branch below follows the stored status, not a copy taken
        // before the pause.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        setExpanded(true);
        // 0 accepted, 1 going to pickup, 2 and 5 waiting, 3 travelling, -1 not yet accepted, 7
        // arrived. Any other value leaves the views as they were.
        if (dynamicOrder.subStatus == 0) {
            showAcceptedState();
        } else if (dynamicOrder.subStatus == 1) {
            showGoingState();
        } else if (dynamicOrder.subStatus == 2) {
            // Wait and travel states are started through the presenter rather than drawn here; it
            // restarts the timers that onPause stopped.
            presenter.startWaitMode();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.startTravelMode();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.startWaitMode();
        } else if (dynamicOrder.subStatus == -1) {
            // An order not yet accepted offers no call button and shows the whole route from the
            // driver through the points.
            call_client.setVisibility(View.GONE);
            drawRouteToStart();
            title.setText(getString(R.string.wei_jie_dan));
            showStartMarker = true;
            showEndMarker = true;
            showRoute = true;
            drawOrderOverlays();
        } else if (dynamicOrder.subStatus == 7) {
            showArrived();
        }
    }

    /**
     * hyOrder and wayPoints have to be loaded before bindOrderDetails, which reads both through
     * the state methods and the map code.
     */
    private void initPresenter() {
        hyOrder = HYOrder.findByID(orderId);
        wayPoints = WayPoint.findByOrderId(orderId);
        presenter = new OrderPresenter(this, orderId);
        presenter.bind(new OrderModelImpl(this), this);
        bindOrderDetails();
    }

    @Override
    public void bindOrderDetails() {
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        middleWait.setText(getResources().getString(R.string.click_wait));
        cus_name.setText(hyOrder.passengerName);
        to_place.setText(hyOrder.fromPlace);
        begin_type.setText(hyOrder.getOrderType(this));
        order_remark.setText(hyOrder.memo);
        order_number.setText(hyOrder.orderNumber);
        if (hyOrder.flitting) {
            need_move.setVisibility(View.VISIBLE);
        } else {
            need_move.setVisibility(View.GONE);
        }
        if (hyOrder.receipt) {
            need_huidan.setVisibility(View.VISIBLE);
        } else {
            need_huidan.setVisibility(View.GONE);
        }
        // With payment to collect the amount is appended to the label, so payMount 50 shows as
        // "(50元)"; without it the whole row is hidden.
        if (hyOrder.receivedPay) {
            huikuanMoney.setText("(" + hyOrder.payMount + "元)");
        } else {
            need_huikuan.setVisibility(View.GONE);
        }
        slideView.setSlideListener(this);
        map.showZoomControls(false);
        applyTypeface();
        // Sets baiduMap; everything after this point may draw on the map.
        initMap();
        if (StringUtils.isBlank(hyOrder.toPlace)) {
            // INVISIBLE rather than GONE keeps the row's space when there is no destination text.
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap.
                freightPopup = createOrderMenu("freight");
                freightPopup.show(v);
            }
        });
    }

    @Override
    public void setExpanded(boolean expand) {
        // Collapsing swaps the arrow icons only when the animation reports a fraction of 0, that
        // is once the panel is fully closed.
        if (!expand) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    if (expansionFraction == 0) {
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            AnimUtils.rotate(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            AnimUtils.rotate(shouqiImv, 0, 180);
            // The expand branch replaces the collapse listener with an empty one, so a collapse
            // still animating cannot swap the icons back after they were set for expanding.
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
        showStartMarker = true;
        showEndMarker = true;
        showRoute = true;
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        // Clearing the map here removes the old route and markers; drawOrderOverlays then redraws
        // the markers and plans a new route.
        baiduMap.clear();
        drawOrderOverlays();
    }

    @Override
    public void showGoingState() {
        showStartMarker = true;
        showEndMarker = false;
        showRoute = true;
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        drawOrderOverlays();
    }

    @Override
    public void showArrived() {
        showStartMarker = true;
        showEndMarker = true;
        showRoute = true;
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        drawOrderOverlays();
    }

    @Override
    public void showWayPointState() {
        // navigateByFlag is inherited; this state passes 1, the midway wait state passes 0.
        navigateByFlag(1);
        showStartMarker = false;
        showEndMarker = true;
        showRoute = true;
        // pointNo is the index of the last point reached, so the target is pointNo + 1. With 4
        // points (pickup, two middle, end), pointNo 0 gives the label for way point 1 and pointNo
        // 2 gives the arrive-at-end label.
        if (dynamicOrder.pointNo < wayPoints.size() - 2) {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_end));
        }
        // Requires pointNo + 1 to be a valid index; the point's own contact is used when present,
        // else the order's passenger.
        String name = wayPoints.get(dynamicOrder.pointNo + 1).contacts;
        if (StringUtils.isNotBlank(name)) {
            cus_name.setText(name);
        } else {
            cus_name.setText(hyOrder.passengerName);
        }
        to_place.setText(wayPoints.get(dynamicOrder.pointNo + 1).address);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        drawOrderOverlays();
    }

    @Override
    public void showWaitState() {
        // Re-read because the presenter changes the status before calling this.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        showStartMarker = false;
        showEndMarker = true;
        showRoute = true;
        // Status 2 is waiting for the customer at pickup; any other status reaching here is
        // treated as a midway wait, which also starts navigation with flag 0.
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            navigateByFlag(0);
        }
        // Reaching the last index turns the button into settle; startDrive decides what to do by
        // comparing this text. With 4 points, pointNo 3 shows settle and pointNo 1 shows go.
        if (dynamicOrder.pointNo == wayPoints.size() - 1) {
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            wait_layout_btn.setText(getResources().getString(R.string.click_go));
        }
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        drawOrderOverlays();
    }

    @Override
    public void refreshFeeInfo() {
        // The calculator object is not kept; the values shown come from the DynamicOrder re-loaded
        // on the next line.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Mileage is stored in metres and shown in kilometres, so 12345 becomes 12.345 before
        // one-decimal formatting.
        go_run_mileage.setText(AppUtil.formatOneDecimal(dynamicOrder.mileage / 1000.0));
        // While the adjustment panel is open it shows the figures without the driver's
        // adjustments, for example mileage 11000 with changedMileage 3000 shows 8.0.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(AppUtil.formatOneDecimal((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    @Override
    public void refreshWaitInfo() {
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void showCheatingEdit() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Each call adds another pair of watchers to the two fields.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int inputNum = Integer.parseInt(s.toString());
                    // A leading zero is stripped, so "007" becomes "7"; a lone "0" is left alone.
                    // Each setText here runs this watcher again on the new text.
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(inputNum));
                    }
                    // Mileage input is whole kilometres capped at 1000, so "1500" becomes "1000";
                    // negative input becomes 0.
                    if (inputNum > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (inputNum < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // The cursor is put at the end using the length of the text before any
                    // rewrite; an index out of range after a rewrite is caught and ignored.
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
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
                if (StringUtils.isNotBlank(s.toString())) {
                    int inputNum = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(inputNum));
                    }
                    // The fee watcher follows the same rules as the mileage one, with a cap of
                    // 10000.
                    if (inputNum > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (inputNum < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }

                }
            }
        });
        // Shows the unadjusted totals next to the edit fields when the panel opens.
        currentMileage.setText(AppUtil.formatOneDecimal((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        // The view changes run on the UI thread, so the caller may be on any thread; the info
        // panel is collapsed as the tab appears.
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
        // Same as showMileageTop, for the fee tab.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                setExpanded(false);
            }
        });
    }

    @Override
    public void confirmFee() {
        // Accepting the fee is handed to the presenter as an arrival.
        presenter.arrive();
    }

    @Override
    protected void onLocationReceived(BDLocation bdLocation) {
        super.onLocationReceived(bdLocation);
        if (baiduMap != null) {
            // The driver's marker uses the position and heading of each fix; building it needs
            // baiduMap, which is null before initMap.
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .direction(bdLocation.getDirection()).build();
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory
                            .fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(myLocationData);
            baiduMap.setMyLocationConfigeration(config);
            // Only while travelling (3) or waiting midway (5) does the map follow the driver; in
            // other states the camera keeps the bounds set by drawOrderOverlays.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
            }
        }
        // Fee figures are refreshed on every fix, whether or not the map exists.
        refreshFeeInfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timers stop while the screen is hidden; onResume restarts them through startWaitMode or
        // startTravelMode for statuses 2, 3 and 5.
        presenter.stopTimers();
    }

    private void applyTypeface() {
        // Loads a digit-style font from the assets for the six counters.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(tf);
        go_wait_time.setTypeface(tf);
        go_service_money.setTypeface(tf);
        go_run_mileage.setTypeface(tf);
        wait_time.setTypeface(tf);
        wait_money.setTypeface(tf);
    }

    private void initMap() {
        // Must run before onResume uses baiduMap. It is reached from onCreate through
        // bindOrderDetails.
        baiduMap = map.getMap();
        // Marker taps go to onMarkerClick; the location layer must be enabled for
        // setMyLocationData to draw the driver.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Does nothing without a location fix. With an end point the route runs from the driver to the
     * end, passing every point but the last, pickup included; with 4 points indexes 0, 1 and 2 are
     * passed. Without an end it runs to the pickup.
     */
    private void drawRouteToStart() {
        BDLocation bdLocation = DriverApp.getInstance().getBdLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (bdLocation != null) {
            LatLng myLoc = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            options.from(PlanNode.withLocation(myLoc));
            // A zero latitude or longitude means the order has no end point.
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> wayPlanNodes = new ArrayList<>();
                for (int i = 0; i < wayPoints.size(); i++) {
                    if (i != wayPoints.size() - 1) {
                        WayPoint wayPoint = wayPoints.get(i);
                        wayPlanNodes.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                options.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                options.passBy(wayPlanNodes);
            } else {
                options.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            planDrivingRoute(options, baiduMap);
        }
    }

    /**
     * Plans only the leg from the driver to the pickup, used while going to the customer.
     */
    private void drawRouteToPickup() {
        BDLocation bdLocation = DriverApp.getInstance().getBdLocation();
        if (bdLocation != null) {
            LatLng myLoc = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            options.from(PlanNode.withLocation(myLoc));
            options.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            planDrivingRoute(options, baiduMap);
        }
    }

    /**
     * Like drawRouteToStart, but passes only points after the one last reached. With 5 points and
     * pointNo 1, indexes 2 and 3 are passed and the end is the target.
     */
    private void drawRemainingRoute() {
        BDLocation bdLocation = DriverApp.getInstance().getBdLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (bdLocation != null) {
            LatLng myLoc = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            options.from(PlanNode.withLocation(myLoc));
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> wayPlanNodes = new ArrayList<>();
                for (int i = 0; i < wayPoints.size(); i++) {
                    if (i > dynamicOrder.pointNo && i != wayPoints.size() - 1) {
                        LogUtil.log("tag", i + "-------");
                        WayPoint wayPoint = wayPoints.get(i);
                        wayPlanNodes.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                options.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                options.passBy(wayPlanNodes);
            } else {
                options.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            planDrivingRoute(options, baiduMap);
        }
    }

    /**
     * Chooses the route by status: 0 and -1 show the whole order, 1 the way to pickup, 3 and 5
     * what is left; 2, 7 and any other status plan none.
     */
    private void refreshRoute() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            drawRouteToStart();
        } else if (dynamicOrder.subStatus == 1) {
            drawRouteToPickup();
        } else if (dynamicOrder.subStatus == 2) {
            // waiting: no route is drawn
        } else if (dynamicOrder.subStatus == 3) {
            drawRemainingRoute();
        } else if (dynamicOrder.subStatus == 5) {
            drawRemainingRoute();
        } else if (dynamicOrder.subStatus == -1) {
            drawRouteToStart();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Closes any open window first so only the tapped marker's window shows.
        baiduMap.hideInfoWindow();
        // The local list, re-read from storage, shadows the field for the start and end cases; the
        // middle-point case uses the field.
        List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
        if (marker.getZIndex() == 1) {
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == 0) {
                    showInfoWindow(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() == 2) {
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == wayPoints.size() - 1) {
                    showInfoWindow(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() <= this.wayPoints.size()) {
            WayPoint wayPoint = this.wayPoints.get(marker.getZIndex() - 2);
            showInfoWindow(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
        }
        return false;

    }

    @OnClick(R.id.call_client)
    void callClient() {
        WayPoint callWay = new WayPoint();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Before travel starts, and after arrival (7), the order's passenger is called.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 2
                || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1
                || dynamicOrder.subStatus == 7) {
            callWay.phone = hyOrder.passengerPhone;
        } else if (dynamicOrder.subStatus == 3) {
            List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == dynamicOrder.pointNo + 1) {
                    callWay = wayPoint;
                }
            }
        } else if (dynamicOrder.subStatus == 5) {
            List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == dynamicOrder.pointNo) {
                    callWay = wayPoint;
                }
            }
        }
        // Any other status leaves an empty way point, and a blank phone places no call.
        if (StringUtils.isNotBlank(callWay.phone)) {
            AppUtil.callPhone(this, callWay.phone);
        }
    }

    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.startService();
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.tryStartWait();
    }

    @OnClick(R.id.jiedan)
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The text typed in the dialog goes to the presenter as the refusal reason; touching
        // outside closes the dialog without refusing.
        final RemarkDialog.Builder builder = new RemarkDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.refuseOrder(builder.getInputText());
            }
        });
        RemarkDialog remarkDialog = builder.create();
        remarkDialog.setCanceledOnTouchOutside(true);
        remarkDialog.show();
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        setExpanded(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        setExpanded(false);
    }

    @OnClick(R.id.go_settle)
    void milldeWait() {
        // The same presenter call that advanceWayPoint makes before moving to the next point.
        presenter.middleWait(true);
    }

    @OnClick(R.id.go_wait)
    void arriveJing() {
        // When the next point is the last one, the order advances and the wait button turns into
        // settle. Otherwise the next point's cargo is confirmed by id.
        if (dynamicOrder.pointNo == wayPoints.size() - 2) {
            advanceWayPoint();
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            // Re-read so the next point's id comes from the stored pointNo.
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            WayPoint nextWayPoint = wayPoints.get(dynamicOrder.pointNo + 1);
            presenter.confirmCargo(nextWayPoint.id);
        }
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.startGo();
    }

    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        // The button's text, set by showWaitState and arriveJing, chooses between the settle
        // dialog and going on.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (wait_layout_btn.getText().toString().equals(getResources().getString(R.string.jiesuan))) {
            createSettleDialog(presenter).show();
        } else {
            // Waiting at pickup (2) starts the service; a midway wait resumes driving.
            if (dynamicOrder.subStatus == 2) {
                presenter.startService();
            } else {
                presenter.resumeDrive(true);
            }
        }
    }

    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint wayPointFinal = null;
        // Before pickup the target is the order's start; while travelling, waiting at pickup or
        // arrived it is the order's end. Status 5 and unknown statuses get the invalid-place
        // toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0
                || dynamicOrder.subStatus == -1) {
            wayPointFinal = new WayPoint();
            wayPointFinal.address = hyOrder.fromPlace;
            wayPointFinal.lat = hyOrder.startLat;
            wayPointFinal.lng = hyOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7
                || dynamicOrder.subStatus == 2) {
            wayPointFinal = new WayPoint();
            wayPointFinal.address = hyOrder.toPlace;
            wayPointFinal.lat = hyOrder.endLat;
            wayPointFinal.lng = hyOrder.endLng;
        }

        if (wayPointFinal != null) {
            SelectDaohangDialog selectDialog = new SelectDaohangDialog();
            // The dialog reads the driver's and the target's coordinates from these argument keys.
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", DriverApp.getInstance().getBdLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getBdLocation().getLongitude());
            bundle.putDouble("endLat", wayPointFinal.lat);
            bundle.putDouble("endLng", wayPointFinal.lng);
            selectDialog.setEndAddress(wayPointFinal.address);
            selectDialog.setActivity(this);
            selectDialog.setStartAddress(DriverApp.getInstance().getBdLocation().getAddrStr());
            selectDialog.setArguments(bundle);
            selectDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtils.show(this, getString(R.string.invalid_place));
        }
    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        // The editor opens only for orders without a fixed price, and only when the stored
        // settings allow price changes.
        if (!hyOrder.fixPrice && SettingInfo.findOne().justPrice) {
            // changedMileage is stored in metres and edited in whole kilometres, so 3500 shows as
            // 3 after integer division.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            showCheatingEdit();
        }
        // Returning true marks the long press as handled.
        return true;
    }

    @OnClick(R.id.mileage_top)
    void mileageTop() {
        mileageTop.setVisibility(View.GONE);
        // Hiding the tab hands timing of the panel change to the presenter.
        presenter.delayExpand();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.delayCollapse();
    }

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Steps are 1 km for mileage and 10 for the fee; the watchers then apply the bounds.
        int number = presenter.readInteger(mileageEdit);
        mileageEdit.setText(String.valueOf(number + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int number = presenter.readInteger(mileageEdit);
        mileageEdit.setText(String.valueOf(number - 1));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        int number = presenter.readInteger(feeEdit);
        feeEdit.setText(String.valueOf(number + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int number = presenter.readInteger(feeEdit);
        feeEdit.setText(String.valueOf(number - 10));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        int inputKM = presenter.readInteger(mileageEdit);
        int inputFee = presenter.readInteger(feeEdit);
        // Both checks return before any field is changed, leaving the stored order as it was.
        if (dynamicOrder.mileage + inputKM < 0) {
            ToastUtils.show(this, getString(R.string.mileage_too_small));
            return;
        }
        if (dynamicOrder.shouldCash + inputFee < 0) {
            ToastUtils.show(this, getString(R.string.fee_too_small));
            return;
        }
        // The previous adjustments are removed before the new ones are applied. Mileage 10000 with
        // changedMileage 2000 and input 3 gives a base of 8000, a new changedMileage of 3000, and
        // mileage 11000.
        dynamicOrder.mileage = dynamicOrder.mileage - dynamicOrder.changedMileage;
        dynamicOrder.changedMileage = inputKM * 1000;
        dynamicOrder.mileage = dynamicOrder.mileage + dynamicOrder.changedMileage;
        // The fee follows the same rule: shouldCash 120 with changedFee 20 and input 30 gives 130,
        // and changedFee becomes 30.
        dynamicOrder.shouldCash = dynamicOrder.shouldCash - dynamicOrder.changedFee + inputFee;
        dynamicOrder.changedFee = inputFee;
        // Persist the adjustment, the fee and the mileage before travel mode restarts and reads
        // them back.
        dynamicOrder.updateChangedMileageAndFee();
        dynamicOrder.updateFee();
        dynamicOrder.updateMileage();
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
        // Travel mode restarts so its counters continue from the values just stored.
        presenter.startTravelMode();
    }

    @OnClick(R.id.cancel_btn)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    private void drawOrderOverlays() {
        // Starts from an empty map, so anything drawn earlier, routes included, is removed.
        // Requires a location fix: the driver's position is read without a null check.
        baiduMap.clear();
        BDLocation loc = DriverApp.getInstance().getBdLocation();
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(loc.getLatitude())
                .longitude(loc.getLongitude())
                .direction(loc.getDirection()).build();
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory
                        .fromResource(R.mipmap.zhuanche_marker_icon));
        baiduMap.setMyLocationData(locData);
        baiduMap.setMyLocationConfigeration(config);
        BitmapDescriptor startPoint = BitmapDescriptorFactory
                .fromResource(R.mipmap.freight_start);
        OverlayOptions startOverlay = new MarkerOptions()
                .position(new LatLng(this.hyOrder.startLat,this.hyOrder.startLng))
                .icon(startPoint).zIndex(1);
        baiduMap.addOverlay(startOverlay);
        if (this.hyOrder.endLat != 0 && this.hyOrder.endLng != 0) {
            BitmapDescriptor endPoint = BitmapDescriptorFactory
                    .fromResource(R.mipmap.freight_end);
            OverlayOptions endOverlay = new MarkerOptions()
                    .position(new LatLng(this.hyOrder.endLat,
                            this.hyOrder.endLng)).icon(endPoint)
                    .zIndex(2);
            baiduMap.addOverlay(endOverlay);
        }
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < wayPoints.size(); i++) {
            // Only middle points get a numbered marker; the label is the list index, and the
            // z-index is that index plus 2, starting at 3 so it never clashes with the start or
            // end.
            if (i != 0 && i != wayPoints.size() - 1) {
                WayPoint point = wayPoints.get(i);
                View markerView = LayoutInflater.from(HYFlowActivity.this).inflate(R.layout.freight_jing_layout, null);
                TextView number = (TextView) markerView.findViewById(R.id.jing_number);
                number.setText(i + "");
                BitmapDescriptor passPointMarker = BitmapDescriptorFactory.fromView(markerView);
                OverlayOptions yuJingOverlay = new MarkerOptions().position(new LatLng(point.lat, point.lng))
                        .icon(passPointMarker).zIndex(i + 2);
                baiduMap.addOverlay(yuJingOverlay);
                points.add(new LatLng(point.lat, point.lng));
            }
        }
        points.add(new LatLng(this.hyOrder.startLat, this.hyOrder.startLng));
        if (this.hyOrder.endLat != 0 && this.hyOrder.endLng != 0) {
            points.add(new LatLng(this.hyOrder.endLat, this.hyOrder.endLng));
        }
        // The camera is fitted to the middle points, the start, the end if any, and the driver's
        // position.
        LatLngBounds bounds = DriverMarkerManager.getBounds(points, new LatLng(loc.getLatitude(), loc.getLongitude()));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        // The route is planned again because the clear above removed it.
        refreshRoute();
    }

    public void showInfoWindow(String address, String name, double lat, double lng, BaiduMap baiduMap) {
        View view = LayoutInflater.from(HYFlowActivity.this).inflate(R.layout.biger_address_pop, null);
        TextView txt_address = (TextView) view.findViewById(R.id.txt_address);
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_address.setText(address);
        txt_name.setText(name);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        // The window is anchored at the given point, raised 100 pixels by the y offset passed to
        // InfoWindow.
        InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, new LatLng(lat, lng), -100, null);
        LogUtil.log("datadata", "showInfoWindow");
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void advanceWayPoint() {
        // pointNo never goes past the last index, so with 4 points a pointNo of 3 stays at 3; the
        // new value is saved before the label changes.
        presenter.middleWait(true);
        if (dynamicOrder.pointNo < wayPoints.size() - 1) {
            dynamicOrder.pointNo += 1;
        }
        dynamicOrder.updatePointNo();
        wait_layout_btn.setText(getString(R.string.click_go));
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down. It is not created when
        // onCreate returned early for a missing order.
        if (presenter != null) {
            presenter.release();
        }
        // Releasing the presenter before the base teardown stops its work before the activity's
        // own state is released.
        super.onDestroy();
    }

    @Override
    public void onSlideProgress(int status) {

    }

    @Override
    public void onSlideReset() {

    }
}
