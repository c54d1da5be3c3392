/*
 * Runs the driver's screen for one order through its sub-statuses, showing the order's details, a
 * Baidu map with markers and routes, and a panel of actions that changes with each sub-status.
 * onCreate loads the order, attaches a presenter and model, and sets up the views and the map.
 * onResume re-reads the stored dynamic order and either shows a panel or starts a presenter timer;
 * the presenter then drives the screen through the DJView callbacks. Each panel method sets which
 * layouts are visible, sets the title, clears the map, redraws the markers through
 * MapOverlayHelper using three flags, and plans a driving route. The fields order, dynamicOrder,
 * orderId and orderType come from the base class and are shared by every method. A long press
 * opens an editor for adjusting mileage and fee, and confirming it writes the adjusted values back
 * to the dynamic order.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj;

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
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.MenuPopup;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RemarkDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SlideView;

import adapter.MapOverlayHelper;

import app.util.AnimUtils;
import app.util.AppLog;
import app.util.AppUtil;
import app.util.OrderFareCalculator;
import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Acts as the presenter's view, the map's marker listener and the slide button's listener.
 * Subclasses can override loadOrder, createPresenter and createModel to run the same flow for
 * another order type.
 */
public class DJFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener,
        DJContract.DJView, SlideView.SlideListener {

    @BindView(R.id.begin_map)
    public MapView map;
    @BindView(R.id.appoint_time)
    public TextView appoint_time;
    @BindView(R.id.begin_menu)
    public ImageView menu;
    @BindView(R.id.call_client)
    public ImageView call_client;
    @BindView(R.id.modify)
    public ImageView changeEnd;
    @BindView(R.id.to_place)
    public TextView to_place;
    @BindView(R.id.b_location)
    public ImageView endIcon;
    @BindView(R.id.from_place)
    public TextView from_place;
    @BindView(R.id.begin_type)
    public TextView begin_type;
    @BindView(R.id.to_appointment)
    public Button beginGO;
    @BindView(R.id.order_remark)
    public TextView order_remark;

    @BindView(R.id.begin_title)
    public TextView title;
    @BindView(R.id.order_company)
    public TextView order_company;
    @BindView(R.id.order_number)
    public TextView order_number;
    @BindView(R.id.order_name)
    public TextView orderName;
    @BindView(R.id.slider)
    public SlideView slideView;
    @BindView(R.id.expandable_layout_0)
    public ExpandableLayout expandableLayout;
    @BindView(R.id.expand_btn)
    public ImageView xiaLaImv;
    @BindView(R.id.collapse_btn)
    public ImageView shouqiImv;
    @BindView(R.id.go_run_time)
    public TextView go_run_time;
    @BindView(R.id.go_wait_time)
    public TextView go_wait_time;
    @BindView(R.id.go_service_money)
    public TextView go_service_money;
    @BindView(R.id.go_run_mileage)
    public TextView go_run_mileage;
    @BindView(R.id.wait_time)
    public TextView wait_time;
    @BindView(R.id.wait_money)
    public TextView wait_money;
    @BindView(R.id.settle_layout)
    public RelativeLayout settleLayout;
    @BindView(R.id.go_layout)
    public RelativeLayout timeberLayout;
    @BindView(R.id.jiedan_layout)
    public LinearLayout jiedanLayout;
    @BindView(R.id.wait_layout_btn)
    public Button wait_layout_btn;
    @BindView(R.id.not_time_layout)
    public LinearLayout notTimeLayout;
    @BindView(R.id.cheating_layout)
    public LinearLayout cheatingLayout;
    @BindView(R.id.mileage_top)
    public View mileageTop;
    @BindView(R.id.fee_top)
    public View feeTop;
    @BindView(R.id.fee_edit)
    public EditText feeEdit;
    @BindView(R.id.mileage_edit)
    public EditText mileageEdit;
    @BindView(R.id.current_mileage)
    public TextView currentMileage;
    @BindView(R.id.current_fee)
    public TextView currentFee;

    /**
     * Request code for the end-point picker, which is launched by changeEnd and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CHANGE_END = 1;

    /**
     * Set in initData. It stays null when onCreate returns early for a missing order, which is why
     * onDestroy checks it.
     */
    private DJFlowPresenter presenter;

    /**
     * The three flags are set by each panel method and passed to every drawOrderOverlays call.
     * Later redraws, from the map-loaded callback or refreshDestination, therefore repeat the last
     * panel's choice of markers and route.
     */
    private boolean showEndMarker;
    private boolean showStartMarker;
    private boolean showRoute;

    /**
     * Null until initMap runs from showOrderDetail, so onLocationReceived checks it before use.
     */
    private BaiduMap baiduMap;
    /**
     * A new popup is built on each menu tap, so the popup always reflects the current orderType.
     */
    private MenuPopup menuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing order shows a toast, finishes the order activities in ActivityStack, and
        // returns before any layout is inflated. Calling finish inside onCreate sends Android
        // straight to onDestroy, so onResume never touches the unbound views.
        if (!orderExists) {
            ToastUtils.show(DJFlowActivity.this, getString(R.string.not_exist_order));
            ActivityStack.getInstance().finishOrderActivities();
            finish();
            return;
        }
        // The layout must be inflated before ButterKnife.bind, because bind looks up each
        // annotated view by its id in that layout.
        setContentView(R.layout.activity_new_flow);
        ButterKnife.bind(this);
        initBaseView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tiles may not be loaded yet, so the callback redraws the overlays and the route once
        // loading finishes. It uses whatever flags the dispatch below sets.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapOverlayHelper.drawOrderOverlays(DJFlowActivity.this, order, map, showStartMarker, showEndMarker, showRoute);
                refreshByStatus();
            }
        });
        // Re-read on each resume, so a sub-status change stored while the screen was paused is
        // picked up.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        setPanelExpanded(true);
        // Sub-statuses 0, 1 and 7 show a panel directly. Sub-statuses 2, 3 and 5 only start a
        // presenter timer, and -1 sets up the screen inline. Any other value leaves the panel
        // unchanged.
        if (dynamicOrder.subStatus == 0) {
            showAccepted();
        } else if (dynamicOrder.subStatus == 1) {
            showGoingToStart();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.startWaitTimer();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.startTravelTimer();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.startWaitTimer();
        } else if (dynamicOrder.subStatus == -1) {
            // Sub-status -1 has no panel method: it hides the end-change and call buttons and
            // draws the route from the driver through the pickup. Unlike the panel methods, it
            // does not clear the map first.
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            drawRouteFromMeToPlace();
            title.setText(getString(R.string.wei_jie_dan));
            showEndMarker = true;
            showStartMarker = true;
            showRoute = true;
            MapOverlayHelper.drawOrderOverlays(this, order, map, showStartMarker, showEndMarker, showRoute);
        } else if (dynamicOrder.subStatus == 7) {
            showArrived();
        }
    }

    /**
     * Called once from initData. Its call to initMap is what makes baiduMap usable by onResume and
     * the panel methods.
     */
    @Override
    public void showOrderDetail() {
        /**
         * 屏幕常亮
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /**
         * 订单信息展示
         */
        appoint_time.setText(AppUtil.TimeFormatter.format(order.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(order.fromPlace);
        to_place.setText(order.toPlace);
        begin_type.setText(order.getOrderType(DJFlowActivity.this));
        order_remark.setText(order.memo);
        order_company.setText(order.companyAbbreviation);
        order_number.setText(order.orderNumber);
        orderName.setText(order.passengerName);
        slideView.setSlideListener(this);
        map.showZoomControls(false);

        applyDigitalFont();  //数字字体优化
        initMap();

        // A blank destination hides the text and the icon but keeps their space, because INVISIBLE
        // still takes part in layout. onActivityResult makes both visible again once an end point
        // is chosen.
        if (StringUtils.isBlank(order.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击出菜单
                menuPopup = createOrderMenu(orderType);
                menuPopup.show(v);
            }
        });
    }

    //动画
    @Override
    public void setPanelExpanded(boolean animate) {
        // On collapse, the listener swaps the icons only when the fraction reaches 0, that is,
        // after the panel has fully closed. Until then the collapse button stays in view while it
        // rotates back from 180 to 0 degrees.
        if (!animate) {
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
            // On expand, the icons swap at once. The listener is replaced with one that does
            // nothing, so a collapse listener left over from an earlier call cannot swap the icons
            // back when the fraction passes 0.
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            AnimUtils.rotate(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                }
            });
            expandableLayout.expand();
        }
    }

    //已接单
    @Override
    public void showAccepted() {

        /** 地图标记 */
        showEndMarker = true;
        // This panel shows the pickup marker, the end marker and the route, with only the beginGO
        // button visible among the action layouts.
        showStartMarker = true;
        showRoute = true;
        /** 地图标记  */

        changeEnd.setVisibility(View.VISIBLE);

        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));

        // Removes every overlay left by an earlier panel before drawing this panel's markers and
        // route. Without it, routes from previous sub-statuses would stay on the map.
        baiduMap.clear();
        MapOverlayHelper.drawOrderOverlays(this, order, map, showStartMarker, showEndMarker, showRoute);
        drawRouteFromMeToPlace();
    }

    @Override
    public void showGoingToStart() {
        /** 地图标记 */
        showEndMarker = false;
        // While heading to the pickup, the end marker is hidden and the route is planned only from
        // the driver to the start point. The slide button is the only action shown.
        showStartMarker = true;
        showRoute = true;
        /** 地图标记 */

        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));     //设置滑动按钮上字的显示

        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();
        MapOverlayHelper.drawOrderOverlays(this, order, map, showStartMarker, showEndMarker, showRoute);
        drawRouteToPickup();
    }

    @Override
    public void showArrived() {
        /** 地图标记 */
        showEndMarker = true;
        // The arrived panel draws markers only and no route, and it shows notTimeLayout.
        showStartMarker = true;
        showRoute = true;
        /** 地图标记 */

        changeEnd.setVisibility(View.VISIBLE);

        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.yi_jiedan));

        baiduMap.clear();
        MapOverlayHelper.drawOrderOverlays(this, order, map, showStartMarker, showEndMarker, showRoute);
    }

    /**
     * 服务中
     */
    @Override
    public void showInService() {
        // Navigation is called with flag 1 before the panel is set up. Here the start marker is
        // hidden and the running stats layout is shown.
        navigateByFlag(1);
        /*地图标记*/
        showEndMarker = true;
        showStartMarker = false;
        showRoute = true;
        /*地图标记*/

        /*按钮的可见与不可见*/
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));

        baiduMap.clear();
        MapOverlayHelper.drawOrderOverlays(this, order, map, showStartMarker, showEndMarker, showRoute);
        // No route is drawn when the order has no end coordinates, because drawRouteToDestination
        // requires both to be non-zero.
        drawRouteToDestination();
    }

    /**
     * 等待乘客/中途等待
     */
    @Override
    public void showWaitingUser() {
        // Re-read because the presenter calls this after changing the sub-status. Sub-status 2
        // gets the wait-for-user title. Any other value gets the midway-wait title and navigation
        // with flag 0.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        /** 地图标记 */
        showEndMarker = true;
        showStartMarker = false;
        showRoute = true;
        /** 地图标记 */

        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            navigateByFlag(0);
        }
        changeEnd.setVisibility(View.VISIBLE);
        // The same button serves both kinds of wait. startDrive later uses the sub-status to
        // choose between starting and resuming the trip.
        wait_layout_btn.setText(getString(R.string.click_go));

        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();
        MapOverlayHelper.drawOrderOverlays(this, order, map, showStartMarker, showEndMarker, showRoute);
        drawRouteToDestination();
    }

    @Override
    public void refreshDestination() {
        // The order is reloaded from storage so the new end place and coordinates are used. The
        // map is not cleared here before the overlays are redrawn.
        order = loadOrder(orderId);
        to_place.setText(order.toPlace);
        MapOverlayHelper.drawOrderOverlays(this, order, map, showStartMarker, showEndMarker, showRoute);
        refreshByStatus();
    }

    /*实时更新服务时间、等待时间、服务费、服务里程*/
    @Override
    public void updateTripStats() {

        // The calculator is created and not kept. The dynamic order is read from storage only
        // after it, so these views show the stored values as they stand after that call.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));      //服务时间
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));     //等待时间
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash)); //服务费

        // Mileage is stored in metres and shown in kilometres; for example, 12345 becomes 12.345
        // before it is formatted to one decimal place.
        go_run_mileage.setText(AppUtil.formatOneDecimal(dynamicOrder.mileage / 1000.0));     //服务里程

        // While the adjustment editor is open, the current figures leave out the manual change.
        // For example, mileage 13000 with changedMileage 3000 shows 10.0, and shouldCash 80 with
        // changedFee 20 shows 60.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(AppUtil.formatOneDecimal((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));  //当前里程
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));   //当前费用
        }
    }

    @Override
    public void updateWaitStats() {
        // Follows the same calculate-then-reload order as updateTripStats, but fills only the wait
        // panel's time and fee.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void showCheatingEditor() {
        // Each call adds one more watcher to each field. The dynamic order is reloaded so the
        // current figures at the end of this method start from stored values.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is left alone, so the field can be cleared while typing. Setting the
                // text inside this callback runs the watcher again, and that second pass ends
                // because the new text has no leading zero and is within range.
                if (StringUtils.isNotBlank(editable.toString())) {
                    int giving = Integer.parseInt(editable.toString());
                    // A leading zero is stripped, so "05" becomes "5". Mileage is in whole
                    // kilometres and is clamped to 0..1000, so "1500" becomes "1000" and "-3"
                    // becomes "0".
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(giving));
                    }
                    if (giving > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (giving < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // After a setText above, editable can still hold the longer old text. For
                        // example, when "05" is replaced by "5", index 2 is past the new end, so
                        // the exception is caught and logged.
                        mileageEdit.setSelection(editable.toString().length());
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
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    // The fee field follows the same rules as mileage, but with an upper bound of
                    // 10000. Its out-of-range cursor exception is caught silently.
                    int giving = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(giving));
                    }
                    if (giving > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (giving < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        // Fills the current figures once when the editor opens. After that, updateTripStats
        // refreshes them on each location fix while the editor stays visible.
        currentMileage.setText(AppUtil.formatOneDecimal((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));    //当前里程
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));  //当前费用
    }

    @Override
    public void showMileageAdjust() {
        // The change is posted to the UI thread so the presenter may call this from any thread. It
        // shows the mileage header and collapses the panel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mileageTop.setVisibility(View.VISIBLE);
                setPanelExpanded(false);
            }
        });
    }

    @Override
    public void showFeeAdjust() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                setPanelExpanded(false);
            }
        });
    }

    @Override
    public void confirmFee() {
        // Confirming the fee hands control to the presenter's arrive step.
        presenter.arrive();
    }

    @Override
    protected void onLocationReceived(BDLocation bdLocation) {
        super.onLocationReceived(bdLocation);
        if (baiduMap != null) {
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .direction(bdLocation.getDirection())
                    .build();
            // NORMAL mode leaves the camera where it is, and the custom icon replaces the default
            // location dot.
            MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(myLocationData);
            baiduMap.setMyLocationConfigeration(myLocationConfiguration);

            // The camera follows the driver only in sub-statuses 3 and 5, the states whose routes
            // lead to the destination. In other states the map stays wherever the driver panned
            // it.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(
                        new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                baiduMap.animateMapStatus(update);
            }
        }
        // Trip stats refresh on every location fix, even when baiduMap is still null.
        updateTripStats();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing lat or lng extra reads as 0. The business name is preferred for the end
        // address, and detail is used when it is blank. Saving the new end is left to the
        // presenter.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGE_END) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String address = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            String endAddress = StringUtils.isNotBlank(address) ? address : detail;
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
            presenter.changeEndAddress(endAddress, lat, lng);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which restarts the timer that matches the sub-status. This keeps
        // timers from running while the screen is hidden.
        presenter.cancelTimer();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false so the marker click is not reported as consumed.
        return false;
    }

    @Override
    public void onSlideReset() {

    }

    @Override
    public void onSlideProgress(int progress) {

    }

    /**
     * order must be loaded before showOrderDetail, which reads it. initMap, called from there,
     * sets baiduMap before onResume uses it.
     */
    private void initData() {
        order = loadOrder(orderId);
        // The presenter and model come from the overridable factories, and the presenter is
        // attached before showOrderDetail runs.
        presenter = createPresenter(orderId);
        presenter.attach(createModel(), DJFlowActivity.this);
        showOrderDetail();
    }

    //数字字体优化
    private void applyDigitalFont() {
        // One typeface loaded from the app's assets is shared by the six stat fields on the
        // running and wait panels.
        Typeface digitalTypeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(digitalTypeface);
        go_wait_time.setTypeface(digitalTypeface);
        go_service_money.setTypeface(digitalTypeface);
        go_run_mileage.setTypeface(digitalTypeface);

        wait_time.setTypeface(digitalTypeface);
        wait_money.setTypeface(digitalTypeface);
    }

    private void initMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        // Location display must be enabled for the data set in onLocationReceived to appear on the
        // map.
        baiduMap.setMyLocationEnabled(true);
    }

    private void drawRouteFromMeToPlace() {
        // Without a location fix nothing is drawn. The same holds for the other two route methods.
        BDLocation bdLocation = DriverApp.getInstance().getBdLocation();
        if (bdLocation != null) {
            LatLng myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            PlanNode start = PlanNode.withLocation(myLocation);
            options.from(start);

            // The end point is treated as known only when both coordinates are non-zero. In that
            // case the route runs from the driver to the end, passing the pickup. Otherwise it
            // stops at the pickup; for example, endLat 0 routes only to the start point.
            if (order.endLat != 0 && order.endLng != 0) {
                List<PlanNode> pointList = new ArrayList<>();
                pointList.add(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));

                // 经上车点到终点
                LatLng to = new LatLng(order.endLat, order.endLng);
                PlanNode end = PlanNode.withLocation(to);
                options.to(end);
                options.passBy(pointList);
            } else {
                LatLng to = new LatLng(order.startLat, order.startLng);
                PlanNode end = PlanNode.withLocation(to);
                options.to(end);
            }
            planDrivingRoute(options, baiduMap);
        }
    }

    private void drawRouteToPickup() {
        BDLocation bdLocation = DriverApp.getInstance().getBdLocation();
        if (bdLocation != null) {
            LatLng myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            PlanNode start = PlanNode.withLocation(myLocation);
            options.from(start);

            LatLng to = new LatLng(order.startLat, order.startLng);
            PlanNode end = PlanNode.withLocation(to);
            options.to(end);
            planDrivingRoute(options, baiduMap);
        }
    }

    private void drawRouteToDestination() {
        BDLocation bdLocation = DriverApp.getInstance().getBdLocation();
        if (bdLocation != null) {
            LatLng myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            PlanNode start = PlanNode.withLocation(myLocation);
            options.from(start);

            if (order.endLat != 0 && order.endLng != 0) {
                LatLng to = new LatLng(order.endLat, order.endLng);
                PlanNode end = PlanNode.withLocation(to);
                options.to(end);

                planDrivingRoute(options, baiduMap);
            }
        }
    }

    private void refreshByStatus() {
        // Chooses the route for the current sub-status without clearing the map. Sub-statuses 2, 7
        // and any value not listed draw no route.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            drawRouteFromMeToPlace();
        } else if (dynamicOrder.subStatus == 1) {
            drawRouteToPickup();
        } else if (dynamicOrder.subStatus == 2) {
            // 状态2不画路线
        } else if (dynamicOrder.subStatus == 3) {
            drawRouteToDestination();
        } else if (dynamicOrder.subStatus == 5) {
            drawRouteToDestination();
        } else if (dynamicOrder.subStatus == -1) {
            drawRouteFromMeToPlace();
        }
    }

    @OnClick(R.id.call_client)
    public void callClient() {
        AppUtil.callPhone(DJFlowActivity.this, order.passengerPhone);
    }

    @OnClick(R.id.start_click_go)
    public void startGo() {
        presenter.startDrive();      //开始服务
    }

    @OnClick(R.id.start_click_wait)
    public void startWait() {
        presenter.startWait();
    }

    //接单
    @OnClick(R.id.jiedan_layout)
    public void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    public void refuse() {
        // The builder is final so the button listener can read the entered remark. The dialog is
        // dismissed before the remark is passed to refuseOrder.
        final RemarkDialog.Builder builder = new RemarkDialog.Builder(DJFlowActivity.this);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.refuseOrder(builder.getInputText());
            }
        });
        RemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(R.id.expand_btn)
    public void beginXiaLa() {
        setPanelExpanded(true);
    }

    @OnClick(R.id.collapse_btn)
    public void collapse() {
        setPanelExpanded(false);
    }

    @OnClick(R.id.go_settle)
    public void settle() {
        createSettleDialog(presenter).show();
    }

    @OnClick(R.id.go_wait)
    public void go_wait() {
        presenter.middleWait(true);
    }

    @OnClick(R.id.to_appointment)
    public void toAppoint() {
        presenter.startGo();
    }

    @OnClick(R.id.wait_layout_btn)
    public void startDrive() {
        // The wait-panel button starts the trip from the wait-for-user state, sub-status 2, and
        // resumes it from any other wait.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.startDrive();
        } else {
            presenter.resumeDrive(true);
        }
    }

    @OnClick(R.id.modify)
    public void changeEnd() {    //改变终点
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        // The picker's result comes back through onActivityResult under REQUEST_CHANGE_END.
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(intent, REQUEST_CHANGE_END);
    }

    @OnClick(R.id.navigation)
    public void navigation() {
        WayPoint point = null;
        // Sub-statuses 0, 1 and -1 navigate to the pickup, and 2, 3 and 7 navigate to the
        // destination. Any other sub-status, such as 5, gets the invalid-place toast instead of a
        // dialog.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            point = new WayPoint();
            point.address = order.fromPlace;
            point.lat = order.startLat;
            point.lng = order.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus==2) {
            point = new WayPoint();
            point.address = order.toPlace;
            point.lat = order.endLat;
            point.lng = order.endLng;
        }
        if (point != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The dialog receives the driver's coordinates and the target's coordinates as Bundle
            // arguments, and the two addresses through setters.
            bundle.putDouble("myLat", DriverApp.getInstance().getBdLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getBdLocation().getLongitude());
            bundle.putDouble("endLat", point.lat);
            bundle.putDouble("endLng", point.lng);
            dialog.setEndAddress(point.address);
            dialog.setActivity(DJFlowActivity.this);
            dialog.setStartAddress(DriverApp.getInstance().getBdLocation().getAddrStr());
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtils.show(DJFlowActivity.this, getString(R.string.invalid_place));
        }
    }

    @OnLongClick(R.id.to_cheating)   //长按切换到修改里程费用页面
    public boolean toCheating() {
        // The editor opens only for orders without a fixed price, and only when the setting's
        // justPrice is on. It is prefilled with the current adjustments, with metres converted to
        // whole kilometres by integer division, so 3500 shows 3.
        if (!order.fixPrice && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            showCheatingEditor();
        }
        // Returning true consumes the long press, so a click is not also delivered to the same
        // view.
        return true;
    }

    @OnClick(R.id.mileage_top)
    public void mileageTop() {
        mileageTop.setVisibility(View.GONE);
        // Hiding the header hands the next step to the presenter's delayExpand. The fee header
        // does the same with delayCollapse.
        presenter.delayExpand();
    }

    @OnClick(R.id.fee_top)
    public void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.delayCollapse();
    }

    @OnClick(R.id.mileage_add)
    public void mileageAdd() {
        int value = presenter.parseIntText(mileageEdit);
        // Mileage steps by one kilometre. The watcher pulls a result outside its range back in, so
        // 1000 + 1 becomes 1000 and 0 - 1 becomes 0.
        mileageEdit.setText(String.valueOf(value + 1));
    }

    @OnClick(R.id.mileage_sub)
    public void mileageSub() {
        int value = presenter.parseIntText(mileageEdit);
        mileageEdit.setText(String.valueOf(value - 1));
    }

    @OnClick(R.id.fee_add)
    public void feeAdd() {
        int value = presenter.parseIntText(feeEdit);
        // Fee steps by 10 and is clamped to 0..10000 by the watcher in the same way.
        feeEdit.setText(String.valueOf(value + 10));
    }

    @OnClick(R.id.fee_sub)
    public void feeSub() {
        int value = presenter.parseIntText(feeEdit);
        feeEdit.setText(String.valueOf(value - 10));
    }

    @OnClick(R.id.sure_change)
    public void sureChange() {

        int mileageValue = presenter.parseIntText(mileageEdit);
        int feeValue = presenter.parseIntText(feeEdit);

        // When a sum would fall below zero, a toast is shown and the editor stays open with
        // nothing saved.
        if (dynamicOrder.mileage + mileageValue < 0) {
            ToastUtils.show(this, getString(R.string.mileage_too_small));
            return;
        }

        if (dynamicOrder.shouldCash + feeValue < 0) {
            ToastUtils.show(this, getString(R.string.fee_too_small));
            return;
        }
        // Undo the previous mileage and fee adjustments before applying the new ones, so
        // confirming again replaces them rather than stacking. The editor works in whole
        // kilometres and storage in metres. For example, with mileage 15000 and changedMileage
        // 5000, entering 3 gives 15000 - 5000 = 10000, then changedMileage 3000 and mileage 13000.
        dynamicOrder.mileage -= dynamicOrder.changedMileage;
        dynamicOrder.changedMileage = mileageValue * 1000;
        dynamicOrder.mileage += dynamicOrder.changedMileage;

        // Applies the same undo-then-apply rule to the fee in one step. For example, shouldCash
        // 100 with changedFee 20 and a new value of 50 gives 100 + 30 = 130, and changedFee
        // becomes 50.
        dynamicOrder.shouldCash += feeValue - dynamicOrder.changedFee;
        dynamicOrder.changedFee = feeValue;

        // The new mileage, the two adjustments and the fee are each written back through their own
        // update calls.
        dynamicOrder.updateMileage();
        dynamicOrder.updateChangedMileageAndFee();
        dynamicOrder.updateFee();

        // Closes the editor and brings back both adjustment headers. The travel timer is then
        // started again.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);

        presenter.startTravelTimer();
    }

    @OnClick(R.id.cancel_change)
    public void cancelChange() {
        // Closes without saving. The next long press prefills the fields again from the stored
        // adjustments.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        // The presenter is null when onCreate returned early for a missing order.
        if (presenter != null) presenter.release();
        super.onDestroy();
    }

    /** The order this screen serves; ZXFlowActivity serves a line order the same way. */
    protected BaseOrder loadOrder(long orderId) {
        return DJOrder.findByID(orderId);
    }

    /**
     * Used only by initData. An override can supply a presenter built for a different order type.
     */
    protected DJFlowPresenter createPresenter(long orderId) {
        return new DJFlowPresenter(this, orderId);
    }

    /**
     * The model passed to presenter.attach in initData. It is overridable in the same way as the
     * presenter.
     */
    protected DJModelImpl createModel() {
        return new DJModelImpl(this);
    }
}
