/*
 * Runs the driver's main work screen: a HomePresenterImpl presenter loads data and reports back
 * through the HomeView callbacks, which fill a map, an order list, the income totals, the notice
 * bars and the voice order block. Location fixes come from the application's stored fix at
 * creation and from LocService broadcasts while the screen is started, and all of them pass
 * through showCurrentLocation. Each resume reloads tasks, payment, notices and voice orders, while
 * pull-to-refresh and the results of order actions reload only their own part. The online flag is
 * set only by showOnline and showOffline, and it decides both which way the work toggle goes next
 * and whether timer text is shown.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NearDriver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PayRecord;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw.ChangePswActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.TimeKeepingService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.NearDriverOverlay;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RotateImageView;

import adapter.OrderListAdapter;
import adapter.OrderListAdapter2;
import app.driver.callback.OrderCallback;
import driver.home.DriverHomeContract;
import driver.home.HomePresenterImpl;
import mvp.base.SubscriptionHolder;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The work screen every login ends on. Its views are bound by WorkActivity_ViewBinding, which also
 * routes the header and drawer clicks to the methods below. It runs on HomePresenterImpl; the order
 * rows act through OrderPresenter, which reports back here as OrderCallback.
 */
public class WorkActivity extends BaseActivity implements DriverHomeContract.HomeView, OrderCallback {

    /**
     * The server's page of a name, as the More grid opens them.
     */
    private static final String PAGE_URL = "http://driver.example/driver/api/rest/v4/page?name=";

    RecyclerView orderRecyclerView;
    SwipeRefreshLayout orderSwipeRefreshLayout;
    RecyclerView incomeRecyclerView;
    SwipeRefreshLayout incomeSwipeRefreshLayout;
    ImageView workXiaLa;
    CheckBox workStart;
    FrameLayout frameLayout;
    RotateImageView workRing;
    DrawerLayout myDrawerLayout;
    Button btn_create;
    Button btn_toCity;
    MapView workMap;
    ImageView on_off_map;
    FrameLayout mapLayout;
    ImageView gpsIcon;
    TextView work_yesterday_money;
    TextView work_today_money;
    LinearLayout workMsgLayout;
    TextView workMsgNumber;
    LinearLayout drawer_MsgLayout;
    TextView drawerMsgNumber;
    TextView driverName;
    TextView driverCompany;
    ImageView driverQR;
    ImageView driverImg;
    TextView carName;
    TextView cartype;
    TextView carNumber;
    LinearLayout carContainer;
    TextView noOrderOrIncome;
    TextView drawer_month;
    TextView drawer_balance;
    TextView encouragingWord;
    View yes_today_line;
    LinearLayout yesterDayCon;
    LinearLayout todayCon;
    LinearLayout xialaCon;
    RelativeLayout guideLayout;
    ImageView workExplain;
    ImageView nextStep;
    ImageView drawerExplain;
    ImageView settingExplain;
    TextView voiceOrderNumber;
    RelativeLayout voiceCon;
    LinearLayout myVoiceOrder;
    TextView voiceOrderTime;
    TextView playVoiceBtn;
    TextView createOrderBtn;
    TextView contractUserBtn;
    TextView workMsgText;
    TextView drawerMsgText;
    TextView currentAddr;
    TextView gpsNumber;

    /**
     * Created first in onCreate, because the list listeners, showOnline and showOffline all call
     * into it.
     */
    private DriverHomeContract.HomePresenter presenter;
    /**
     * Built in initLists. showOnline and showOffline call setOnline on it, so it must exist before
     * the first status is shown.
     */
    private OrderListAdapter adapter;
    private BaiduMap baiduMap;
    private NearDriverOverlay overlay;
    /**
     * A new receiver is made in each onStart and unregistered in onStop, so fixes only arrive
     * while the screen is started.
     */
    private LocationReceiver locationReceiver;
    /** The last location fix; null until the first one. */
    private LatLng currentLocation;
    /** Every order of the last indexOrders, before the new and accepted ones are folded. */
    private List<BaseOrder> orders = new ArrayList<>();
    /**
     * Tracks which of showOnline or showOffline ran last. startOrOffWork reads it to choose the
     * new status, and showOnlineTime reads it to drop late timer ticks.
     */
    private boolean online;
    /** The pending voice order last opened, so returning here does not open it again. */
    private long shownVoiceOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);
        setTranslucentStatus();

        presenter = new HomePresenterImpl(this, this);
        // initMap must run before any fix is shown, because showCurrentLocation uses baiduMap.
        // initLists must run before the status branch below, because showOnline and showOffline
        // use the adapter.
        initMap();
        initLists();

        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        showDriverInfo(info);
        // Any non-zero status counts as online. For example, status 1 calls showOnline and status
        // 0 calls showOffline.
        if (info.status != 0) {
            showOnline();
        } else {
            showOffline();
        }
        presenter.initPush();
        presenter.loadDriverInfo();
        DriverApp.getInstance().startLocationService();
        // Uses the application's last stored fix so the map can centre before the first broadcast.
        // A null fix is ignored by showCurrentLocation.
        showCurrentLocation(DriverApp.getInstance().getBdLocation());
        // A work-car driver serves the pick-up list.
        if (info.workCar) {
            startActivity(new Intent(this, WaitingDriverActivity.class));
        }
    }

    private void initMap() {
        baiduMap = workMap.getMap();
        baiduMap.setMyLocationEnabled(true);
        overlay = new NearDriverOverlay(this, baiduMap);
        // The overlay draws the nearby drivers and also handles clicks on their markers.
        baiduMap.setOnMarkerClickListener(overlay);
    }

    private void initLists() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this, this, this);
        adapter.setOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void onClick(long orderId, String orderType, int ifMaolv) {
                orderClick(orderId, orderType, ifMaolv);
            }
        });
        adapter.setMoreClickListener(new OrderListAdapter.OnMoreClickListener() {
            @Override
            public void onClick(int type) {
                moreClick(type);
            }
        });
        orderRecyclerView.setAdapter(adapter);
        orderSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on the order list reloads only the tasks. The spinner stops in
                // showHomeTasks, showError or onNetLost.
                presenter.loadHomeTasks();
            }
        });
        incomeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on the income panel reloads only the payment. The spinner stops in
                // showPayment, showError or onNetLost.
                presenter.loadPayment();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationReceiver = new LocationReceiver();
        // Listens only for LocService's location action. Each broadcast carries the fix that
        // LocationReceiver passes on.
        registerReceiver(locationReceiver, new IntentFilter(LocService.ACTION_ON_GET_LOCATION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        workMap.onResume();
        // Runs on every resume, so coming back from a flow screen or a dialog shows fresh orders,
        // totals and notices.
        loadAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        workMap.onPause();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, which keeps the receiver from being registered
        // twice.
        unregisterReceiver(locationReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the online timer started by showOnline before the views are released.
        presenter.stopTimer();
        workRing.release();
        workMap.onDestroy();
        super.onDestroy();
    }

    private void loadAll() {
        // These four loads are independent. Each answer arrives through its own HomeView callback,
        // in no fixed order.
        presenter.loadHomeTasks();
        presenter.loadPayment();
        presenter.loadNotice();
        presenter.loadVoiceOrder();
    }

    /**
     * The network is back (BaseActivity's RECONNECTED_NET broadcast, flag 1).
     */
    public void onNetReconnected() {
        loadAll();
    }

    /**
     * The network is lost (BaseActivity's RECONNECTED_NET broadcast, flag 0).
     */
    public void onNetLost() {
        // Stops both pull-to-refresh spinners so they do not stay on while there is no network.
        orderSwipeRefreshLayout.setRefreshing(false);
        incomeSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A new notice arrived (BaseActivity's NEW_NOTICE broadcast).
     */
    public void onNewNotice() {
        presenter.loadNotice();
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the fix from the "params_location" extra. If it is missing, the result is null
            // and showCurrentLocation ignores it.
            BDLocation location = intent.getParcelableExtra("params_location");
            showCurrentLocation(location);
        }
    }

    /**
     * Opens the flow screen of the order's type.
     */
    void orderClick(long orderId, String orderType, int ifMaolv) {
        Class<?> flow;
        // Compares by constant, so a null type is safe. Any type not listed here, null included,
        // opens DJFlowActivity; for example, "freight" opens HYFlowActivity.
        if ("zhuanche".equals(orderType)) {
            flow = ZCFlowActivity.class;
        } else if ("errand".equals(orderType)) {
            flow = PtUpFlowActivity.class;
        } else if ("freight".equals(orderType)) {
            flow = HYFlowActivity.class;
        } else if ("zhuanxian".equals(orderType)) {
            flow = ZXFlowActivity.class;
        } else {
            flow = DJFlowActivity.class;
        }
        Intent intent = new Intent(this, flow);
        // The id, type and ifMaolv reach the flow screen unchanged, under the same names the list
        // callbacks use.
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("ifMaolv", ifMaolv);
        startActivity(intent);
    }

    /**
     * Lists all new (type 1) or all accepted (type 2) orders; the main list shows one of each.
     */
    void moreClick(int type) {
        List<BaseOrder> list = new ArrayList<>();
        // Filters the full list kept by showHomeTasks, not the folded rows. For example, with
        // three status-1 orders the main list shows one row, but type 1 here lists all three.
        for (BaseOrder order : orders) {
            if (order.status == type) {
                list.add(order);
            }
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gets the same current location as the main list, which is null before the first fix.
        OrderListAdapter2 dialogAdapter = new OrderListAdapter2(this, this, this, list, type, currentLocation);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(recyclerView).create();
        dialogAdapter.setOrderClickCallback(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void onClick(long orderId, String orderType, int ifMaolv) {
                // Closes the dialog before starting the flow screen, so it is not left open behind
                // it on return.
                dialog.dismiss();
                orderClick(orderId, orderType, ifMaolv);
            }
        });
        recyclerView.setAdapter(dialogAdapter);
        dialog.show();
    }

    void doXiaLa() {
        // Toggles the drop-down panel between shown and gone.
        xialaCon.setVisibility(xialaCon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Goes online (status 1) or offline (status 0): the status is stored and uploaded, and the
     * location service restarts with the matching interval.
     */
    void startOrOffWork() {
        // Going online needs location to be enabled. The CheckBox has already toggled itself on
        // the tap, so it is unchecked again here and nothing else changes. Going offline skips
        // this check.
        if (!online && !presenter.checkLocationEnabled()) {
            workStart.setChecked(false);
            return;
        }
        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        // The new status is the opposite of the current one: online gives 0 and offline gives 1.
        // The same branch as onCreate then updates the views.
        info.status = online ? 0 : 1;
        info.updateBasic();
        if (info.status != 0) {
            showOnline();
        } else {
            showOffline();
        }
        // Reset to 0 before the status upload is scheduled.
        AppConfig.timestamp = 0;
        DriverApp.getInstance().scheduleUploadStatus();
        DriverApp.getInstance().startLocationService();
    }

    void startCreate() {
        startActivity(new Intent(this, MakeUpActivity.class));
    }

    void startToCity() {
        openPage("toCity", btn_toCity.getText());
    }

    void onOrOffMap() {
        // Hiding the map keeps the current view. Showing it recentres on the last fix.
        if (mapLayout.getVisibility() == View.VISIBLE) {
            mapLayout.setVisibility(View.GONE);
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            rePosition();
        }
    }

    void rePosition() {
        // Before the first fix there is nothing to centre on, so the map is left as it is.
        if (currentLocation != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLocation));
        }
    }

    void openDrawer() {
        myDrawerLayout.openDrawer(GravityCompat.START);
    }

    void startQR() {
        startActivity(new Intent(this, MyQRCodeActivity.class));
    }

    void yesterdayCon() {
        Intent intent = new Intent(this, LiuShuiActivity.class);
        intent.putExtra("type", "yesterday");
        startActivity(intent);
    }

    void todayCon() {
        Intent intent = new Intent(this, LiuShuiActivity.class);
        intent.putExtra("type", "today");
        startActivity(intent);
    }

    void startMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    void startDrawerMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    void closeMsg() {
        workMsgLayout.setVisibility(View.GONE);
    }

    void closeDrawerMsg() {
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    void myBalance() {
        startActivity(new Intent(this, DetailActivity.class));
    }

    void toRecharge() {
        startActivity(new Intent(this, PayCentreActivity.class));
    }

    void startAccount() {
        // Uses the drawer item's own label as the page title, so the browser header matches the
        // item that was tapped.
        openPage("account", ((TextView) findViewById(R.id.drawer_account)).getText());
    }

    void startReferrer() {
        openPage("referrer", ((TextView) findViewById(R.id.drawer_referrer)).getText());
    }

    void startRebate() {
        startActivity(new Intent(this, DetailActivity.class));
    }

    void startMsyqb() {
        openPage("msyqb", ((TextView) findViewById(R.id.drawer_msyqb)).getText());
    }

    void startPassword() {
        startActivity(new Intent(this, ChangePswActivity.class));
    }

    void startUs() {
        openPage("us", ((TextView) findViewById(R.id.drawer_us)).getText());
    }

    void startMore() {
        startActivity(new Intent(this, MoreActivity.class));
    }

    void tixianSq() {
        startActivity(new Intent(this, ApplyTixian.class));
    }

    void tixian() {
        startActivity(new Intent(this, TixianActivity.class));
    }

    void logout() {
        DriverApp.getInstance().logout();
    }

    /**
     * Opens the server's page of this name in the browser screen.
     */
    private void openPage(String name, CharSequence title) {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        // The page name and the driver's employToken are appended to the query as they stand. For
        // example, openPage("us", ...) builds PAGE_URL + "us&employToken=" + the token.
        intent.putExtra("url", PAGE_URL + name + "&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
        intent.putExtra("title", title.toString());
        startActivity(intent);
    }

    // ---------------------------------------------------------------- HomeView

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        // Returns the holder inherited from BaseActivity, which the presenter uses for its
        // subscriptions.
        return subscriptionHolder;
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * A fix with coordinates moves the map's own marker, names the place and reloads the nearby
     * drivers; the first one also centres the map and records the login place.
     */
    @Override
    public void showCurrentLocation(BDLocation location) {
        // A latitude or longitude within 1e-6 of zero is treated as no fix. For example, (0.0,
        // 116.4) is dropped and leaves currentLocation unchanged.
        if (location == null || Math.abs(location.getLatitude()) < 1e-6 || Math.abs(location.getLongitude()) < 1e-6) {
            return;
        }
        // Must be read before currentLocation is overwritten, because only the first accepted fix
        // counts as first.
        boolean first = currentLocation == null;
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .direction(location.getDirection())
                .build());
        // Only the first fix centres the map and reports the location. Later fixes only move the
        // own-location marker, so the map view is not pulled back to it.
        if (first) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLocation));
            presenter.reportLocation(location.getLatitude(), location.getLongitude());
        }
        // Uses the fix's own address when it has one. Otherwise the presenter reverse-geocodes the
        // point and answers through showAddress.
        if (StringUtils.isNotEmpty(location.getAddrStr())) {
            showAddress(location.getAddrStr());
        } else {
            presenter.reverseGeocode(location.getLatitude(), location.getLongitude());
        }
        // Every accepted fix reloads the nearby drivers, and the answer arrives in
        // showNearDrivers.
        presenter.loadNearDrivers(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void showOnline() {
        // Set first so timer ticks that arrive from now on are shown by showOnlineTime.
        online = true;
        workStart.setChecked(true);
        workStart.setText("下班");
        workRing.startRotate();
        presenter.startTimeKeeping();
        // Continues from the time-keeping start time when there is one. A value of 0 means none,
        // so counting starts now.
        long start = TimeKeepingService.getStartTime();
        // Any running timer is stopped before a new one is started from that start time.
        presenter.stopTimer();
        presenter.startOnlineTimer(start == 0 ? System.currentTimeMillis() : start);
        adapter.setOnline(true);
    }

    @Override
    public void showOffline() {
        // Cleared before the timer stops, so a tick already queued on the UI thread finds online
        // false and leaves the cleared text alone.
        online = false;
        workStart.setChecked(false);
        workStart.setText("上班");
        workRing.stopRotate();
        presenter.stopTimeKeeping();
        presenter.stopTimer();
        clearOnlineTime();
        adapter.setOnline(false);
    }

    @Override
    public void showNearDrivers(List<NearDriver> drivers) {
        // Replaces the overlay's drivers, then redraws the markers from the new set.
        overlay.setDrivers(drivers);
        overlay.redraw();
    }

    @Override
    public void showDriverInfo(DriverInfo info) {
        driverName.setText(info.name);
        presenter.showAvatar(driverImg, info.head);
        driverCompany.setText(info.companyAbbreviation);
        // The balance is shown with one decimal, so 12.34 becomes "12.3".
        drawer_balance.setText(String.format(Locale.CHINESE, "%.1f", info.virtual));
        // The car name comes from carName_zhuan and falls back to carTypeName_freight. The type
        // line shows carTypeName_freight in both cases, and the car block is hidden when neither
        // name is set.
        String car = StringUtils.isNotEmpty(info.carName_zhuan) ? info.carName_zhuan : info.carTypeName_freight;
        if (StringUtils.isNotEmpty(car)) {
            carContainer.setVisibility(View.VISIBLE);
            carName.setText(car);
            cartype.setText(info.carTypeName_freight);
        } else {
            carContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshDriverInfo() {
        showDriverInfo(DriverApp.getInstance().getDriverInfo());
    }

    @Override
    public void showVoiceCount(int count) {
        // Only the count is shown here, with the action buttons hidden. The whole block is hidden
        // when the count is 0 or less.
        voiceOrderNumber.setText(String.valueOf(count));
        voiceOrderTime.setVisibility(View.GONE);
        playVoiceBtn.setVisibility(View.GONE);
        createOrderBtn.setVisibility(View.GONE);
        contractUserBtn.setVisibility(View.GONE);
        voiceCon.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A voice order given to this driver opens the voice order screen, once per order, while
     * 接收语音订单 (receiveVoiceOrder) is on.
     */
    @Override
    public void showVoiceOrder(VoiceOrder voiceOrder) {
        // Skips a null order and the id opened last. The receiveVoiceOrder preference counts as on
        // when it has never been set.
        if (voiceOrder == null || voiceOrder.id == shownVoiceOrderId
                || !AppConfig.getInstance().getPrefs().getBoolean("receiveVoiceOrder", true)) {
            return;
        }
        // Recorded before the screen is started, so a voice order load during the launch finds the
        // same id and returns.
        shownVoiceOrderId = voiceOrder.id;
        Intent intent = new Intent(this, VoiceAcceptedActivity.class);
        intent.putExtra("voiceOrder", voiceOrder);
        startActivity(intent);
    }

    @Override
    public void showAddress(String address) {
        currentAddr.setText(address);
    }

    @Override
    public void showMarker(View marker, int id, int layout) {
    }

    @Override
    public void showPayment(List<PayRecord> records, double todayTotal, double yesterdayTotal) {
        // Only the two totals are shown, each with one decimal, for example 85.0 as "85.0".
        incomeSwipeRefreshLayout.setRefreshing(false);
        work_today_money.setText(String.format(Locale.CHINESE, "%.1f", todayTotal));
        work_yesterday_money.setText(String.format(Locale.CHINESE, "%.1f", yesterdayTotal));
    }

    @Override
    public void showNotice(int count, NoticeResult noticeResult) {
        // Both bars show the same count and are made visible again, even if closeMsg or
        // closeDrawerMsg hid them before.
        workMsgNumber.setText(String.valueOf(count));
        drawerMsgNumber.setText(String.valueOf(count));
        workMsgLayout.setVisibility(View.VISIBLE);
        drawer_MsgLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNotice() {
        workMsgLayout.setVisibility(View.GONE);
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearOnlineTime() {
        encouragingWord.setText("");
    }

    /**
     * Called from the presenter's timer thread as well.
     */
    @Override
    public void showOnlineTime(final String timeInfo) {
        // Posts the update to the UI thread. online is read when the Runnable runs, so a tick
        // posted before showOffline does not overwrite the cleared text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    encouragingWord.setText(timeInfo);
                }
            }
        });
    }

    /**
     * New (status 1) and accepted (status 2) orders are each folded into one row that carries
     * their count; every other order has its own row.
     */
    @Override
    public void showHomeTasks(List<BaseOrder> orders) {
        orderSwipeRefreshLayout.setRefreshing(false);
        // Keeps the full list for moreClick. The adapter gets only the folded rows.
        this.orders = orders;
        List<BaseOrder> rows = new ArrayList<>();
        int unreceiveCount = 0;
        int unfinishedCount = 0;
        for (BaseOrder order : orders) {
            if (order.status == 1) {
                // The post-increment adds only the first order of each kind while still counting
                // all of them. For example, statuses [1, 1, 2, 3, 1] give the rows [first 1, the
                // 2, the 3] with counts 3 and 1.
                if (unreceiveCount++ == 0) {
                    rows.add(order);
                }
            } else if (order.status == 2) {
                if (unfinishedCount++ == 0) {
                    rows.add(order);
                }
            } else {
                rows.add(order);
            }
        }
        // currentLocation is null before the first fix.
        adapter.updateData(rows, unreceiveCount, unfinishedCount, currentLocation);
        // The empty message depends on the full list, not on the rows.
        noOrderOrIncome.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoTasks() {
        // An empty list clears the rows, zeroes both counts and shows the empty message.
        showHomeTasks(new ArrayList<BaseOrder>());
    }

    @Override
    public void showError() {
        orderSwipeRefreshLayout.setRefreshing(false);
        incomeSwipeRefreshLayout.setRefreshing(false);
    }

    // ---------------------------------------------------------------- OrderCallback

    @Override
    public void onSuccess(int what) {
        // Any order action's success reloads the task list, whatever its code.
        presenter.loadHomeTasks();
    }

    @Override
    public void onFailure(int what) {
        // A failure reloads the task list too, so the rows show the server's current state.
        presenter.loadHomeTasks();
    }
}
