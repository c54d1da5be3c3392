/*
 * Robolectric tests for the driver's location path and for speech. Each test logs in against the
 * test server and starts the location service. runStartedServices plays the system's part: for
 * each intent the app passed to startService, it creates LocService or UploadService. The driving
 * test advances the main looper in 5 s steps through drive, so each step yields one fix. It then
 * checks the stored points, mileage, fare, broadcasts, the upload alarm and the server's copy of
 * the track. Other tests cover token refresh, rejected fixes, loss and return of the network, the
 * keep-alive alarm and which engine speaks a text.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HomeResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.OrderPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.PlayMusicService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.UploadService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WCActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.driver.callback.OrderCallback;
import app.util.ApiClient;
import app.util.OrderFareCalculator;
import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 location tracking (LocService over the location stand-in walking stubs/track.txt, the Lua
 * filter, UploadService, the keep-alive alarm) and J18 speech through the TTS stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * The Robolectric application. Its shadow records the started services and sent broadcasts
     * that the helpers below read.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before anything else so that the logins and API calls in every test have a server
        // to reach.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the location and phone code paths run in every test without
        // permission prompts.
        shadowOf(app).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
    }

    /**
     * Logs in, stores the driver's orders as the work screen does from indexOrders (order, fare
     * windows, dynamic state) and starts order 2002's drive from a screen (server status 4,
     * subStatus 3), with the given metres already driven.
     */
    private void driving2002(double mileageSoFar) throws Exception {
        TestSupport.login("13800000001", "123456");
        String token = DriverApp.getInstance().getDriverInfo().employToken;
        // indexOrders returns the driver's tasks as a JSON body; code 0 is success, and the server
        // message is printed if the code is anything else.
        NormalBody body = ApiClient.create(ApiService.class).indexOrders(token).execute().body();
        assertEquals(body.message, 0, body.code);
        // Each task is stored twice: once as the order, and once as a DynamicOrder that carries
        // the running mileage. Later fixes and the fare therefore start from mileageSoFar, for
        // example 4800 m in the driving test.
        for (DJOrder o : new Gson().fromJson(body.data, HomeResult.class).daijiaTasks) {
            o.saveOrder();
            DynamicOrder dynamic = new DynamicOrder();
            dynamic.orderId = o.orderId;
            dynamic.orderType = "daijia";
            dynamic.shouldCash = o.shouldCash;
            dynamic.mileage = mileageSoFar;
            dynamic.saveOrder();
        }
        WCActivity screen = Robolectric.buildActivity(WCActivity.class).setup().get();
        // The callback ignores every event; whether the trip started is judged only by the stored
        // subStatus.
        new OrderPresenter(new OrderCallback() {
            public void showLoading() { }
            public void hideLoading() { }
            public void onSuccess(int what) { }
            public void onFailure(int what) { }
        }, 0).startTrip(screen, DynamicOrder.findByIDAndType(2002L, "daijia"), "daijia");
        // startTrip completes asynchronously, so the test waits for the stored subStatus to become
        // 3.
        TestSupport.await(() -> DynamicOrder.findByIDAndType(2002L, "daijia").subStatus == 3);
    }

    /** Runs the services the app asked to start (location, status upload), as the system would. */
    private LocService runStartedServices(LocService loc) {
        // Pops started intents until none remain. Intents started while earlier ones are handled
        // are picked up by the same loop.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo target = app.getPackageManager().resolveService(i, 0);
            // Resolved through the package manager because an intent may name only an action. An
            // intent that resolves to nothing gives a null class and is skipped.
            String cls = target == null ? null : target.serviceInfo.name;
            if (LocService.class.getName().equals(cls)) {
                // One LocService instance is kept across calls so that its state carries over. It
                // is created only when the caller passed none.
                if (loc == null) {
                    loc = Robolectric.buildService(LocService.class, i).create().get();
                }
                // onStartCommand is called again for each intent, as repeated startService calls
                // would reach one running service.
                loc.onStartCommand(i, 0, 1);
            } else if (UploadService.class.getName().equals(cls)) {
                // UploadService gets a new instance for every intent, created and started in one
                // go.
                Robolectric.buildService(UploadService.class, i).create().startCommand(0, 1);
            }
        }
        // Returns the LocService in use, or null if none was passed in and none was started.
        return loc;
    }

    /** Lets the location stand-in hand out the given number of fixes, one per 5 s scan span. */
    private void drive(LocService loc, int fixes) {
        for (int i = 0; i < fixes; i++) {
            // 5000 ms of main-looper time is one scan span, which yields one fix. For 16 fixes the
            // looper moves 80 s in total.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
            // A fix can start further services (upload, location), so the queue is drained after
            // each step.
            runStartedServices(loc);
            // Leaves time for background work caused by the fix to finish before the next step.
            TestSupport.idle(100);
        }
    }

    @Test
    public void fixesAlongTheTrackRaiseMileageAndFareAndTheTrackIsUploaded() throws Exception {
        // Starting at 4800 m means the 600+ m driven below takes the order past 5 km, where the
        // fare assertion expects a rise.
        driving2002(4800);
        // Fare computed from the stored order before any fix, kept for comparison.
        double fareBefore = new OrderFareCalculator(2002L, "daijia").shouldCash;
        DriverApp.getInstance().startLocationService();
        LocService loc = runStartedServices(null);
        drive(loc, 16);

        // every fix of the track (about 44 m apart) is kept as a point of the order
        List<LocationInfo> points = LocationInfo.queryOrderLocs(1001L, 2002L, "daijia");
        // One stored point per fix: 16 fixes give 16 points, so none was filtered out.
        assertEquals(16, points.size());
        // Sums the same point-to-point distances the order's mileage should have grown by. Fifteen
        // gaps of about 44 m come to roughly 660 m.
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += DistanceUtil.getDistance(new LatLng(points.get(i - 1).latitude, points.get(i - 1).longitude),
                    new LatLng(points.get(i).latitude, points.get(i).longitude));
        }
        assertTrue(metres > 600);
        DynamicOrder order = DynamicOrder.findByIDAndType(2002L, "daijia");
        // Mileage must be the starting 4800 m plus exactly that sum, within 0.01 m; for example
        // 4800 + 660 gives about 5460.
        assertEquals(4800 + metres, order.mileage, 0.01);
        // past 5 km the distance step of the fare rule applies
        assertTrue(new OrderFareCalculator(2002L, "daijia").shouldCash > fareBefore);
        // At least one location broadcast must have been sent for screens to follow the fix.
        assertNotNull(shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> LocService.ACTION_ON_GET_LOCATION.equals(i.getAction())).findFirst().orElse(null));

        // the status upload the last fixes scheduled sends the points waiting for upload
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Service alarms are the scheduled status upload. Each must lie in the future, and each is
        // fired directly instead of waiting for its time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && alarm.operation.isService()) {
                assertTrue(alarm.triggerAtTime > SystemClock.elapsedRealtime());
                alarms.fireAlarm(alarm);
            }
        }
        // The fired alarm started UploadService; draining the queue runs it.
        runStartedServices(loc);
        // The upload is asynchronous, so the test waits until every stored point is flagged as
        // uploaded.
        TestSupport.await(() -> LocationInfo.queryOrderLocs(1001L, 2002L, "daijia").stream().allMatch(p -> p.isUploaded));
        // The server state is shared with the server's threads, so it is read under its lock.
        synchronized (StubServer.state()) {
            JsonArray track = TestSupport.serverOrder(2002).getAsJsonArray("track");
            assertEquals(16, track.size());
            // The 16th uploaded point matches the last stored point, and the driver's own record
            // on the server was moved to that latitude as well.
            assertEquals(points.get(15).latitude, track.get(15).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
            assertEquals(points.get(15).latitude, TestSupport.serverRecord("drivers", "id", 1001).get("lat").getAsDouble(), 1e-9);
        }
    }

    @Test
    public void tokenRefreshRenewsAValidTokenAndAnExpiredOrSupersededOneEndsTheSession() {
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        // A refresh time half an hour old makes a refresh due. The stored time moving past this
        // value later proves a refresh ran.
        long halfAnHourAgo = System.currentTimeMillis() - 30 * 60 * 1000;
        prefs.edit().putLong("refreshTime", halfAnHourAgo).apply();
        LocService loc = locating();
        WCActivity screen = Robolectric.buildActivity(WCActivity.class).setup().get();
        TestSupport.await(() -> prefs.getLong("refreshTime", 0) > halfAnHourAgo);
        // A valid token was renewed, so the driver stays logged in.
        assertTrue(prefs.getBoolean("isLogin", false));

        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        // An expired token with the refresh due again: within 15 s the driver must be logged out,
        // LocService must stop itself, and the out-of-date toast must show.
        info.employToken = "tok-expired";
        info.saveOrUpdate();
        prefs.edit().putLong("refreshTime", halfAnHourAgo).apply();
        // 15 s of main-looper time lets the service's next periodic check run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        TestSupport.await(() -> !prefs.getBoolean("isLogin", true));
        assertTrue(shadowOf(loc).isStoppedBySelf());
        assertEquals(screen.getString(R.string.login_out_date), TestSupport.toast());

        // a token superseded by a later login ends it too
        loc.onDestroy();
        // isLogin and the due refresh time are restored, so the later logout can only come from
        // the superseded token.
        prefs.edit().putBoolean("isLogin", true).putLong("refreshTime", halfAnHourAgo).apply();
        info.employToken = "tok-old";
        info.saveOrUpdate();
        Robolectric.buildActivity(WCActivity.class).setup();
        // A fresh LocService (runStartedServices gets null) runs the refresh with the old token.
        DriverApp.getInstance().startLocationService();
        runStartedServices(null);
        TestSupport.await(() -> !prefs.getBoolean("isLogin", true));
    }

    /** Logs in and starts the location service as the app does, with no order to drive. */
    private LocService locating() {
        TestSupport.login("13800000001", "123456");
        DriverApp.getInstance().startLocationService();
        LocService loc = runStartedServices(null);
        // 100 ms of looper time lets the first fix arrive, so callers find a stored driver point.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return loc;
    }

    /**
     * Builds a fix with a position, an accuracy radius, a location type and an address, to feed
     * the listener directly. The address names the city that the weather check in the next test
     * expects.
     */
    private static BDLocation fix(double lat, double lng, float radius) {
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setRadius(radius);
        location.setLocType(161);
        location.setAddr(new Address.Builder().province("四川省").city("成都市").street("人民南路").build());
        return location;
    }

    /**
     * Action the network receiver broadcasts on loss and on return. Its flag extra is -1 on loss
     * and 1 on return.
     */
    private static final String RECONNECTED_NET = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.RECONNECTED_NET";

    /**
     * The most recent broadcast; this throws if nothing was sent.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void withoutAnOrderTheDriverPointIsKeptCurrentAndBadFixesAreDropped() {
        LocService loc = locating();
        LocationInfo first = LocationInfo.findOneByDriverId(1001L);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        LocationInfo second = LocationInfo.findOneByDriverId(1001L);
        // With no order, the fixes of 15 s keep updating one driver row with the same id instead
        // of adding rows.
        assertEquals(first.locationID, second.locationID);
        assertEquals(30.657001, second.latitude, 1e-9);

        // A fix at 0,0 is broadcast as LOC_FAILED.
        loc.onReceiveLocation(fix(0, 0, 10));
        assertEquals("com.taltanix.daijia.driver.jxjncxsjdaijia.view.LOC_FAILED", lastBroadcast().getAction());
        // A fix with an 800 m radius is still broadcast, but it is not stored: the driver row
        // keeps its previous latitude.
        loc.onReceiveLocation(fix(30.6, 104.0, 800));
        assertEquals(LocService.ACTION_ON_GET_LOCATION, lastBroadcast().getAction());
        assertEquals(30.657001, LocationInfo.findOneByDriverId(1001L).latitude, 1e-9);

        // the weather of the city the fix names (成都市)
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The weather screen loads the weather for the fix's city asynchronously, so the test
        // waits for the temperature text.
        TestSupport.await(() -> "28°".equals(((TextView) weather.findViewById(R.id.today_temperature)).getText().toString()));

        // a GPS fix without an address (no network) is taken all the same
        BDLocation bare = new BDLocation();
        // This fix has only a latitude and longitude set, with no address, radius or type.
        bare.setLatitude(30.6571);
        bare.setLongitude(104.0658);
        loc.onReceiveLocation(bare);
        assertEquals(LocService.ACTION_ON_GET_LOCATION, lastBroadcast().getAction());
    }

    @Test
    public void aStoppedServiceGetsNoMoreFixes() {
        LocService loc = locating();
        // Destroyed before counting, so any later growth of the count would be a fix delivered
        // after the service stopped.
        loc.onDestroy();
        long fixes = fixesBroadcast();
        // Three minutes of looper time would cover many 5 s scans if fixes were still arriving.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(fixes, fixesBroadcast());
    }

    private long fixesBroadcast() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> LocService.ACTION_ON_GET_LOCATION.equals(i.getAction())).count();
    }

    @Test
    public void replayWalksTheRecordedTrack() {
        LocService loc = locating();
        // stopAnalogLocation starts a service intent, which is handed to the same LocService. The
        // driver point must then reach a latitude taken from the recorded track.
        DriverApp.getInstance().stopAnalogLocation();
        runStartedServices(loc);
        TestSupport.await(() -> Math.abs(LocationInfo.findOneByDriverId(1001L).latitude - 30.56925) < 1e-9);
    }

    @Test
    public void losingTheNetworkIsToldToTheScreensAndItsReturnAnnouncedOnceAndUploads() {
        locating();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wi-Fi is reported as disconnected, then the connectivity broadcast is sent as the system
        // would send it.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        Intent lost = lastBroadcast();
        assertEquals(RECONNECTED_NET, lost.getAction());
        // Flag -1 tells the screens the network was lost.
        assertEquals(-1, lost.getIntExtra("flag", -1));

        // Cleared so that the next started service is one that the reconnect caused.
        shadowOf(app).clearStartedServices();
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        Intent back = lastBroadcast();
        assertEquals(RECONNECTED_NET, back.getAction());
        assertEquals(1, back.getIntExtra("flag", -1));
        // Getting the network back starts UploadService to send what is waiting.
        assertEquals(UploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second broadcast while still connected adds no RECONNECTED_NET. The last broadcast
        // stays the test's own, so the return is announced once.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(ConnectivityManager.CONNECTIVITY_ACTION, lastBroadcast().getAction());

        // in the background the loss is an alert, which does not vibrate with 震动提醒 off
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(behind));
        AppConfig.getInstance().getPrefs().edit().putBoolean("shake", false).apply();
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // With shake off, notification 0 carries no vibrate pattern.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).vibrate);
    }

    @Test
    public void theKeepAliveAlarmRestartsLocationOnlyWhileOrdersAreStored() throws Exception {
        locating();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm keepAlive = null;
        // The keep-alive is the broadcast alarm that starting location scheduled; if several
        // exist, the last one found is used.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && alarm.operation.isBroadcast()) {
                keepAlive = alarm;
            }
        }
        assertNotNull(keepAlive);
        shadowOf(app).clearStartedServices();
        // With no order stored, the alarm must start no service.
        alarms.fireAlarm(keepAlive);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // Once any order is stored, the same alarm must start location again.
        DynamicOrder order = new DynamicOrder();
        order.orderId = 2002;
        order.orderType = "daijia";
        order.saveOrder();
        // The alarm's PendingIntent is sent directly to deliver the same broadcast a second time.
        keepAlive.operation.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(LocService.ACTION_START_LOCATION, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void speakUsesTheCloudEngineOnWifiOr4gAndTheOfflineOneOtherwise() {
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wi-Fi goes to one engine; a UMTS mobile link and no network at all go to the other. Each
        // engine logs "speak: " plus the text under its own tag.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DriverApp.getInstance().speak("开始服务");
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        DriverApp.getInstance().speak("到达目的地");
        net.setActiveNetworkInfo(null);
        DriverApp.getInstance().speak("网络已断开");
        assertEquals(Arrays.asList("speak: 开始服务"), spoken("IflytekTts"));
        assertEquals(Arrays.asList("speak: 到达目的地", "speak: 网络已断开"), spoken("BaiduTts"));

        // While music is marked as playing, stopAllSpeech must also send the stop-play intent. The
        // flag is reset at once so other tests do not see it set.
        PlayMusicService.isPlaying = true;
        DriverApp.getInstance().stopAllSpeech();
        PlayMusicService.isPlaying = false;
        List<Intent> started = shadowOf(app).getAllStartedServices();
        assertEquals("com.taltanix.daijia.driver.jxjncxsjdaijia.paly.ACTION_STOP_PLAY",
                started.get(started.size() - 1).getAction());
    }

    /**
     * Collects the texts logged under the tag. An entry of "speak: " with no text is skipped.
     */
    private static List<String> spoken(String tag) {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith("speak: ") && !item.msg.equals("speak: ")) {
                texts.add(item.msg);
            }
        }
        return texts;
    }
}
