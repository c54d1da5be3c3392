/*
 * Runs the driver-side location loop: a started Android service that drives a Baidu
 * LocationClient, filters each fix through a Lua `filter` function, and stores accepted points
 * either against the driver or against each current order. onStartCommand picks the scan interval
 * from order and driver state, restarts the client, and arms a one-shot alarm; every fix then
 * flows through onReceiveLocation, runLuaFilter and saveOrderLocations/recordOrderPoint into
 * LocationInfo rows. A connectivity receiver switches the foreground notification icon, shows or
 * broadcasts network-loss alerts, and starts UploadService when the network returns. State shared
 * across calls includes lastPos (the previous accepted Lua point), pendingLocation (a held network
 * fix) and scanSpanMs, which both the client options and the timeout timer read.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.TrackReceiver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocsJson;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LuaPos;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.dirty.DirtyReceiver;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main.MainActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.BaseActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import app.util.ApiClient;
import app.util.AppLog;
import app.util.AppUtil;
import app.util.Base64Utils;
import app.util.FileUtils;
import app.util.IoUtils;
import app.util.LocationUtils;
import app.util.TraceLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own BDLocationListener, so every fix, real or played back from assets, arrives in
 * onReceiveLocation.
 */
public class LocService extends Service implements BDLocationListener {

    //  前台服务通知的id
    public final static int FOREGROUND_NOTIFICATION_ID = 6710886;
    //  开始定位获取位置信息的广播
    public final static String ACTION_START_LOCATION = "com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_START_LOCATION";
    //  结束定位的广播
    public final static String ACTION_STOP_LOCATION = "com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_STOP_LOCATION";
//  模拟定位的广播用的intent action
    public final static String ACTION_STOP_ANALOG_LOCATION="com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_STOP_Analog_LOCATION";

    //  获取到位置信息 发送给UI的广播
    public final static String ACTION_ON_GET_LOCATION = "com.taltanix.daijia.driver.jxjncxsjdaijia.location.ON_GET_LOCATION";
    //  token过期的广播，
    public final static String ACTION_TOKEN_OUT_DATE = "com.taltanix.daijia.driver.jxjncxsjdaijia.location.TOKEN_OUT_DATE";
    //  闹钟PendingIntent的请求码
    public static final int ALARM_REQUEST_CODE = 6666;
    /**
     * Created lazily by registerScreenReceiver and kept static, so one instance is shared by all
     * service instances; this class only creates it.
     */
    public static PowerManager.WakeLock wakeLock;
    /**
     * Fetched from the application context on first use in registerScreenReceiver.
     */
    public static PowerManager powerManager;

    /**
     * Static so the static saveLocation and updateLocation can read the driver id; it is assigned
     * in the constructor, so those methods rely on a LocService having been constructed first.
     */
    private static DriverApp driverApp = null;

    /**
     * Delay before the alarm set in the ACTION_START_LOCATION branch fires.
     */
    private static final int IDLE_INTERVAL_MS = 60 * 1000;

    /**
     * 定位参数
     */
    private LocationClientOption locationOption;

    /**
     * 相关类
     */
    private LocationClient locationClient;
    /**
     * Assigned on the first showNotification call; the network receiver checks it for null before
     * cancelling notification id 0.
     */
    private NotificationManager notificationManager;
    /**
     * Read by runLuaFilter for the driver id; refreshed in onCreate and on every connectivity
     * broadcast.
     */
    private DriverInfo driverInfo;

    /**
     * 震动效果
     */
    private long[] vibratePattern = {0l, 100l, 200l, 300l};
    /**
     * 通知集合
     */
    List<Notification> notifications = null;

    /**
     * Set when connectivity is lost with an active network manager, and cleared only after the
     * reconnected broadcast is sent, so exactly one reconnect broadcast follows each loss.
     */
    private boolean networkWasLost = false;

    /**
     * Taken from the "from" extra and never null after onStartCommand; the value "application"
     * forces the bright icon and suppresses all no-network alerts.
     */
    private String startSource;  //启动来源

    /**
     * Used both for the client's scan span and for the timeout threshold in startTimeoutTimer; it
     * stays 8000 until an ACTION_START_LOCATION sets 5000, 15000 or 60000.
     */
    private int scanSpanMs = 8000;  //定位间隔(毫秒)

    /**
     * Passed as the first argument to the Lua filter; it is replaced only when a point passes, so
     * a rejected point never becomes the comparison base.
     */
    private LuaPos lastPos = null; //上一个通过过滤的点的信息

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Incremented once per timer tick, which is one second apart, so it counts seconds since
     * startTimeoutTimer last ran.
     */
    private long elapsedSeconds; //上次启动locationClient过去了多长时间.

    /**
     * Created and loaded with location.lua in onCreate; closed in onDestroy.
     */
    private org.keplerproject.luajava.LuaState luaState;  //lua调用类

    /**
     * Registered on the application context, with DriverApp.setOnline tracking whether it is
     * currently registered so it is neither registered twice nor unregistered when absent.
     */
    private TrackReceiver trackReceiver = new TrackReceiver(); //屏幕开关的广播接收器

    /**
     * Index into the played-back points; it is never reset, so a later playback resumes where the
     * last one stopped, and after a complete run a new timer cancels on its first tick.
     */
    private int pointIndex=0;  //模拟定位当前点的序号

    /**
     * A separate service that puts itself in the foreground with the same notification id and an
     * empty Notification, then stops itself right away.
     */
    public static class GrayInnerService extends Service {
        String tag = "Tag";

        @Override
        public void onCreate() {
            super.onCreate();
            TraceLog.trace(tag, "InnerService -> onCreate");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            TraceLog.trace(tag, "InnerService -> onStartCommand");
            // Shares FOREGROUND_NOTIFICATION_ID with LocService, so the notification it posts uses
            // the same slot.
            startForeground(FOREGROUND_NOTIFICATION_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Binding is not supported and fails with an exception.
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            TraceLog.trace(tag, "InnerService -> onDestroy");
            super.onDestroy();
        }
    }

    /**
     * Stores the application singleton in the static field so static helpers can use it.
     */
    public LocService() {
        driverApp = DriverApp.getInstance();
    }

    /**
     * 网络状态改变的接收器
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Ignores the broadcast when no driver is logged in (driverInfo null), so nothing changes
        // for a signed-out app.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) LocService.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                driverInfo = driverApp.getDriverInfo();
                if (driverInfo != null) {
                    if (connectivityManager != null) {
                        NetworkInfo netInfo = connectivityManager
                                .getActiveNetworkInfo();
                        // Connected branch: re-enables push when orders are running, asks
                        // UploadService to upload driver status, restores the bright icon and
                        // clears the alert notification.
                        if (netInfo != null && netInfo.isConnected()) {
                            // 网络可用
                            if (DynamicOrder.findAllRunningOrders().size() != 0) {
                                // 有执行中的订单时，确保个推已开启
                                if (!PushManager.getInstance().isPushTurnedOn(context)) {
                                    PushManager.getInstance().turnOnPush(context);
                                }
                            }
                            // Explicit class plus package make this an explicit intent to
                            // UploadService; the action tells it what to upload.
                            Intent uploadIntent = new Intent();
                            uploadIntent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.ACTION_UPLOAD_DRIVER_STATUS");
                            uploadIntent.setClass(LocService.this, UploadService.class);
                            uploadIntent.setPackage(getPackageName());
                            startService(uploadIntent);
                            // Re-posting under the fixed foreground id replaces the dark icon set
                            // while offline.
                            showForegroundNotification(LocService.this, R.mipmap.lg_launcher);
                            // Removes the no-network alert, which showNotification always posts
                            // under id 0.
                            if (notifications != null && notificationManager != null) {
                                notificationManager.cancel(0);
                            }

                            // flag 1 tells listeners of RECONNECTED_NET_ACTION that the network
                            // came back; it is sent only after a recorded loss.
                            if (networkWasLost) {
                                Intent reconnectedIntent = new Intent();
                                reconnectedIntent.setPackage(getPackageName());
                                reconnectedIntent.setAction(BaseActivity.RECONNECTED_NET_ACTION);
                                reconnectedIntent.putExtra("flag", 1);
                                context.sendBroadcast(reconnectedIntent);
                                networkWasLost = false;
                            }
                        } else {
                            // A service started with "from" = "application" shows no network-loss
                            // alerts and keeps its icon unchanged.
                            if ("application".equals(startSource)) {
                                return;
                            }
                            // Recorded so the next connected broadcast can announce the reconnect.
                            networkWasLost = true;
                            // In the background the driver gets a vibrating system notification;
                            // in the foreground an in-app broadcast (without a flag extra) is sent
                            // instead.
                            if (AppUtil.isAppInBackground(context)) {
                                showNotification(context, getString(R.string.no_net),
                                        getString(R.string.app_name) + getString(R.string.hint),
                                        getString(R.string.no_net), R.mipmap.dark_launcher, vibratePattern);
                            } else {
                                Intent netIntent = new Intent();
                                netIntent.setPackage(getPackageName());
                                netIntent.setAction(BaseActivity.RECONNECTED_NET_ACTION);
                                context.sendBroadcast(netIntent);
                            }
                            // Switches the persistent notification to the dark icon while offline.
                            showForegroundNotification(LocService.this, R.mipmap.dark_launcher);
                        }
                    } else {
                        // Same handling when no ConnectivityManager is available, except that
                        // networkWasLost is left unchanged and the in-app broadcast carries flag
                        // 0.
                        if ("application".equals(startSource)) {
                            return;
                        }
                        if (AppUtil.isAppInBackground(context)) {
                            showNotification(context, getString(R.string.no_net),
                                    getResources().getString(R.string.app_name) + getString(R.string.hint),
                                    getString(R.string.no_net), R.mipmap.dark_launcher, vibratePattern);
                        } else {
                            Intent netIntent = new Intent();
                            netIntent.setPackage(getPackageName());
                            netIntent.setAction(BaseActivity.RECONNECTED_NET_ACTION);
                            netIntent.putExtra("flag", 0);
                            context.sendBroadcast(netIntent);
                        }
                        showForegroundNotification(LocService.this, R.mipmap.dark_launcher);
                    }
                }
            }
        }
    };

    /**
     * Prepares the Lua filter before any fix can arrive, registers for connectivity changes and
     * creates the notification list.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The Lua state lives for the whole service and is reused for every fix.
        luaState = org.keplerproject.luajava.LuaStateFactory.newLuaState();
        luaState.openLibs();

        String script = readAsset("location.lua");
        // Running the script defines the global `filter` that runLuaFilter calls; without this
        // step the lookup by name would find nothing.
        luaState.LdoString(script);

        driverInfo = driverApp.getDriverInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerReceiver(networkReceiver, intentFilter); //注册网络广播接收者

        notifications = new ArrayList<>();
    }

    /**
     * Reads an asset as text via FileUtils.readBytes; returns null when the asset cannot be opened
     * or read, and closes the stream in both cases.
     */
    public String readAsset(String fileName) {
        InputStream is = null;
        try {
            is = getAssets().open(fileName);
            return FileUtils.readBytes(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                IoUtils.closeQuietly(is);
            }
        }
    }

    /**
     * Dispatches on the intent action: stop, start, or play back recorded points. A null intent or
     * action returns START_NOT_STICKY without touching state; every other path returns
     * START_STICKY.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        logLifeCycle("lifeCircle--->onStartCommand");
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        logLifeCycle("gotAction-->" + action);

        // Stored before dispatching so the network receiver and the notification choice below see
        // the latest source.
        startSource = intent.getStringExtra("from");
        logLifeCycle("from-->" + startSource);
        if (startSource == null) {
            startSource = "";
        }

        // Stopping only halts the client; the service itself stays alive unless the "exit" extra
        // is true.
        if (ACTION_STOP_LOCATION.equals(action)) {
            // 关闭定位服务
            if (locationClient != null) {
                locationClient.stop();
            }

            if (intent.getBooleanExtra("exit", false)) {
                try {
                    stopSelf();
                } catch (Exception ignored) {
                }
            }
        } else if (ACTION_START_LOCATION.equals(action)) {

            //  显示通知
            if(startSource.equals("application")) {
                // When started from the application the bright icon is used regardless of network;
                // otherwise the icon reflects current connectivity.
                showForegroundNotification(LocService.this, R.mipmap.lg_launcher);
            }else if(AppUtil.isNetworkAvailable(driverApp)){
                showForegroundNotification(LocService.this,R.mipmap.lg_launcher);
            }else{
                showForegroundNotification(LocService.this,R.mipmap.dark_launcher);
            }
            //  有订单时缩短定位间隔,并注册屏幕开关的广播接收器
            if (DynamicOrder.findAll().size() != 0) {
                // Any stored order shortens the interval to 5 seconds and registers the screen
                // receiver if it is not already registered.
                scanSpanMs = 5000;
                if(!DriverApp.isOnline()){
                    registerScreenReceiver();
                }
            } else {
                //  没有订单时,如果注册了TrackReceiver,拆除掉
                if (DriverApp.isOnline()){
                    // Unregistering can throw if the receiver is not registered on that context;
                    // the exception is swallowed and the online flag is cleared only on success.
                    try {
                        driverApp.unregisterReceiver(trackReceiver);
                        DriverApp.setOnline(false);
                    }catch (Exception ignored) {
                    }
                }
                //  司机状态为0时每分钟定位一次,否则15秒一次
                if(DriverApp.getInstance().getDriverInfo().status == 0){
                    // With no orders: status 0 gives one fix a minute, any other status one every
                    // 15 seconds.
                    scanSpanMs = 60* 1000;
                }
                else {
                    scanSpanMs = 15 * 1000;
                }
            }

            // Must follow the interval choice, since restartLocationClient reads scanSpanMs when
            // it builds the options.
            restartLocationClient();
            //  设置闹钟
            AlarmManager aManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm broadcasts DirtyReceiver.GRAY_ACTION once, IDLE_INTERVAL_MS (60 s) after
            // each start command.
            Intent grayIntent = new Intent();
            grayIntent.setAction(DirtyReceiver.GRAY_ACTION);
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
            // start command reschedules the same alarm.
            PendingIntent pi = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE,
                    grayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP fires against wall-clock time and can wake the device.
            aManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + IDLE_INTERVAL_MS, pi);

            //  模拟定位的广播
        }else if(action.equals(ACTION_STOP_ANALOG_LOCATION)){
            //  结束真正的定位程序
            if (locationClient != null) {
                locationClient.stop();
            }
            //  开一个timer模拟定位
            try {
                //  读取assert中模拟定位的数据
                final InputStream inputStream = getAssets().open("locs.json");
                // Reads locs.json from assets into a buffer sized by available(), then parses it
                // with Gson into LocsJson.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String jsonString = new String(buffer);
                //  转化为bean
                final LocsJson locsJson = new Gson().fromJson(jsonString, LocsJson.class);

                final Timer analogTimer = new Timer();
                // Feeds one recorded point every 300 ms, starting immediately, through the same
                // onReceiveLocation path as real fixes.
                analogTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancels the timer once every point in orderLocations has been sent.
                        if(pointIndex==locsJson.orderLocations.size()){
                            analogTimer.cancel();
                            return;
                        }

                        BDLocation bdLocation = new BDLocation();
                        LocPoint locPoint = locsJson.orderLocations.get(pointIndex);
                        bdLocation.setAddr(new Address.Builder()
                                .city("成都市")
                                .street("锦绣大道南段")
                                .province("四川省")
                                .build()
                        );
                        // Points whose locType is "gps" get one location type code and all others
                        // get the other.
                        bdLocation.setLocType(locPoint.locType.equals("gps")?61:161);
                        bdLocation.setRadius(locPoint.radius);
                        bdLocation.setTime(AppUtil.TimeFormatter.format(locPoint.locDate, "yyyy-MM-dd HH:mm:ss"));
                        bdLocation.setLatitude(locPoint.latitude);
                        bdLocation.setLongitude(locPoint.longitude);
                        bdLocation.setDirection(locPoint.direction);

                        // Called on the timer thread, so playback runs the filter and database
                        // writes off the main thread.
                        onReceiveLocation(bdLocation);

                        pointIndex++;
                    }
                },0,300);

            }catch (IOException e){
                e.printStackTrace();
            }
        }
        // Any handled or unrecognised action asks the system to recreate the service after it is
        // killed.
        return START_STICKY;
    }

    /**
     * 重新启动locationClient
     */
    private synchronized void restartLocationClient() {

        // Synchronized because it is called from onStartCommand and from the timeout timer's
        // thread; it always stops the running client and builds fresh options from the current
        // scanSpanMs.
        if (locationOption != null) {
            locationOption = null;
        }

        if (locationClient != null) {
            locationClient.stop();
        }

        locationOption = new LocationClientOption();

        // 设置定位模式
        // 定位模式：Battery_Saving| Hight_Accuracy| Device_Sensors
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标转系类型
        locationOption.setCoorType("bd09ll");
        //设置定位间隔
        locationOption.setScanSpan(scanSpanMs);
        //可选，设置是否需要地址信息，默认不需要
        locationOption.setIsNeedAddress(true);
        //可选，设置是否需要设备方向结果
        locationOption.setNeedDeviceDirect(true);
        //可选，忽略缓存异常
        locationOption.SetIgnoreCacheException(true);
        //可选，设置是否需要POI列表
        locationOption.setIsNeedLocationPoiList(true);

        locationOption.setProdName("em_driver");
        locationOption.setOpenGps(true);
        locationOption.setIsNeedAltitude(true);

        // The client is created once and reused; only its options are replaced on each restart.
        if (locationClient == null) {
            locationClient = new LocationClient(this);
        }

        locationClient.setLocOption(locationOption);
        // Registers this service as the listener on every restart.
        locationClient.registerLocationListener(this);

        // Starting applies the new options, so the interval changes take effect from here.
        locationClient.start();
    }

    /**
     * 设置通知
     *
     * @param context
     * @param ticker
     * @param title
     * @param text
     * @param iconId
     * @param vibratePattern
     */
    private void showNotification(Context context, String ticker, String title,
                                  String text, int iconId, long[] vibratePattern) {
        // Posts a vibrating, auto-cancelling alert under notification id 0 that opens
        // WorkActivity; each posted notification is also appended to notifications.
        notificationManager = (NotificationManager) DriverApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, WorkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
                DriverApp.getInstance(), 0, intent, 0);
        // 通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                DriverApp.getInstance());
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                iconId));
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setTicker(ticker);

        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Vibration follows the "shake" preference, which counts as on when never set.
        if (AppConfig.getInstance().getPrefs().getBoolean("shake", true)) {
            builder.setVibrate(vibratePattern);
        }
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the alert when the driver taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed id means a new alert replaces the previous one, and the network receiver cancels
        // it by this id.
        notificationManager.notify(0, notification);

        // Only appended to; the network receiver checks just that the list exists.
        notifications.add(notification);
    }

    /**
     * Puts the service in the foreground with an ongoing notification that opens MainActivity as a
     * launcher; the icon id is how callers show the network state.
     */
    private void showForegroundNotification(Context context, int iconId) {
        Intent gotoMainIntent = new Intent();
        gotoMainIntent.setClass(this, MainActivity.class);
        gotoMainIntent.setAction(Intent.ACTION_MAIN);
        gotoMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, gotoMainIntent, 0);
        // 通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                iconId));
        builder.setColor(getResources().getColor(R.color.colorPrimary));

        String title = getResources().getString(R.string.app_name);
        String text = getResources().getString(R.string.app_name) + context.getResources().getString(R.string.houtai);
        builder.setContentTitle("" + title);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        builder.setOngoing(true);
        Notification notification = builder.build();
        // Assignment replaces any flags the builder set, leaving only no-clear and ongoing-event.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        // Reusing FOREGROUND_NOTIFICATION_ID makes each call update the existing foreground
        // notification rather than add another.
        startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }


    /**
     * 是否需要刷新 token
     */
    private boolean isTokenRefreshDue() {
        // Returns false when no driver is logged in, so no refresh is attempted.
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        if (driverInfo == null) return false;
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        long refreshTime = prefs.getLong("refreshTime", 0);
        // On the first check the current time is stored as the baseline, so the first refresh
        // falls due only after a full half-period.
        if (refreshTime == 0) {
            refreshTime = System.currentTimeMillis();
            SharedPreferences.Editor edit = AppConfig.getInstance().getPrefs().edit();
            edit.putLong("refreshTime", refreshTime);
            edit.apply();
        }
        // Due once half of refreshTokenTime (in minutes) has elapsed: for refreshTokenTime 120 the
        // threshold is 120 * 60 * 1000 / 2 = 3,600,000 ms, one hour.
        return System.currentTimeMillis() - refreshTime >= driverInfo.refreshTokenTime * 60 * 1000 / 2;
    }

    /**
     * Starts a one-second watchdog that restarts the location client after no reset for more than
     * twice the scan interval.
     */
    private void startTimeoutTimer() {
        if (timer != null || timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
        // Resets the count so the window is measured from this call.
        elapsedSeconds = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds += 1;
                //  超过两倍于scanSpanMs的时间后,重启定位Client并停止计时.
                if(elapsedSeconds * 1000 > scanSpanMs * 2){
                    // With scanSpanMs 5000 the check is elapsedSeconds * 1000 > 10000, which first
                    // holds on the eleventh tick; the watchdog then cancels itself.
                    restartLocationClient();
                    timer.cancel();
                }
            }
        };
        // The first tick runs at once, so elapsedSeconds is 1 immediately after scheduling.
        timer.schedule(timerTask,0,1000);
    }

    /**
     * Entry point for every fix, real or played back: checks the token, rejects failed fixes,
     * broadcasts and caches good ones, then runs the Lua filter and storage.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // The token check runs before the null check, so even a null callback can trigger a
        // refresh request; because refreshTime changes only on a successful response, each fix
        // after the due time sends another request until one succeeds.
        if (isTokenRefreshDue()) {
            refreshToken(DriverApp.getInstance().getDriverInfo().employToken);
        }
        if (location == null)
            return;

        //定位错误
        if (location.getLongitude() == Double.MIN_VALUE || location.getLatitude() == Double.MIN_VALUE || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE || location.getLatitude() == 0 || location.getLongitude() == 0) {
            //发送广播,通知页面定位失败
            Intent intent = new Intent();
            intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.view.LOC_FAILED");
            sendBroadcast(intent);
        } else {
            // 通过一个广播 将位置信息发给主页更新位置
            broadcastLocation(location,ACTION_ON_GET_LOCATION);

            // Any coordinate equal to Double.MIN_VALUE or exactly 0 counts as a failed fix: a
            // LOC_FAILED broadcast is sent and nothing is stored.
            String city;
            // For these municipalities the province is used as the city. A fix without an
            // address has no province.
            if (location.getProvince() != null && (location.getProvince().contains("北京") || location.getProvince().contains("天津") || location.getProvince().contains("重庆") || location.getProvince().contains("上海"))) {
                // For Beijing, Tianjin, Chongqing and Shanghai the province name is stored as the
                // city, e.g. a province containing "上海" stores that province string.
                city = location.getProvince();
            } else {
                city = location.getCity();
            }
            // The city is stored Base64-encoded under "city" on every good fix.
            SharedPreferences prefs = AppConfig.getInstance().getPrefs();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("city", Base64Utils.encode(city));
            edit.apply();

            // Schedules the status upload before the Lua filter runs, so it happens even for
            // points the filter later rejects.
            driverApp.scheduleUploadStatus();

            driverApp.setBdLocation(location);

            // Storage happens only here, after the broadcast and caching above, so the UI sees
            // points that the filter may still reject.
            runLuaFilter(location);
        }
    }

    /**
     * Calls Lua `filter(previous, current)` with previous as nil on the first point, and stores
     * the point only if the returned value is true.
     */
    private void runLuaFilter(BDLocation location) {

        LuaPos pos = LuaPos.fromLocation(location);  //当前点的信息

        //调用lua,返回的结果放在result中
        luaState.getField(org.keplerproject.luajava.LuaState.LUA_GLOBALSINDEX, "filter");
        // Pushing nil keeps the argument count at two when no earlier point has passed.
        if (lastPos == null) {
            luaState.pushNil();
        } else {
            luaState.pushJavaObject(lastPos);    //    参数一,上一个点的信息
        }

        luaState.pushJavaObject(pos);  //参数二,这个点的信息。
        // Two arguments, one result; the function must already be on the stack below them, which
        // the getField above ensures.
        luaState.call(2, 1); //传输两个参数，1个返回值
        // Pops the call's result into the global `result` so it can be read back as a LuaObject.
        luaState.setField(org.keplerproject.luajava.LuaState.LUA_GLOBALSINDEX, "result");
        org.keplerproject.luajava.LuaObject isValidObj = luaState.getLuaObject("result");

        //写点日志
        writeLog("收到定位信息：\n"+ describeLocation(location));

        //判断结果 是否通过过滤
        if (isValidObj.getBoolean()) {
            // Only an accepted point becomes the previous point for the next call.
            lastPos = pos;
            AppLog.debug("bd_loc", "true");
            // Storage works on an android.location.Location from here on, so provider and accuracy
            // come from LocationUtils's conversion.
            Location androidLocation = LocationUtils.toAndroidLocation(location);

            //查找订单
            List<DynamicOrder> orders = DynamicOrder.findAll();
            // With stored orders the point is tied to each order; without them a single
            // driver-only row is inserted once and then updated in place.
            if (orders != null && orders.size() > 0) {
                //此方法内会每次更新最新的点到数据库中，
                saveOrderLocations(androidLocation, orders);

                //写点日志
                writeLog("通过了Lua脚本，并且有执行中的订单 \n");

            } else {
                //写点日志
                writeLog("通过了Lua脚本，没有执行中的订单 \n");

                //  没有执行中的订单,查询本地数据库里是否存在司机的点
                LocationInfo locationInfo = LocationInfo.findOneByDriverId(driverInfo.id);
                //  不存在,插入一条
                if (locationInfo == null) {
                    // First accepted point with no orders inserts a row with no order fields.
                    saveLocation(androidLocation, null);
                }
                //  存在, 更新位置
                else {
                    // Later points overwrite the same row by its locationID, so only the latest
                    // position is kept.
                    updateLocation(androidLocation, locationInfo.locationID);
                }
            }
        } else {
            //写点日志
            writeLog("没有通过Lua脚本 \n");

            AppLog.debug("bd_loc", "false");
        }
    }

    /**
     * 用于写日志在日志中记录经纬度
     *
     * @param location
     * @return
     */
    public String describeLocation(BDLocation location) {
        // Builds a multi-line "key:value" dump for the point log; a null location gives an empty
        // string.
        if (location == null) {
            return "";
        } else {
            String content = "";
            content += "lng:"+location.getLongitude() + "\n";
            content += "lat:"+location.getLatitude() + "\n";
            content += "radius:"+location.getRadius()+"\n";
            content += "time:"+location.getTime()+"\n";
            content += "locType:"+location.getLocType()+"\n";
            content += "speed:"+location.getSpeed()+"\n";
            content += "direction:"+location.getDirection()+"\n";
            return content;
        }
    }


    /**
     * 记录经纬度到txt中
     */
    private void writeLog(String logString){
        // Passes the text to FileUtils.saveToExternal under "xiaoka/point.txt"; an IOException is
        // only printed, so logging never interrupts the location flow.
        try {
            FileUtils.saveToExternal(this,"xiaoka", "point.txt", logString);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否为网络定位
     *
     * @param location
     * @return
     */
    private boolean isNetworkLocation(Location location) {
        // True only when the provider string equals LocationManager.NETWORK_PROVIDER.
        String provider = location.getProvider();
        if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将定位信息发送到主页去
     * @param location
     */
    private void broadcastLocation(BDLocation location,String action){
        // Package-restricted broadcast carrying the BDLocation under "params_location".
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        intent.putExtra("params_location", location);
        sendBroadcast(intent);
    }


    /**
     * A network fix held back because the order's last stored point came from GPS; it is decided
     * on the next fix by saveOrderLocations.
     */
    private Location pendingLocation;//待审判的定位点

    /**
     * @param location
     * @param orders
     */
    private void saveOrderLocations(Location location, List<DynamicOrder> orders) {
        // Cleared at the end only if no order held the current point back, so a held fix survives
        // into the next call.
        boolean isUseCurrent = true;
        //存储此点到数据库
        if (0 == driverApp.getDriverId())
            return;
        // Each order is handled with its own last stored point; orders with no points yet only get
        // a first point when subStatus is 3.
        for (DynamicOrder order : orders) {
            //查找当前司机、当前订单上一个点
            LocationInfo mLocationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(driverApp.getDriverId(), order.orderId, order.orderType);
            // Case 1: last stored point was GPS and this fix is network, so this fix is held as
            // pendingLocation instead of being stored.
            if (mLocationInfo != null) {
                if (mLocationInfo.locType.equals("gps") && isNetworkLocation(location)) {
                    pendingLocation = location;
                    isUseCurrent = false;
                    writeLog("这个点进入了待审判队列\n\n");
                } else if (pendingLocation != null && !isNetworkLocation(location)) {
                    // Case 2: a held fix exists and this fix is not network; the held fix is
                    // stored first only if the angle test accepts it, then this fix is stored.
                    if (isTurningPoint(mLocationInfo, pendingLocation, location)) {
                        writeLog("上个点通过了审判\n");
                        recordOrderPoint(mLocationInfo, order, pendingLocation);
                        writeLog("上个点开始插入数据库\n");
                        // Re-reads the last point after storing the held fix, so the distance for
                        // this fix is measured from the held fix rather than the older point.
                        mLocationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(driverApp.getDriverId(), order.orderId, order.orderType);
                        recordOrderPoint(mLocationInfo, order, location);
                        writeLog("这个点开始插入数据库\n\n");
                    } else {
                        writeLog("上个点没通过审判\n");
                        recordOrderPoint(mLocationInfo, order, location);
                        writeLog("这个点开始插入数据库\n\n");
                    }
                } else if (pendingLocation != null && isNetworkLocation(location)) {
                    // Case 3: a held fix exists and this fix is also network, so both are stored
                    // in order, the held one first.
                    writeLog("这个点不是gps，上个点是待审判，则两个都通过 开始插入上个点\n");
                    recordOrderPoint(mLocationInfo, order, pendingLocation);
                    mLocationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(driverApp.getDriverId(), order.orderId, order.orderType);
                    writeLog("这个点不是gps，上个点是待审判，则两个都通过 开始插入这个点\n\n");
                    recordOrderPoint(mLocationInfo, order, location);

                } else {
                    // Case 4: no held fix and no GPS-to-network switch, so this fix is stored
                    // directly.
                    writeLog("正常插入数据库\n\n");
                    recordOrderPoint(mLocationInfo, order, location);
                }
            } else {
                // 该订单还没有点,subStatus为3时保存当前点
                if (order.subStatus == 3) {
                    // The first point of an order is stored only while subStatus is 3; other
                    // statuses start storing once a previous point exists.
                    saveLocation(location, order);
                }
            }
        }

        // When any order held this fix back, pendingLocation keeps it for the next call.
        if (isUseCurrent) {
            pendingLocation = null;
        }
    }

    /**
     * @param info
     * @param order
     * @param location
     */
    private void recordOrderPoint(LocationInfo info, DynamicOrder order, Location location) {
        // subStatus 3 stores a point and adds to mileage only when it is at least 30 m from the
        // last one: 25 m is dropped, 42 m adds 42 to mileage and is saved. subStatus 5 always
        // stores; any other status stores nothing.
        if (order.subStatus == 3) {
            double distance = DistanceUtil.getDistance(new LatLng(info.latitude, info.longitude),
                    new LatLng(location.getLatitude(), location.getLongitude()));
            if (distance >= 30) {
                order.mileage += distance;
                order.updateMileage();
                // 距离足够时才插入数据库
                saveLocation(location, order);
            }
        } else if (order.subStatus == 5) {
            saveLocation(location, order);
        }
    }


    /**
     * @param info
     * @param pendingLocation
     * @param location
     * @return
     */
    private boolean isTurningPoint(LocationInfo info, Location pendingLocation, Location location) {
        // A is the last stored point, B the held fix, C the current fix; the angle at B comes from
        // the law of cosines.
        LatLng A = new LatLng(info.latitude, info.longitude);
        LatLng B = new LatLng(pendingLocation.getLatitude(), pendingLocation.getLongitude());
        LatLng C = new LatLng(location.getLatitude(), location.getLongitude());
        double AB = DistanceUtil.getDistance(A, B);
        double BC = DistanceUtil.getDistance(B, C);
        double AC = DistanceUtil.getDistance(A, C);
        // Collinear points with AB = 100, BC = 100, AC = 200 give cos = -1, 180°; returning to A
        // (AC = 0) gives cos = 1, 0°. If B coincides with A or C the ratio is not finite, acos
        // yields NaN, and the method returns false.
        double angle = Math.acos((AB * AB + BC * BC - AC * AC) / (2 * AB * BC)) * 180 / Math.PI;
        // Accepts angles from 90° to 180°, i.e. the held fix does not make the path double back
        // sharply.
        if (angle >= 90 && angle <= 180) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存司机点信息到数据库
     *
     * @param location
     */
    public static void saveLocation(Location location, DynamicOrder order) {
        // Inserts a new row with the driver id, position, speed, accuracy, bearing, provider and
        // time, marked not yet uploaded.
        LocationInfo info = new LocationInfo();
        info.driverID = driverApp.getDriverId();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.speed = location.getSpeed();
        info.radius = location.getAccuracy();
        info.direction = location.getBearing();
        info.locType = location.getProvider();
        info.locDate = location.getTime();
        info.isUploaded = false;
        // Without an order, orderId, orderType and isNeedUpload keep LocationInfo's defaults; with
        // one, isNeedUpload is true only for subStatus 3.
        if (order != null) {
            info.orderId = order.orderId;
            info.orderType = order.orderType;
            if (order.subStatus == 3) {
                info.isNeedUpload = true;
            } else {
                info.isNeedUpload = false;
            }
        }
        // save() inserts a new row each call; updateLocation is the path that overwrites an
        // existing one.
        info.save();
    }

    /**
     * Builds a fresh LocationInfo with the given locationID and calls update(), writing the same
     * fields as saveLocation but without order fields.
     */
    public static void updateLocation(Location location, long id) {
        LocationInfo info = new LocationInfo();
        info.locationID = id;
        info.driverID = driverApp.getDriverId();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.speed = location.getSpeed();
        info.radius = location.getAccuracy();
        info.direction = location.getBearing();
        info.locType = location.getProvider();
        info.locDate = location.getTime();
        info.isUploaded = false;
        info.update();
    }


    /**
     * Releases what onCreate and the start paths acquired: the connectivity receiver, the running
     * client, the Lua state, and the foreground notification.
     */
    @Override
    public void onDestroy() {
        // Paired with the registerReceiver in onCreate.
        unregisterReceiver(networkReceiver);
        if (locationClient != null) {
            locationClient.stop();
        }
        if (luaState != null && !luaState.isClosed()) {
            luaState.close();
        }
        // true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Started only, never bound; a null binder refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 刷新 token
     */
    public void refreshToken(final String token) {
        // Sends an asynchronous refresh request through Retrofit; the result is handled on
        // callback.
        ApiService api = ApiClient.create(ApiService.class);
        Call<NormalBody> normalBodyCall = api.refresh(token);
        normalBodyCall.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Any non-200 response goes to the empty failure handler, so refreshTime stays
                // unchanged and the next fix retries.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                // Code 0 stores the current time as the new baseline for isTokenRefreshDue.
                if (body.code == 0) {
                    SharedPreferences.Editor edit = AppConfig.getInstance().getPrefs().edit();
                    edit.putLong("refreshTime", System.currentTimeMillis());
                    edit.apply();
                } else if (body.code == -2 || body.code == -3) {
//                token 无效或者过期
                    Intent intent = new Intent();
                    // Codes -2 and -3 broadcast ACTION_TOKEN_OUT_DATE and stop this service; any
                    // other code changes nothing.
                    intent.setAction(LocService.ACTION_TOKEN_OUT_DATE);
                    sendBroadcast(intent);
                    stopSelf();
                }
            }

            // Failures are ignored; the retry comes from the next fix's isTokenRefreshDue check.
            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
            }
        });
    }

    /**
     * Registers trackReceiver for screen on/off on the application context and sets the online
     * flag that onStartCommand checks before registering or unregistering.
     */
    private void registerScreenReceiver() {
        if (powerManager == null) {
            powerManager = (PowerManager) driverApp.getSystemService(Context.POWER_SERVICE);
        }
        if (wakeLock == null) {
            // A partial wake lock keeps the CPU running with the screen off; it is created once
            // and reused.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
        }
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		driverApp.registerReceiver(trackReceiver,intentFilter);
        // Must follow the registration so the flag reflects that trackReceiver is registered.
        DriverApp.setOnline(true);
    }

    /**
     * Logs service lifecycle steps under the "serviceLifeCircle" tag.
     */
    private void logLifeCycle(String s){
        AppLog.debug("serviceLifeCircle",s);
    }
}
