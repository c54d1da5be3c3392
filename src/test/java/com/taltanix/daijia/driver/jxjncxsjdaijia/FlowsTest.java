/*
 * Robolectric tests that drive the zhuanche, freight and errand flow screens from accepting an
 * order to settling it, against a stub server and the app's local database. setUp logs a driver in
 * through the work screen and waits until the orders are stored locally; each test then opens a
 * flow screen with the order's extras, clicks or slides through it, and checks both the local
 * subStatus and the server's status after each step. The settle steps confirm the settle dialog,
 * open the settle screen from the intent the flow started, and settle until the order is gone
 * locally. Every read or write of the stub server's JSON state holds the lock on
 * StubServer.state().
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SettleActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import database.DatabaseManager;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverOrder;
import static org.robolectric.Shadows.shadowOf;

/** J12 ZC, J13 HY and J14 PT flows: from accepting a new order to the settle screen. */
@RunWith(RobolectricTestRunner.class)
public class FlowsTest {

    @Before
    public void setUp() {
        // The stub server is set up before any screen opens, so the work screen built below has a
        // server to talk to.
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // Location, phone and storage permissions are granted up front, so screens that check them
        // at runtime find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
        // GPS is reported as enabled, so flows that look at the location provider can go on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the work screen stores the driver's orders, as it does before its list opens a flow
        Robolectric.buildActivity(WorkActivity.class, TestSupport.login("13800000001", "123456")).setup();
        // Tests open orders 5001, 4001 and 3001 straight from the database, so setUp blocks until
        // all three are stored under their types.
        TestSupport.await(() -> DynamicOrder.findByIDAndType(5001L, "freight") != null
                && DynamicOrder.findByIDAndType(4001L, "errand") != null
                && DynamicOrder.findByIDAndType(3001L, "zhuanche") != null);
    }

    @Test
    public void zhuancheOrderFromAcceptToSettle() {
        // Order 3001 starts unaccepted: the title is wei_jie_dan and, unlike order 3002, it shows
        // no voice-memo button.
        Activity flow = open(ZCFlowActivity.class, 3001, "zhuanche");
        assertEquals(flow.getString(R.string.wei_jie_dan), text(flow, R.id.begin_title));
        assertFalse(flow.findViewById(R.id.play_voice).isShown());

        click(flow, R.id.jiedan);
        // Accepting is asynchronous, so the test awaits local subStatus 0; the server then has
        // status 2.
        TestSupport.await(() -> subStatus(3001, "zhuanche") == 0);
        assertEquals(2, serverStatus(3001));
        assertVisible(flow, R.id.to_appointment);

        // This step is local only: subStatus becomes 1 at once, without waiting on the server.
        click(flow, R.id.to_appointment);
        assertEquals(1, subStatus(3001, "zhuanche"));
        assertVisible(flow, R.id.slider);

        // Sliding to the end marks arrival: subStatus 7 locally and status 3 on the server.
        slide(flow.findViewById(R.id.slider));
        TestSupport.await(() -> subStatus(3001, "zhuanche") == 7);
        assertEquals(3, serverStatus(3001));
        assertVisible(flow, R.id.not_time_layout);
        // the order is booked 40 min ahead: no waiting yet
        click(flow, R.id.start_click_wait);
        // The refusal is a toast only; subStatus stays at 7.
        assertEquals(flow.getString(R.string.not_time_cant_wait), TestSupport.toast());
        assertEquals(7, subStatus(3001, "zhuanche"));

        // Setting off moves subStatus to 3 and the server to 4.
        click(flow, R.id.start_click_go);
        TestSupport.await(() -> subStatus(3001, "zhuanche") == 3);
        assertEquals(4, serverStatus(3001));
        assertVisible(flow, R.id.go_layout);

        // A midway wait toggles subStatus 3 to 5 and the wait button takes it back from 5 to 3.
        click(flow, R.id.go_layout);
        assertEquals(5, subStatus(3001, "zhuanche"));
        assertEquals(flow.getString(R.string.midway_wait), text(flow, R.id.begin_title));
        click(flow, R.id.wait_layout_btn);
        assertEquals(3, subStatus(3001, "zhuanche"));

        // the meter adjustment (+1 km, +10 yuan) is part of what the server books
        assertTrue(flow.findViewById(R.id.to_cheating).performLongClick());
        click(flow, R.id.mileage_add);
        click(flow, R.id.fee_add);
        click(flow, R.id.sure_to_change);
        // go_settle only opens the confirm dialog; assertSettleOpens confirms it and checks the
        // settle intent.
        click(flow, R.id.go_settle);
        settleOnScreen(assertSettleOpens(flow, "zhuanche", 3001), 3001, "zhuanche");
    }

    @Test
    public void freightOrderConfirmsCargoAtEachStop() {
        // The freight order starts unaccepted, and its accept button is jiedan_btn rather than the
        // zhuanche screen's jiedan.
        Activity flow = open(HYFlowActivity.class, 5001, "freight");
        assertEquals(flow.getString(R.string.wei_jie_dan), text(flow, R.id.begin_title));

        click(flow, R.id.jiedan_btn);
        TestSupport.await(() -> subStatus(5001, "freight") == 0);
        assertEquals(2, serverStatus(5001));

        click(flow, R.id.to_appointment);
        assertEquals(1, subStatus(5001, "freight"));

        slide(flow.findViewById(R.id.slider));
        TestSupport.await(() -> subStatus(5001, "freight") == 7);
        assertEquals(3, serverStatus(5001));

        click(flow, R.id.start_click_go);
        TestSupport.await(() -> subStatus(5001, "freight") == 3);
        assertEquals(4, serverStatus(5001));
        // With stops left, the go_wait button reads arrive_way_point followed by the stop number,
        // here 1, and to_place names that stop.
        assertEquals(flow.getString(R.string.arrive_way_point) + 1, text(flow, R.id.go_wait));
        assertEquals("天府广场", text(flow, R.id.to_place));
        // the driver's +2 km on the meter is kept with the mileage
        double mileage = DynamicOrder.findByIDAndType(5001L, "freight").mileage;
        assertTrue(flow.findViewById(R.id.to_cheating).performLongClick());
        click(flow, R.id.mileage_add);
        click(flow, R.id.mileage_add);
        click(flow, R.id.sure_change);
        // Each mileage_add counts 1000 in stored mileage, so two clicks raise it by 2000, which is
        // the 2 km on the meter.
        assertEquals(mileage + 2000, DynamicOrder.findByIDAndType(5001L, "freight").mileage, 0.001);

        // the middle stop: the server records the cargo, the flow waits there
        click(flow, R.id.go_wait);
        // Waypoint 51002 must be flagged reached on the server before the local flow enters its
        // wait state (subStatus 5) at point 1.
        TestSupport.await(() -> stopReached(5001, 51002));
        TestSupport.await(() -> subStatus(5001, "freight") == 5);
        assertEquals(1, DynamicOrder.findByIDAndType(5001L, "freight").pointNo);

        // Leaving the stop returns to subStatus 3 and the button now points at the end, since only
        // the last stop is left.
        click(flow, R.id.wait_layout_btn);
        assertEquals(3, subStatus(5001, "freight"));
        assertEquals(flow.getString(R.string.arrive_end), text(flow, R.id.go_wait));

        // the last stop turns the wait button into settle
        click(flow, R.id.go_wait);
        // Reaching the last stop moves pointNo to 2 and relabels the wait button jiesuan; clicking
        // it brings up the settle dialog.
        assertEquals(2, DynamicOrder.findByIDAndType(5001L, "freight").pointNo);
        assertEquals(flow.getString(R.string.jiesuan), text(flow, R.id.wait_layout_btn));
        click(flow, R.id.wait_layout_btn);
        settleOnScreen(assertSettleOpens(flow, "freight", 5001), 5001, "freight");
    }

    @Test
    public void errandOrderFromAcceptToSettle() {
        // Order 4001 carries two photos, so the second thumbnail shows and the third stays hidden.
        Activity flow = open(PtUpFlowActivity.class, 4001, "errand");
        // the order's two photos: thumbnails, and a tap opens the large view
        assertVisible(flow, R.id.detail_img_2);
        assertFalse(flow.findViewById(R.id.detail_img_3).isShown());
        // Tapping a thumbnail opens the large view and tapping that view closes it again.
        click(flow, R.id.detail_img_2);
        assertVisible(flow, R.id.big_imgs_container);
        click(flow, R.id.big_imgs_container);
        assertFalse(flow.findViewById(R.id.big_imgs_container).isShown());
        // the service fee, and the total with the goods (68) and the thanks fee (5)
        assertEquals(flow.getString(R.string.fuwu_fee) + "25.0" + flow.getString(R.string.yuan), text(flow, R.id.pt_money_3));
        // The total adds the goods and the thanks fee to the service fee: 25 + 68 + 5 = 98.0.
        assertEquals(flow.getString(R.string.total_cash) + "98.0" + flow.getString(R.string.yuan), text(flow, R.id.pt_money_2));

        click(flow, R.id.jiedan_btn);
        TestSupport.await(() -> subStatus(4001, "errand") == 0);
        // Accepting an errand order gives local subStatus 0 and server status 2, as in the other
        // two flows.
        assertEquals(2, serverStatus(4001));

        click(flow, R.id.to_appointment);
        assertEquals(1, subStatus(4001, "errand"));

        slide(flow.findViewById(R.id.slider));
        TestSupport.await(() -> subStatus(4001, "errand") == 7);
        assertEquals(3, serverStatus(4001));

        click(flow, R.id.start_click_go);
        TestSupport.await(() -> subStatus(4001, "errand") == 3);
        assertEquals(4, serverStatus(4001));

        // to_settle opens the settle dialog straight from the driving state (subStatus 3).
        click(flow, R.id.to_settle);
        settleOnScreen(assertSettleOpens(flow, "errand", 4001), 4001, "errand");
    }

    @Test
    public void errandPhotosFillAtMostTheFiveSlotsAndABlankListNone() {
        // Six comma-separated entries are one more than the five thumbnail slots; the fifth slot
        // must still be shown.
        String six = "a-a_s,b-b_s,c-c_s,d-d_s,e-e_s,f-f_s";
        // The row is changed in the database before the screen opens, because the screen reads its
        // images when created.
        DatabaseManager.getInstance().getDatabase().execSQL("update t_ptorder set images = ? where orderId = 4002", new Object[]{six});
        Activity flow = open(PtUpFlowActivity.class, 4002, "errand");
        assertVisible(flow, R.id.detail_img_5);
        // A blank first entry must leave the first slot hidden; the screen is opened again to read
        // the new value.
        DatabaseManager.getInstance().getDatabase().execSQL("update t_ptorder set images = ? where orderId = 4002", new Object[]{" ,b-b_s"});
        flow = open(PtUpFlowActivity.class, 4002, "errand");
        assertFalse(flow.findViewById(R.id.detail_img_1).isShown());
    }

    @Test
    public void freightAndErrandScreensOfAMissingOrderCloseAndGo() {
        // Order 9999 is not stored, so create() alone is enough: the screen finishes during
        // creation.
        ActivityController<HYFlowActivity> freight = Robolectric.buildActivity(HYFlowActivity.class,
                extras(HYFlowActivity.class, 9999, "freight")).create();
        assertTrue(freight.get().isFinishing());
        // Each controller is destroyed so the finishing screen does not linger into the next
        // check.
        freight.destroy();
        ActivityController<PtUpFlowActivity> errand = Robolectric.buildActivity(PtUpFlowActivity.class,
                extras(PtUpFlowActivity.class, 9999, "errand")).create();
        assertTrue(errand.get().isFinishing());
        errand.destroy();
    }

    @Test
    public void errandIsSettledWhileWaitingAtThePlace() {
        // Order 4002 is opened without accepting it first; the flow continues from the state it
        // was stored with.
        Activity flow = open(PtUpFlowActivity.class, 4002, "errand");
        click(flow, R.id.to_appointment);
        slide(flow.findViewById(R.id.slider));
        TestSupport.await(() -> subStatus(4002, "errand") == 7);
        // Waiting at the place gives subStatus 2 locally while the server status stays 3, and
        // settling is still allowed from there.
        click(flow, R.id.start_click_wait);
        assertEquals(2, subStatus(4002, "errand"));
        assertEquals(3, serverStatus(4002));

        click(flow, R.id.to_settle);
        settleOnScreen(assertSettleOpens(flow, "errand", 4002), 4002, "errand");
    }

    @Test
    public void zhuancheVoiceMemoPlaysAndStopsWithTheScreen() {
        // The shadow media player needs the memo's source registered; MediaInfo gives it a 5000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/voice/9003.wav"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<ZCFlowActivity> controller = Robolectric.buildActivity(ZCFlowActivity.class,
                extras(ZCFlowActivity.class, 3002, "zhuanche")).setup();
        ZCFlowActivity flow = controller.get();
        TextView play = flow.findViewById(R.id.play_voice);
        assertTrue(play.isShown());
        play.performClick();
        // Playback start is asynchronous, so the test awaits the button text changing to 暂停播放.
        TestSupport.await(() -> "暂停播放".equals(play.getText().toString()));
        // Pausing and stopping the screen must stop playback and reset the label to 播放语音.
        controller.pause().stop();
        assertEquals("播放语音", play.getText().toString());
    }

    @Test
    public void zhuancheFeeEditorReplacesTheAdjustmentOrDropsIt() {
        // The flow is put straight into the driving state (subStatus 3), where the meter editor
        // can be reached.
        setSubStatus(3001, "zhuanche", 3);
        Activity flow = open(ZCFlowActivity.class, 3001, "zhuanche");
        assertVisible(flow, R.id.go_layout);
        // The fare before the edit is kept to compare the recomputed fare against.
        double cash = DynamicOrder.findByIDAndType(3001L, "zhuanche").shouldCash;

        assertTrue(flow.findViewById(R.id.to_cheating).performLongClick());
        assertVisible(flow, R.id.cheating_layout);
        click(flow, R.id.mileage_add);
        click(flow, R.id.mileage_add);
        click(flow, R.id.fee_add);
        click(flow, R.id.sure_to_change);
        assertFalse(flow.findViewById(R.id.cheating_layout).isShown());
        DynamicOrder order = DynamicOrder.findByIDAndType(3001L, "zhuanche");
        // Two mileage clicks give a changedMileage of 2000 and one fee click a changedFee of 10;
        // mileage equals 2000, so it started at 0 here.
        assertEquals(2000, order.changedMileage);
        assertEquals(2000, order.mileage, 0.001);
        assertEquals(10, order.changedFee);
        // the fare is worked out again with the added kilometres, then the fee is added
        assertTrue(order.shouldCash >= cash + 10);
        // The shown service money is the stored shouldCash as a plain string.
        assertEquals(String.valueOf(order.shouldCash), text(flow, R.id.go_service_money));

        // a second edit that is cancelled keeps the first adjustment
        assertTrue(flow.findViewById(R.id.to_cheating).performLongClick());
        // Reopening the editor shows the kept adjustment in km: 2000 is shown as "2".
        assertEquals("2", text(flow, R.id.mileage_edit));
        click(flow, R.id.fee_add);
        click(flow, R.id.cancel_to_change);
        assertFalse(flow.findViewById(R.id.cheating_layout).isShown());
        assertEquals(10, DynamicOrder.findByIDAndType(3001L, "zhuanche").changedFee);
    }

    @Test
    public void zhuancheNewDestinationGoesToTheServer() {
        // Server status 2 and local subStatus 0 put the order in the accepted state, where the
        // destination can be changed.
        synchronized (StubServer.state()) {
            serverOrder(3001).addProperty("status", 2);
        }
        setSubStatus(3001, "zhuanche", 0);
        Activity flow = open(ZCFlowActivity.class, 3001, "zhuanche");
        click(flow, R.id.modify);
        // modify must start the manual location picker, whose intent is caught to send a result
        // back.
        Intent pick = shadowOf(flow).getNextStartedActivity();
        assertEquals(ManuallyLocateActivity.class.getName(), pick.getComponent().getClassName());
        // The picker answers with lat, lng and business; business becomes the new destination
        // name.
        Intent picked = new Intent().putExtra("lat", 30.6535).putExtra("lng", 104.0834).putExtra("business", "太古里");
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, picked);
        // The new destination is stored in the ZCOrder table asynchronously, so the test awaits it
        // before checking the screen and the server.
        TestSupport.await(() -> "太古里".equals(ZCOrder.findByID(3001L).toPlace));
        assertEquals("太古里", text(flow, R.id.to_place));
        synchronized (StubServer.state()) {
            assertEquals("太古里", serverOrder(3001).get("toPlace").getAsString());
            assertEquals(104.0834, serverOrder(3001).get("endLng").getAsDouble(), 1e-6);
        }
    }

    @Test
    public void zhuancheRefusalHandsTheOrderBackWithTheReason() {
        Activity flow = open(ZCFlowActivity.class, 3001, "zhuanche");
        click(flow, R.id.refuse);
        // Refusing opens a dialog whose edit_money field takes the reason text.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit_money)).setText("车辆故障");
        remark.findViewById(R.id.positiveButton).performClick();
        // After confirming, the server puts the order back to status 0 and the flow closes itself.
        awaitStatus(3001, 0);
        TestSupport.await(flow::isFinishing);
        synchronized (StubServer.state()) {
            // The server records the reason as the cause of the first refusal and clears the
            // driver id to 0.
            JsonObject refusal = serverOrder(3001).getAsJsonArray("refusals").get(0).getAsJsonObject();
            assertEquals("车辆故障", refusal.get("cause").getAsString());
            assertEquals(0, serverOrder(3001).get("driverId").getAsLong());
        }
    }

    @Test
    public void serverRefusalLeavesTheOrderUnaccepted() {
        synchronized (StubServer.state()) {
            // The server order is given to driver 1002, so this driver's accept is turned down.
            serverOrder(4001).addProperty("driverId", 1002L);
        }
        Activity flow = open(PtUpFlowActivity.class, 4001, "errand");
        click(flow, R.id.jiedan_btn);
        // The refusal arrives as the toast 订单已被抢; the order stays unaccepted at subStatus -1 with
        // the accept layout still shown.
        TestSupport.await(() -> "订单已被抢".equals(TestSupport.toast()));
        assertEquals(-1, subStatus(4001, "errand"));
        assertVisible(flow, R.id.jiedan_layout);
    }

    @Test
    public void arrivalTheServerAlreadyHasIsTakenFromIt() {
        synchronized (StubServer.state()) {
            // The server already has the arrival (status 3) while the local flow is still at
            // subStatus 1.
            serverOrder(5001).addProperty("status", 3);
        }
        setSubStatus(5001, "freight", 1);
        Activity flow = open(HYFlowActivity.class, 5001, "freight");
        // The slide still ends in the local arrived state 7 and the server status stays 3.
        slide(flow.findViewById(R.id.slider));
        TestSupport.await(() -> subStatus(5001, "freight") == 7);
        assertVisible(flow, R.id.not_time_layout);
        assertEquals(3, serverStatus(5001));
    }

    @Test
    public void flowsCloseOnAnOrderNotStored() {
        for (Class<? extends Activity> flowClass : Arrays.asList(ZCFlowActivity.class, HYFlowActivity.class, PtUpFlowActivity.class)) {
            // The order type is chosen from the screen class, so each screen is opened with the
            // type it expects.
            String type = flowClass == ZCFlowActivity.class ? "zhuanche" : flowClass == HYFlowActivity.class ? "freight" : "errand";
            Activity flow = Robolectric.buildActivity(flowClass, extras(flowClass, 9999, type)).create().get();
            assertTrue(flowClass.getSimpleName(), flow.isFinishing());
            // Each screen closes with the not_exist_order toast.
            assertEquals(flow.getString(R.string.not_exist_order), TestSupport.toast());
        }
    }

    // ---------------------------------------------------------------- steps

    /** Opens a flow screen with the extras the work screen's order list passes. */
    private static Activity open(Class<? extends Activity> flow, long orderId, String orderType) {
        // setup() runs the screen up to resumed; the idle afterwards lets its first loads finish
        // before the test acts.
        Activity activity = Robolectric.buildActivity(flow, extras(flow, orderId, orderType)).setup().get();
        TestSupport.idle(200);
        return activity;
    }

    private static Intent extras(Class<? extends Activity> flow, long orderId, String orderType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), flow);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        // ifMaolv is sent as 0 with every order, as the list passes it.
        intent.putExtra("ifMaolv", 0);
        return intent;
    }

    /** Stores the order's flow state as the flow itself leaves it. */
    private static void setSubStatus(long orderId, String orderType, int subStatus) {
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        order.subStatus = subStatus;
        // updateSubstatus writes the field to the database, so the flow screen reads it when it
        // opens.
        order.updateSubstatus();
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick works on hidden views too, so this check makes clicking a button the screen
        // is not showing fail, naming the view's resource entry.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is clickable", view.isShown());
        view.performClick();
        TestSupport.idle(100);
    }

    /** Drags the slider's thumb from its start to its far end and lets go. */
    private static void slide(View slider) {
        assertTrue(slider.isShown());
        // The width is at least 1, so the drag still moves when layout has given the slider a
        // width of 0.
        float end = Math.max(slider.getWidth(), 1);
        long t = SystemClock.uptimeMillis();
        // The drag goes down at x 1, moves to the far end at +100 ms and lifts there at +200 ms,
        // on one shared down time.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, end, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, end, 1, 0));
        TestSupport.idle(100);
    }

    /** Confirms the settle dialog, checks that the settle screen opens for the order and returns its intent. */
    private static Intent assertSettleOpens(Activity flow, String orderType, long orderId) {
        // The latest dialog must be the settle confirmation and still showing; it is cast to the
        // support AlertDialog to reach its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        // The flow may start other screens first, so started intents are drained until the one for
        // SettleActivity is found.
        Intent settle = shadowOf(flow).getNextStartedActivity();
        while (settle != null && !SettleActivity.class.getName().equals(settle.getComponent().getClassName())) {
            settle = shadowOf(flow).getNextStartedActivity();
        }
        assertTrue("settle screen started", settle != null);
        // The settle intent must carry the same order id and type the flow was opened with.
        assertEquals(orderId, settle.getLongExtra("orderId", 0));
        assertEquals(orderType, settle.getStringExtra("orderType"));
        // Confirming moves the local subStatus to 4 and closes the flow screen.
        assertEquals(4, subStatus(orderId, orderType));
        assertTrue(flow.isFinishing());
        return settle;
    }

    /** Settles on the settle screen: the server books what it shows (nothing paid in advance), the order leaves the app. */
    private static void settleOnScreen(Intent intent, long orderId, String orderType) {
        // The settle screen is built from the intent the flow started, so it sees the same extras.
        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, intent).setup().get();
        // The amount shown in post_paid is read first; the server must book exactly that as
        // realCash.
        double shown = Double.parseDouble(text(settle, R.id.post_paid));
        click(settle, R.id.btn_settle);
        // Settling gives server status 5, and afterwards the order is removed from the local
        // database.
        awaitStatus(orderId, 5);
        synchronized (StubServer.state()) {
            assertEquals(shown, serverOrder(orderId).get("realCash").getAsDouble(), 0.001);
        }
        TestSupport.await(() -> DynamicOrder.findByIDAndType(orderId, orderType) == null);
    }

    private static void assertVisible(Activity activity, int id) {
        assertTrue(activity.getResources().getResourceEntryName(id) + " shown", activity.findViewById(id).isShown());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int subStatus(long orderId, String orderType) {
        // The order must be stored; a null lookup ends the test with a NullPointerException.
        return DynamicOrder.findByIDAndType(orderId, orderType).subStatus;
    }

    private static void awaitStatus(long orderId, int status) {
        // Waits until the stub server reports the given status, polling through serverStatus.
        TestSupport.await(() -> serverStatus(orderId) == status);
    }

    private static int serverStatus(long orderId) {
        // Reads hold the same lock as every other access to the stub server state in these tests.
        synchronized (StubServer.state()) {
            return serverOrder(orderId).get("status").getAsInt();
        }
    }

    private static boolean stopReached(long orderId, long stopId) {
        synchronized (StubServer.state()) {
            // Scans the order's wayPoints for the id; it is reached only when the reached flag is
            // present and true, and an unknown id gives false.
            for (JsonElement e : serverOrder(orderId).getAsJsonArray("wayPoints")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("id").getAsLong() == stopId) {
                    return w.has("reached") && w.get("reached").getAsBoolean();
                }
            }
        }
        return false;
    }
}
