/*
 * Base screen for the order flow screens. On creation it reads orderId and orderType from the
 * launch intent, loads the matching typed order and its DynamicOrder state record, and starts the
 * location service. Subclasses call its helpers to move between their flow screen and the
 * landscape OldTaximeterActivity or OldMiddleWaitActivity, driven by screen shape, the forceLand
 * preference and the launch flag. Two receivers live between onStart and onStop: one passes
 * location fixes to onLocationReceived, the other shows a blocking dialog when a cancel broadcast
 * names this order. Shared helpers also draw a driving route on a map and build the order menu and
 * settle dialog.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.MenuPopup;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RouteOverlay;

import net.api.BasePresenter;

import app.util.AppLog;
import app.util.AppUtil;
import app.util.OrderDataCleaner;
import app.util.OrderFareCalculator;
import app.util.OrderStatusHelper;
import util.ToastUtils;

import java.util.List;

/**
 * Of the four route plan callbacks, only the driving one does any work, since planDrivingRoute
 * only ever issues driving searches.
 */
public class OrderBaseActivity extends BaseActivity implements OnGetRoutePlanResultListener {
    /**
     * Action that CancelReceiver listens for; the sender must put "type", "orderId" and
     * "orderType" extras on the broadcast.
     */
    public static final String ACTION_ORDER_CANCEL = "com.taltanix.daijia.driver.jxjncxsjdaijia.ACTION_ORDER_CANCEL";//订单取消消息
    /**
     * Values for the "flag" intent extra; onCreate falls back to FLAG_DEFAULT, and the navigation
     * helpers treat FLAG_DEFAULT as middle wait and any other value as taximeter.
     */
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_SECOND = 1;
    public static final int FLAG_THIRD = 2;
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    //此标识表示是通过订单流程界面进入的, 当此订单中途设置回上次页面时,不跳转,如果不加以判断,则会直接跳转到等待页面
    public static final int FLAG_FLOW_RETURN = 153;             //返回流程界面标识

    /**
     * Both receivers are created anew in each onStart and unregistered in onStop.
     */
    public LocationReceiver locationReceiver;
    public CancelReceiver cancelReceiver;

    protected long orderId;
    protected String orderType;
    /**
     * Chosen by orderType in onCreate; it stays null when the type matches none of the five
     * strings or no record has this id.
     */
    protected BaseOrder order;                   //基类订单对象，多种订单类型通用
    /**
     * Its subStatus drives orientation switching, the menu and the settle dialog; the settle
     * dialog replaces this reference with the updated record.
     */
    protected DynamicOrder dynamicOrder;         //状态机对象
    protected RoutePlanSearch mRoutePlanSearch;
    /**
     * Set by planDrivingRoute and read later, when the asynchronous route result arrives.
     */
    private BaiduMap mBaiduMap;
    protected static DriverApp driverApp;
    /**
     * Replaced in onCreate by the intent extra; navigateByFlag resets FLAG_FLOW_RETURN to
     * FLAG_DEFAULT, so the return marker only takes effect once.
     */
    protected int flag = FLAG_THIRD;                    //打开状态的标示
    protected boolean forceLand;
    /**
     * Set to false when either record is missing; subclasses can check it, because onCreate
     * returns early but the activity stays open.
     */
    protected boolean orderExists = true;                       //订单是否存在
    /**
     * Starts at 0, so the first configuration change always passes the 1000 ms check.
     */
    private long lastConfigChangeTime = 0;              //上一次配置更改的时间

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A failed or empty search is dropped without drawing anything.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        List<DrivingRouteLine> routes = drivingRouteResult.getRouteLines();
        if (routes == null) return;
        if (routes.size() == 0) {
            return;
        }

        // Only the first route line is drawn; with three alternatives, index 0 is used and the
        // others are ignored.
        DrivingRouteLine route = routes.get(0);
        if (mBaiduMap != null) {
            RouteOverlay overlay = new RouteOverlay(mBaiduMap);
            overlay.addRoute(route);
            overlay.addToMap();
        }
    }

    /**
     * Stores the map and then starts the asynchronous search; the result reaches
     * onGetDrivingRouteResult through the listener set in onCreate, so this must run after
     * onCreate. A later call replaces the map, so a result still pending from an earlier search is
     * drawn on the newest map.
     */
    protected void planDrivingRoute(DrivingRoutePlanOption plan, BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        mRoutePlanSearch.drivingSearch(plan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();         //得到上一次的Intent对象
        // Defaults to 0 when the extra is missing.
        orderId = intent.getLongExtra("orderId", 0);
        orderType = intent.getStringExtra("orderType");
        AppLog.debug("orderMsg", "orderId:" + orderId + "\norderType:" + orderType);
        driverApp = DriverApp.getInstance();
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        forceLand = prefs.getBoolean("forceLand", false);
        flag = intent.getIntExtra("flag", FLAG_DEFAULT);     //获取标识判断是从哪个页面跳转过来的
        //根据服务类型不同，产生不同订单信息对象
        if (orderType.equals("daijia")) {
            order = DJOrder.findByID(orderId);
        } else if (orderType.equals("zhuanche")) {
            order = ZCOrder.findByID(orderId);
        } else if (orderType.equals("freight")) {
            order = HYOrder.findByID(orderId);
        } else if (orderType.equals("errand")) {
            order = PTOrder.findByID(orderId);
        } else if (orderType.equals("zhuanxian")) {
            order = ZXOrder.findByID(orderId);
        }

        // The state record is looked up by both id and type, so the same id under another type
        // does not match.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);        //状态机是否存在该ID订单
        // When either record is missing, the activity shows a toast and skips starting the
        // location service.
        if (order == null || dynamicOrder == null) {
            orderExists = false;
            ToastUtils.show(DriverApp.getInstance(), "当前订单不存在");
            return;
        }

        // Only existing orders start the location service, whose broadcasts feed LocationReceiver.
        DriverApp.getInstance().startLocationService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.debug("lifecycle", "onConfigurationChanged()");
        // Changes within 1000 ms of the last handled one are ignored; each branch starts another
        // activity and finishes this one, so a repeated callback would otherwise open the target
        // twice.
        long time = System.currentTimeMillis() - lastConfigChangeTime;
        //防止跳转两次
        if (time > 1000) {
            lastConfigChangeTime = System.currentTimeMillis();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Orientation comes from the display metrics, not from newConfig; for example,
            // 1920x1080 gives isWidthWider true.
            boolean isWidthWider = dm.widthPixels > dm.heightPixels;
            if (isWidthWider) {
                // Landscape only switches away from non-old screens: subStatus 3 opens the
                // taximeter and 5 the middle wait screen, and any other status stays put.
                if (!(this instanceof OldTaximeterActivity) && !(this instanceof OldMiddleWaitActivity)) {
                    if (dynamicOrder.subStatus == 3) {
                        openTaximeterActivity();
                    } else if (dynamicOrder.subStatus == 5) {
                        openMiddleWaitActivity();
                    }
                }
            } else {
                // Portrait sends either old screen back to the type's flow screen.
                if (this instanceof OldTaximeterActivity || this instanceof OldMiddleWaitActivity) {
                    openFlowActivity();
                }
            }
        }
    }

    /**
     * Passes only orderId and orderType, with no flag, and finishes this screen so only one order
     * screen for the order stays on the back stack.
     */
    protected void openTaximeterActivity() {
        Intent intent = new Intent();
        intent.setClass(this, OldTaximeterActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        finish();
    }

    protected void openMiddleWaitActivity() {
        Intent intent = new Intent();
        intent.setClass(this, OldMiddleWaitActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        finish();
    }

    /**
     * Picks the flow class by orderType; FLAG_FLOW_RETURN makes that screen's navigateByFlag stay
     * put instead of jumping straight back to a landscape screen.
     */
    protected void openFlowActivity() {
        Intent intent = new Intent();
        if (orderType.equals("daijia")) {
            intent.setClass(this, DJFlowActivity.class);
        } else if (orderType.equals("zhuanche")) {
            intent.setClass(this, ZCFlowActivity.class);
        } else if (orderType.equals("errand")) {
            intent.setClass(this, PtUpFlowActivity.class);
        } else if (orderType.equals("freight")) {
            intent.setClass(this, HYFlowActivity.class);
        } else if (orderType.equals("zhuanxian")) {
            intent.setClass(this, ZXFlowActivity.class);
        }
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("flag", FLAG_FLOW_RETURN);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop; if the pairs fall out of balance,
        // unregisterReceiver throws IllegalArgumentException.
        locationReceiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter(LocService.ACTION_ON_GET_LOCATION);
        registerReceiver(locationReceiver, filter);

        this.cancelReceiver = new CancelReceiver();
        IntentFilter cancelFilter = new IntentFilter(ACTION_ORDER_CANCEL);
        registerReceiver(cancelReceiver, cancelFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(locationReceiver);
        unregisterReceiver(cancelReceiver);
    }

    /// 设置沉浸式模式
    protected void setImmersiveMode(Window window) {
        int mode;
        // From KitKat on, IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
        // again; it needs API 19, so older versions fall back to LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mode = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            mode = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(mode);
    }

    //流程界面的公共初始化, 在setContentView和ButterKnife.bind之后调用
    protected void initBaseView() {
        setTranslucentStatus();
    }

    //根据订单进度状态决定进行界面
    protected void navigateByFlag(int flag) {
        if (forceLand) {
            if (this.flag == FLAG_FLOW_RETURN) {
                this.flag = OrderBaseActivity.FLAG_DEFAULT;
            } else {
                if (flag == FLAG_DEFAULT) {
                    openMiddleWaitActivity();
                } else {
                    openTaximeterActivity();
                }
            }
        } else {
            if (!(this instanceof PtUpFlowActivity)) {   //跑腿无法旋转
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    //根据订单进度状态决定进行界面
    protected void routeByFlag(int flag) {
        if (flag == FLAG_DEFAULT) {
            openMiddleWaitActivity();
        } else {
            openTaximeterActivity();
        }
    }

    //创建菜单
    protected MenuPopup createOrderMenu(final String orderType) {
        // The menu is built with the current subStatus, and the orderType parameter is passed on
        // to the menu and the cancel and transfer screens, whatever the field holds.
        MenuPopup menu = new MenuPopup(this, orderType, dynamicOrder.subStatus);
        menu.setOnClickListener(new MenuPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                switch (view.getId()) {
                    case R.id.begin_same_driver:        //同行推荐
                        // The same-driver screen receives only the orderId.
                        Intent sameDriverIntent = new Intent(OrderBaseActivity.this, SameOrderDriverActivity.class);
                        sameDriverIntent.putExtra("orderId", orderId);
                        startActivity(sameDriverIntent);
                        break;

                    case R.id.begin_cancel_order:       //取消订单
                        Intent intent = new Intent(OrderBaseActivity.this, CancelActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        break;

                    case R.id.begin_assignment_order:       //转派订单
                        Intent turnOrderIntent = new Intent(OrderBaseActivity.this, TurnOrderActivity.class);
                        turnOrderIntent.putExtra("orderId", orderId);
                        turnOrderIntent.putExtra("orderType", orderType);
                        startActivity(turnOrderIntent);
                        break;
                    case R.id.begin_contact:
                        // Dials the companyTelephone from the cached driver info.
                        AppUtil.callPhone(OrderBaseActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                    default:
                        break;
                }
            }
        });
        return menu;
    }

    //创建结算提示框
    protected AlertDialog createSettleDialog(final BasePresenter presenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the timer of the current phase before settling: subStatus 3
                        // updates travel time, 2 or 5 updates wait time, and any other value skips
                        // both; the returned record replaces the field.
                        if (dynamicOrder.subStatus == 3) {
                            dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, false);
                        } else if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
                            dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, false);
                        }

                        // The presenter is released before the status changes.
                        presenter.release();

                        // Status 4 is saved before SettleActivity starts, so the settle screen
                        // reads the updated record.
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.updateSubstatus();

                        // Constructed with the order's id and type just before the settle screen
                        // opens; the instance is not stored.
                        new OrderFareCalculator(dynamicOrder.orderId, dynamicOrder.orderType);
                        Intent intent = new Intent(OrderBaseActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        if (AppUtil.isVoiceEnabled()) {
                            DriverApp.getInstance().speak("完成服务");
                        }
                        OrderBaseActivity.this.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // Tapping outside closes the dialog, the same as the cancel button.
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the fix from the "params_location" extra of the LocService broadcast.
            BDLocation location = intent.getParcelableExtra("params_location");
            // The state record is queried again on every fix, so once it is deleted, for example
            // by the cancel dialog, fixes stop reaching onLocationReceived.
            DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
            if (order == null) {         //定位后，数据库订单对象存在
                return;
            }
            onLocationReceived(location);
        }
    }

    class CancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.debug("CancelReceiver", "has receive cancel BroadcastReceiver");
            // Type defaults to -1 when missing: 0 shows the delete message, 2 the completion
            // message, and any other value the recover message.
            final int actionType = intent.getIntExtra("type", -1);
            AppLog.debug("CancelReceiver", "actionType--->" + actionType);
            Long id = intent.getLongExtra("orderId", 0);
            final String orderType = intent.getStringExtra("orderType");
            AppLog.debug("aaaa", "orderId--->" + orderId + "----id-->" + id);
            // Broadcasts for other orders are ignored; both the id and the type must match this
            // screen's order.
            if (orderId != id || !OrderBaseActivity.this.orderType.equals(orderType)) {
                return;
            }
            String message = getString(R.string.recover_order);
            if (actionType == 0) {
                message = getString(R.string.delete_order);
            }
            if (actionType == 2) {
                message = getString(R.string.order_complete);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderBaseActivity.this);
            builder.setTitle(getString(R.string.hint));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the screen, then deletes the state record and the order's stored
                    // data; setCancelable(false) forces the driver to press OK.
                    dialog.dismiss();
                    OrderBaseActivity.this.finish();
                    DynamicOrder localOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                    if (localOrder != null) {
                        localOrder.delete();
                        OrderDataCleaner.deleteOrderData(localOrder.orderId, localOrder.orderType);
                    }
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Hook for subclasses, called on the main thread for each fix while the screen is started and
     * the state record exists; the default does nothing.
     */
    protected void onLocationReceived(BDLocation location) {

    }

    /**
     * Transit, walking and biking results are ignored, since only driving searches are issued
     * here.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


}
