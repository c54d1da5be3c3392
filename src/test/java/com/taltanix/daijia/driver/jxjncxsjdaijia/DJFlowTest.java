/*
 * Drives the order screens end to end under Robolectric against the stub server. Logging in
 * through WorkActivity stores the driver's orders; a flow screen is then opened on one order, and
 * clicks, slides and dialogs move it through the server statuses while the stored DynamicOrder's
 * subStatus and the screen title are checked. Helpers move stored clocks back and run the location
 * service along its track instead of waiting. The last group pins OrderFareCalculator's rules on
 * hand-built price windows. Every read or write of the server state happens inside
 * synchronized(StubServer.state()).
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.LocService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.CheatingDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SameOrderDriverActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SettleActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.CancelActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.TurnOrderActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import app.util.AppUtil;
import app.util.OrderFareCalculator;
import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverOrder;
import static org.robolectric.Shadows.shadowOf;

/** J11 daijia flow, J15 zhuanxian flow, J31 same-order drivers, J32 transfer; the fare rules and error paths. */
@RunWith(RobolectricTestRunner.class)
public class DJFlowTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Grants the permissions the flow screens and the location service ask for, and marks the
        // GPS provider enabled so the screens find location available.
        shadowOf(app).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Logs in; the work screen stores the driver's orders from indexOrders. */
    static void loginAndLoadOrders(long orderId, String orderType) {
        Robolectric.buildActivity(WorkActivity.class, TestSupport.login("13800000001", "123456")).setup();
        // Login counts as done only once the order appears in the local store, which the flow
        // screens and the assertions read.
        TestSupport.await(() -> DynamicOrder.findByIDAndType(orderId, orderType));
    }

    static int serverStatus(long orderId) {
        // Locked like every other access to the stub state, so the read does not interleave with
        // the server's handling of a request.
        synchronized (StubServer.state()) {
            return serverOrder(orderId).get("status").getAsInt();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view and lets ButterKnife's one-click-a-frame guard reset. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void slide(View slider) {
        TestSupport.idle(100); // lays the slider out once shown
        long t = SystemClock.uptimeMillis();
        // The touch goes down near the left edge at mid height, is dragged to the full width and
        // released there, which completes the slide.
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    /** Settles through the flow screen's confirmation and returns the screen it starts. */
    static Intent settle(Activity flow) {
        // Confirms the AlertDialog that go_settle opens, then idles the main looper so that the
        // start of the next screen is recorded before it is read.
        click(flow, R.id.go_settle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(flow).getNextStartedActivity();
    }

    /** Moves a stored clock of the order back, standing in for minutes passing. */
    static void minutesPass(long orderId, String type, int waitMinutes, int travelMinutes) {
        DynamicOrder d = DynamicOrder.findByIDAndType(orderId, type);
        if (waitMinutes > 0) {
            // Moving the start back while the clock runs makes the elapsed time include those
            // minutes; the long literal keeps the multiplication in long arithmetic.
            d.lastStartWaitTime -= waitMinutes * 60000L;
            // Persisted so that later reads of the stored order see the earlier start.
            d.updateStartWaitTime();
        }
        if (travelMinutes > 0) {
            d.lastStartDriveTime -= travelMinutes * 60000L;
            d.updateStartDriveTime();
        }
    }

    /** Starts the location service as the flow screen asks and lets the driver walk the track. */
    static void driveAlongTrack() {
        Intent start = new Intent(LocService.ACTION_START_LOCATION);
        // Uses the same start action the flow screen sends, then runs onCreate and onStartCommand
        // with start id 1.
        Robolectric.buildService(LocService.class, start).create().startCommand(0, 1);
        // Twenty 5 s steps give the service 100 s of main-looper time to report track points and
        // add up mileage.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        TestSupport.idle(200);
    }

    @Test
    public void daijiaOrderFromAcceptToSettle() {
        // the new order is due now, so the driver may start waiting on arrival
        synchronized (StubServer.state()) {
            serverOrder(2001).addProperty("time", System.currentTimeMillis() - 60000);
        }
        DJFlowActivity flow = openDaijia(2001L);
        // A new order opens with the not-accepted title and the pickup place taken from the stored
        // order.
        assertEquals(flow.getString(R.string.wei_jie_dan), text(flow, R.id.begin_title));
        assertEquals("春熙路", text(flow, R.id.from_place));

        click(flow, R.id.jiedan_btn);
        // Accepting moves the server status to 2 and the local subStatus to 0; the idle lets the
        // answer reach the screen before the title is read.
        TestSupport.await(() -> serverStatus(2001) == 2);
        TestSupport.idle(200);
        assertEquals(0, DynamicOrder.findByIDAndType(2001L, "daijia").subStatus);
        assertEquals(flow.getString(R.string.yi_jiedan), text(flow, R.id.begin_title));

        // Heading to the pickup changes only the local subStatus, to 1; the server still reads 2
        // until the slide.
        click(flow, R.id.to_appointment);
        assertEquals(1, DynamicOrder.findByIDAndType(2001L, "daijia").subStatus);
        assertEquals(flow.getString(R.string.go_place), text(flow, R.id.begin_title));
        assertEquals(2, serverStatus(2001));
        View slider = flow.findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The slide reports arrival, giving server status 3 and local subStatus 7, and because the
        // order is already due the start-wait panel is shown.
        slide(slider);
        TestSupport.await(() -> serverStatus(2001) == 3);
        TestSupport.idle(200);
        assertEquals(7, DynamicOrder.findByIDAndType(2001L, "daijia").subStatus);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.not_time_layout).getVisibility());

        // Starting the wait is local as well: subStatus 2, while the server stays at 3.
        click(flow, R.id.start_click_wait);
        assertEquals(2, DynamicOrder.findByIDAndType(2001L, "daijia").subStatus);
        assertEquals(flow.getString(R.string.wait_user), text(flow, R.id.begin_title));
        assertEquals(3, serverStatus(2001));
        // Twenty minutes of waiting are simulated by moving the stored wait start back.
        minutesPass(2001L, "daijia", 20, 0);

        // Ending the wait starts the drive: server status 4, local subStatus 3, and the 20
        // simulated minutes folded into waitedTime.
        click(flow, R.id.wait_layout_btn);
        TestSupport.await(() -> serverStatus(2001) == 4);
        TestSupport.idle(200);
        DynamicOrder driving = DynamicOrder.findByIDAndType(2001L, "daijia");
        assertEquals(3, driving.subStatus);
        assertEquals(20, driving.waitedTime);
        assertEquals(flow.getString(R.string.zhi_xing_zhong), text(flow, R.id.begin_title));

        // The drive clock is moved back 70 minutes, then the track must add more than 500 m, which
        // the screen shows in km to one decimal.
        minutesPass(2001L, "daijia", 0, 70);
        driveAlongTrack();
        DynamicOrder driven = DynamicOrder.findByIDAndType(2001L, "daijia");
        assertTrue("mileage " + driven.mileage, driven.mileage > 500);
        assertEquals(AppUtil.formatOneDecimal(driven.mileage / 1000.0), text(flow, R.id.go_run_mileage));

        // Settling opens SettleActivity for this order, sets subStatus 4 and server status 4, and
        // finishes the flow screen.
        Intent settle = settle(flow);
        assertEquals(SettleActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(2001L, settle.getLongExtra("orderId", 0));
        DynamicOrder settled = DynamicOrder.findByIDAndType(2001L, "daijia");
        assertEquals(4, settled.subStatus);
        assertEquals(70, settled.travelTime);
        // window by the start of the drive: 38 by day, 58 by night; wait 20 min (15 free, 10 a unit,
        // carry at 5) is 5; drive 70 min (60 free, 30 a unit, carry at 10) is 10 / 15; under 5 km free
        Calendar started = Calendar.getInstance();
        started.setTimeInMillis(settled.travelTimeStamp);
        // Day is taken as 7:00 up to 22:00 by the drive's start hour, so the fare is 38 + 5 + 10 =
        // 53 by day and 58 + 5 + 15 = 78 by night.
        boolean day = started.get(Calendar.HOUR_OF_DAY) >= 7 && started.get(Calendar.HOUR_OF_DAY) < 22;
        assertEquals(day ? 53.0 : 78.0, settled.shouldCash, 0.001);
        assertEquals(5.0, settled.waitFee, 0.001);
        assertEquals(4, serverStatus(2001));
        assertTrue(flow.isFinishing());
    }

    @Test
    public void zhuanxianOrderShowsPassengersAndChargesEach() {
        // The stub's line order carries 3 passengers, and the flow screen shows them in the
        // passenger panel.
        loginAndLoadOrders(6001L, "zhuanxian");
        Intent in = new Intent(app, ZXFlowActivity.class).putExtra("orderId", 6001L).putExtra("orderType", "zhuanxian");
        ZXFlowActivity flow = Robolectric.buildActivity(ZXFlowActivity.class, in).setup().get();
        assertEquals(View.VISIBLE, flow.findViewById(R.id.p_container).getVisibility());
        assertEquals("3", text(flow, R.id.person_no));
        // the menu acts on the line order: no transfer, and cancel is for a zhuanxian order
        assertEquals("zhuanxian", fromMenu(flow, R.id.begin_cancel_order).getStringExtra("orderType"));
        assertEquals(View.GONE, shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.begin_assignment_order).getVisibility());

        click(flow, R.id.jiedan_btn);
        TestSupport.await(() -> serverStatus(6001) == 2);
        TestSupport.idle(200);
        click(flow, R.id.to_appointment);
        slide(flow.findViewById(R.id.slider));
        TestSupport.await(() -> serverStatus(6001) == 3);
        TestSupport.idle(200);
        // This flow has no wait step: after arrival, start_click_go moves the server status to 4
        // and the local subStatus to 3.
        click(flow, R.id.start_click_go);
        TestSupport.await(() -> serverStatus(6001) == 4);
        TestSupport.idle(200);
        assertEquals(3, DynamicOrder.findByIDAndType(6001L, "zhuanxian").subStatus);

        assertEquals(SettleActivity.class.getName(), settle(flow).getComponent().getClassName());
        // the line's whole-day window: 120 a seat (300 km and 300 min free), 3 seats
        assertEquals(360.0, DynamicOrder.findByIDAndType(6001L, "zhuanxian").shouldCash, 0.001);
    }

    @Test
    public void refusingReturnsTheOrderToDispatch() {
        DJFlowActivity flow = openDaijia(2001L);
        // Refusing first asks for a remark; confirming it returns the order to status 0 with
        // driver 0 and records the remark as the refusal's cause.
        click(flow, R.id.refuse_btn);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit_money)).setText("客户取消");
        remark.findViewById(R.id.positiveButton).performClick();
        TestSupport.await(() -> serverStatus(2001) == 0);
        TestSupport.idle(200);
        synchronized (StubServer.state()) {
            assertEquals(0, serverOrder(2001).get("driverId").getAsLong());
            assertEquals("客户取消", serverOrder(2001).getAsJsonArray("refusals").get(0).getAsJsonObject().get("cause").getAsString());
        }
        assertTrue(flow.isFinishing());
    }

    @Test
    public void midwayWaitNewDestinationAndTheDriversAdjustment() {
        // Order 2002 needs no accept click here, and it goes from arrival straight to driving
        // without a wait.
        DJFlowActivity flow = openDaijia(2002L);
        click(flow, R.id.to_appointment);
        slide(flow.findViewById(R.id.slider));
        TestSupport.await(() -> serverStatus(2002) == 3);
        TestSupport.idle(200);
        click(flow, R.id.start_click_go);
        TestSupport.await(() -> serverStatus(2002) == 4);
        TestSupport.idle(200);

        // The midway wait is local: subStatus becomes 5, and ending it returns the order to 3 with
        // the driving title.
        click(flow, R.id.go_wait);
        assertEquals(5, DynamicOrder.findByIDAndType(2002L, "daijia").subStatus);
        assertEquals(flow.getString(R.string.midway_wait), text(flow, R.id.begin_title));
        click(flow, R.id.wait_layout_btn);
        assertEquals(3, DynamicOrder.findByIDAndType(2002L, "daijia").subStatus);
        assertEquals(flow.getString(R.string.zhi_xing_zhong), text(flow, R.id.begin_title));

        // a new destination picked on the locate screen goes to the server and the screen
        click(flow, R.id.modify);
        Intent pick = shadowOf(flow).getNextStartedActivity();
        assertEquals(ManuallyLocateActivity.class.getName(), pick.getComponent().getClassName());
        // The locate screen's result carries lat, lng and the place name; the new destination is
        // sent to the server, shown on screen and saved in the local DJOrder.
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("lat", 30.5785).putExtra("lng", 103.9471).putExtra("business", "双流机场T2"));
        TestSupport.await(() -> "双流机场T2".equals(text(flow, R.id.to_place)));
        synchronized (StubServer.state()) {
            assertEquals("双流机场T2", serverOrder(2002).get("toPlace").getAsString());
            assertEquals(30.5785, serverOrder(2002).get("endLat").getAsDouble(), 1e-6);
        }
        assertEquals("双流机场T2", DJOrder.findByID(2002L).toPlace);

        // long press on the meter opens the editor (the company allows it): +2 km, +10 yuan
        double before = DynamicOrder.findByIDAndType(2002L, "daijia").shouldCash;
        assertTrue(flow.findViewById(R.id.to_cheating).performLongClick());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.cheating_layout).getVisibility());
        // Two mileage_add clicks give changedMileage 2000 m and one fee_add gives changedFee 10;
        // confirming shows 2.0 km, raises the fare by exactly 10 and hides the editor.
        click(flow, R.id.mileage_add);
        click(flow, R.id.mileage_add);
        click(flow, R.id.fee_add);
        click(flow, R.id.sure_change);
        DynamicOrder adjusted = DynamicOrder.findByIDAndType(2002L, "daijia");
        assertEquals(2000, adjusted.changedMileage);
        assertEquals(2000.0, adjusted.mileage, 0.001);
        assertEquals(10, adjusted.changedFee);
        assertEquals(before + 10, adjusted.shouldCash, 0.001);
        assertEquals("2.0", text(flow, R.id.go_run_mileage));
        assertEquals(View.GONE, flow.findViewById(R.id.cheating_layout).getVisibility());
    }

    /** Opens the order's menu on its flow screen and picks an item. */
    static Intent fromMenu(DJFlowActivity flow, int item) {
        // The menu is a PopupWindow; the item is clicked in its content view, and the intent it
        // started is returned for the caller to check.
        flow.findViewById(R.id.begin_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        return shadowOf(flow).getNextStartedActivity();
    }

    static DJFlowActivity openDaijia(long orderId) {
        // The flow screen reads the order from the local store, so it is opened only after the
        // login has stored it.
        loginAndLoadOrders(orderId, "daijia");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DJFlowActivity.class)
                .putExtra("orderId", orderId).putExtra("orderType", "daijia");
        return Robolectric.buildActivity(DJFlowActivity.class, in).setup().get();
    }

    @Test
    public void menuListsTheSameOrderDrivers() {
        Intent next = fromMenu(openDaijia(2001L), R.id.begin_same_driver);
        assertEquals(SameOrderDriverActivity.class.getName(), next.getComponent().getClassName());
        SameOrderDriverActivity same = Robolectric.buildActivity(SameOrderDriverActivity.class, next).setup().get();
        RecyclerView list = same.findViewById(R.id.driver_recyclerView);
        // The list loads from the server, so this waits until the adapter holds one driver and its
        // row is laid out.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("李师傅", ((TextView) list.getChildAt(0).findViewById(R.id.same_driver_name)).getText().toString());
        assertEquals(View.GONE, same.findViewById(R.id.no_same_order).getVisibility());
        // Tapping call starts a dial intent with the listed driver's number.
        list.getChildAt(0).findViewById(R.id.same_driver_call).performClick();
        assertEquals("tel:13800000002", shadowOf(same).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuTransfersTheOrderToAnotherDriver() {
        Intent next = fromMenu(openDaijia(2001L), R.id.begin_assignment_order);
        assertEquals(TurnOrderActivity.class.getName(), next.getComponent().getClassName());
        TurnOrderActivity turn = Robolectric.buildActivity(TurnOrderActivity.class, next).setup().get();
        RecyclerView list = turn.findViewById(R.id.driver_recyclerView);
        TestSupport.await(() -> list.getChildCount() > 0);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.turn_driver_name)).getText().toString();
        // refused while the order is under way: the server's reason is shown
        synchronized (StubServer.state()) {
            serverOrder(2001).addProperty("status", 4);
        }
        // With the server at status 4 the transfer is refused and the server's message is toasted;
        // after resetting to 1 the same tap succeeds and closes the screen.
        list.getChildAt(0).performClick();
        TestSupport.await(() -> "订单状态已改变，请刷新".equals(TestSupport.toast()));
        synchronized (StubServer.state()) {
            serverOrder(2001).addProperty("status", 1);
        }
        list.getChildAt(0).performClick();
        TestSupport.await(() -> turn.isFinishing());
        assertEquals(turn.getString(R.string.turn_succeed), TestSupport.toast());
        synchronized (StubServer.state()) {
            long to = serverOrder(2001).get("driverId").getAsLong();
            String toName = null;
            // Finds the driver now assigned to the order, whose name must match the first row that
            // was tapped.
            for (JsonElement d : StubServer.state().getAsJsonArray("drivers")) {
                if (d.getAsJsonObject().get("id").getAsLong() == to) {
                    toName = d.getAsJsonObject().get("name").getAsString();
                }
            }
            assertEquals(name, toName);
            assertEquals(1, serverOrder(2001).get("status").getAsInt());
        }
        // A transferred order is removed from the local store.
        assertNull(DynamicOrder.findByIDAndType(2001L, "daijia"));
    }

    @Test
    public void menuCancelsTheOrderWithAReason() {
        Intent next = fromMenu(openDaijia(2001L), R.id.begin_cancel_order);
        assertEquals(CancelActivity.class.getName(), next.getComponent().getClassName());
        CancelActivity cancel = Robolectric.buildActivity(CancelActivity.class, next).setup().get();
        // An empty reason is rejected with a toast, and the screen stays open.
        cancel.findViewById(R.id.cancel_submit).performClick();
        assertEquals(cancel.getString(R.string.please_input_content), TestSupport.toast());
        ((EditText) cancel.findViewById(R.id.cancel_reason)).setText("客户取消");
        TestSupport.idle(100);
        cancel.findViewById(R.id.cancel_submit).performClick();
        TestSupport.await(() -> cancel.isFinishing());
        synchronized (StubServer.state()) {
            // Cancelling sets server status -1 and stores the reason as cancelCause; the local
            // order is removed as well.
            assertEquals(-1, serverOrder(2001).get("status").getAsInt());
            assertEquals("客户取消", serverOrder(2001).get("cancelCause").getAsString());
        }
        assertNull(DynamicOrder.findByIDAndType(2001L, "daijia"));
    }

    @Test
    public void navigationOffersTheMapAppsForThePickup() {
        DJFlowActivity flow = openDaijia(2001L);
        flow.findViewById(R.id.navigation).performClick();
        // Runs the pending show so that the navigation dialog fragment can be found by its tag.
        flow.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment choice = (android.app.DialogFragment) flow.getFragmentManager().findFragmentByTag("snai");
        View view = choice.getView();
        assertEquals("终点：" + DJOrder.findByID(2001L).fromPlace, ((TextView) view.findViewById(R.id.daohang_end)).getText().toString());
        view.findViewById(R.id.daohang_baidu).performClick();
        // Choosing that map app finds it not installed, so only a toast is shown.
        assertTrue(TestSupport.toast().startsWith("未安装"));
    }

    @Test
    public void turningTheScreenWhileDrivingOpensTheLandscapeMeter() {
        loginAndLoadOrders(2001L, "daijia");
        DynamicOrder driving = DynamicOrder.findByIDAndType(2001L, "daijia");
        // Puts the stored order into driving before the screen opens, so the screen starts in that
        // state.
        driving.subStatus = 3;
        driving.updateSubstatus();
        Intent in = new Intent(app, DJFlowActivity.class).putExtra("orderId", 2001L).putExtra("orderType", "daijia");
        org.robolectric.android.controller.ActivityController<DJFlowActivity> controller =
                Robolectric.buildActivity(DJFlowActivity.class, in).setup();
        // Turning to landscape while driving starts the landscape meter, and that meter must show
        // an amount.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(app.getResources().getConfiguration());
        Intent meter = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(OldTaximeterActivity.class.getName(), meter.getComponent().getClassName());
        OldTaximeterActivity land = Robolectric.buildActivity(OldTaximeterActivity.class, meter).setup().get();
        assertTrue(text(land, R.id.old_money).length() > 0);
    }

    @Test
    public void aMeterDialogWithoutItsOrderOpensAndClosesOnConfirm() {
        // as the system recreates it after a rotation: no order was handed in
        DJFlowActivity flow = openDaijia(2002L);
        // Built with no arguments, as the system does when it restores the dialog.
        CheatingDialog dialog = new CheatingDialog();
        dialog.show(flow.getFragmentManager(), "cheating");
        TestSupport.idle(100);
        // Confirming must dismiss the dialog even though it has no order.
        dialog.getDialog().findViewById(R.id.sure_change).performClick();
        TestSupport.idle(100);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void missingOrderClosesTheFlow() {
        TestSupport.login("13800000001", "123456");
        Intent in = new Intent(app, DJFlowActivity.class).putExtra("orderId", 9999L).putExtra("orderType", "daijia");
        // Order 9999 is never stored, so creating the screen finishes it with the not-exist toast.
        DJFlowActivity flow = Robolectric.buildActivity(DJFlowActivity.class, in).create().destroy().get();
        assertTrue(flow.isFinishing());
        assertEquals(flow.getString(R.string.not_exist_order), TestSupport.toast());

        // The fare calculator shows a toast in the same way when the order is missing.
        new OrderFareCalculator(9999L, "daijia");
        assertEquals("当前订单不存在", TestSupport.toast());
    }

    @Test
    public void serverRefusalsLeaveOrResyncTheOrder() {
        // taken by another driver meanwhile: the refusal is shown and the order stays new
        DJFlowActivity flow = openDaijia(2001L);
        synchronized (StubServer.state()) {
            // Another driver's id on the server makes accepting fail with the server's message,
            // which leaves subStatus at -1 and the title unchanged.
            serverOrder(2001).addProperty("driverId", 1002);
        }
        click(flow, R.id.jiedan_btn);
        TestSupport.await(() -> "该订单已由其他司机服务".equals(TestSupport.toast()));
        assertEquals(-1, DynamicOrder.findByIDAndType(2001L, "daijia").subStatus);
        assertEquals(flow.getString(R.string.wei_jie_dan), text(flow, R.id.begin_title));

        // already driving on the server: arriving is refused (-10) and the order is fetched again
        Intent in = new Intent(app, DJFlowActivity.class).putExtra("orderId", 2002L).putExtra("orderType", "daijia");
        // Order 2002 was stored by the login above, so a second flow screen can open on it
        // directly.
        DJFlowActivity accepted = Robolectric.buildActivity(DJFlowActivity.class, in).setup().get();
        click(accepted, R.id.to_appointment);
        // Set after heading out but before the slide, so arriving is refused; the order is fetched
        // again, and subStatus 3 and DJOrder status 4 follow the server.
        synchronized (StubServer.state()) {
            serverOrder(2002).addProperty("status", 4);
        }
        slide(accepted.findViewById(R.id.slider));
        TestSupport.await(() -> DynamicOrder.findByIDAndType(2002L, "daijia").subStatus == 3);
        assertEquals(4, DJOrder.findByID(2002L).status);
        assertEquals(accepted.getString(R.string.zhi_xing_zhong), text(accepted, R.id.begin_title));
    }

    // ------------------------------------------------------------ fare rules (OrderFareCalculator)

    /** A window with wait 10 min free, 2 per 5 min carried at 2, 1 at once; time 30 min free, 1 per
     *  5 min carried at 3; distance 5 km free, 3 per 2 km carried at 1, steps 0-5 km 0 and 5-10 km 10. */
    static PriceInfo window(long id, int startHour, int startMinute, int endHour, int endMinute, double cost) {
        PriceInfo w = new PriceInfo();
        w.id = id;
        w.startHour = startHour;
        w.startMinute = startMinute;
        w.endHour = endHour;
        w.endMinute = endMinute;
        w.cost = cost;
        w.mfdhsj = 10;
        w.dhsjUnit = 5;
        w.dhsjCost = 2;
        w.dhsjThresholdt = 2;
        w.dhsjAtonceCost = 1;
        w.qbsj = 30;
        w.djsjUnit = 5;
        w.djsjCost = 1;
        w.djsjThresholdt = 3;
        w.qblc = 5;
        w.djglUnit = 2;
        w.djglCost = 3;
        w.djglThresholdt = 1;
        // Inside these steps a distance is charged the step's money alone, as the 7 km fare shows;
        // the per-unit charge applies only past the last step.
        w.distancePriceInfos = Arrays.asList(step(0, 5, 0), step(5, 10, 10));
        return w;
    }

    static DistancePriceInfo step(double from, double to, double money) {
        DistancePriceInfo s = new DistancePriceInfo();
        s.startdistance = from;
        s.distance = to;
        s.money = money;
        return s;
    }

    /** A stored daijia order in service at the given hour and minute of today. */
    static DynamicOrder stored(long id, boolean fixPrice, int hour, int minute, PriceInfo... windows) {
        DJOrder order = new DJOrder();
        order.orderId = id;
        order.fixPrice = fixPrice;
        // Both records carry 99, which a fixed-price order keeps as its fare.
        order.shouldCash = 99;
        order.chargeStartTimes = Arrays.asList(windows);
        order.saveOrder();
        DynamicOrder d = new DynamicOrder();
        d.orderId = id;
        d.orderType = "daijia";
        d.subStatus = 3;
        d.shouldCash = 99;
        // Only the hour and minute are set; seconds and milliseconds keep the current time's
        // values.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        d.travelTimeStamp = at.getTimeInMillis();
        d.saveOrder();
        return d;
    }

    /**
     * Writes the four inputs to the stored order through their separate updates, then builds a
     * calculator from storage and returns its fare; the calculator also stores its figures on the
     * order, as the tests read them back.
     */
    static double fare(DynamicOrder d, int waited, int travel, double metres, int changedFee) {
        d.waitedTime = waited;
        d.travelTime = travel;
        d.mileage = metres;
        d.changedFee = changedFee;
        d.updateConfirmAdjust();
        d.updateMileage();
        d.updateChangedMileageAndFee();
        return new OrderFareCalculator(d.orderId, d.orderType).shouldCash;
    }

    @Test
    public void fareChargesWaitTimeAndDistanceBeyondTheFreeParts() {
        DynamicOrder d = stored(7001, false, 12, 0, window(1, 0, 0, 0, 0, 20));
        assertEquals(20.0, fare(d, 9, 30, 5000, 0), 0.001);   // all within the free parts
        assertEquals(21.0, fare(d, 10, 30, 5000, 0), 0.001);  // exactly the free wait: the one-off fee
        // wait 23: 13 over = 2 units + 3 carried = 3 units, 6 + 1; travel 47: 17 over = 3 units (2 < 3)
        assertEquals(20 + 7 + 3, fare(d, 23, 47, 5000, 0), 0.001);
        // Past the last step, units count over the whole free 5 km: 12.3 km leaves 7.3 km, which
        // is 3 units with 1.3 km carried at 1, so 4 × 3 plus the step's 10.
        assertEquals(20 + 10.0, fare(d, 0, 0, 7000, 0), 0.001);        // 7 km: the 5-10 km step
        assertEquals(20 + 4 * 3 + 10.0, fare(d, 0, 0, 12300, 0), 0.001); // 7.3 km over: 4 units + last step
        assertEquals(20 + 15.0, fare(d, 0, 0, 5000, 15), 0.001);       // the driver's fee adjustment
        // The last fare is the one stored: 20 as qbFee plus the 15 adjustment.
        DynamicOrder saved = DynamicOrder.findByIDAndType(7001L, "daijia");
        assertEquals(35.0, saved.shouldCash, 0.001);
        assertEquals(20.0, saved.qbFee, 0.001);
    }

    @Test
    public void fareWindowIsChosenByTheStartTime() {
        // The night window wraps past midnight, so both 23:10 and 5:30 fall inside it.
        PriceInfo night = window(1, 22, 0, 6, 0, 58);
        PriceInfo morning = window(2, 7, 30, 9, 15, 38);
        assertEquals(58.0, fare(stored(7101, false, 23, 10, night, morning), 0, 0, 0, 0), 0.001);
        assertEquals(58.0, fare(stored(7102, false, 5, 30, night, morning), 0, 0, 0, 0), 0.001);
        // Both ends of the morning window count: 7:30 and 9:15 are inside, and 9:16 is outside.
        assertEquals(38.0, fare(stored(7103, false, 7, 30, night, morning), 0, 0, 0, 0), 0.001);
        assertEquals(38.0, fare(stored(7104, false, 9, 15, night, morning), 0, 0, 0, 0), 0.001);
        // outside every window nothing is charged but the adjustment
        assertEquals(5.0, fare(stored(7105, false, 9, 16, night, morning), 30, 90, 20000, 5), 0.001);
        // a window within one hour starts at its minute
        assertEquals(0.0, fare(stored(7107, false, 12, 10, window(3, 12, 20, 12, 40, 28)), 0, 0, 0, 0), 0.001);
        // before the drive the wait's start picks the window
        DynamicOrder waiting = stored(7106, false, 12, 0, night, morning);
        // With no drive start, the wait start, copied from order 7103's 7:30 stamp, chooses the
        // morning window.
        waiting.travelTimeStamp = 0;
        waiting.waitTimeStamp = DynamicOrder.findByIDAndType(7103L, "daijia").travelTimeStamp;
        waiting.updateTravelTimestamp();
        waiting.updateWaitTimestamp();
        assertEquals(38.0, fare(waiting, 0, 0, 0, 0), 0.001);
    }

    @Test
    public void fixedOrMadePriceReplacesTheComputedBase() {
        // A fixed price keeps the order's 99 whatever is waited or driven, and every component fee
        // stays zero.
        DynamicOrder fixed = stored(7201, true, 12, 0, window(1, 0, 0, 0, 0, 20));
        assertEquals(99.0, fare(fixed, 30, 90, 20000, 0), 0.001);
        DynamicOrder saved = DynamicOrder.findByIDAndType(7201L, "daijia");
        assertEquals(99.0, saved.qbFee, 0.001);
        assertEquals(0.0, saved.waitFee + saved.disFee + saved.travalTimeCost, 0.001);

        DynamicOrder made = stored(7202, false, 12, 0, window(1, 0, 0, 0, 0, 20));
        // Deleted and saved again carrying isMakePrice 1 and a made base of 66.
        made.delete();
        made.isMakePrice = 1;
        made.qbFee = 66;
        // Fare is 66 + 7 for the 23-minute wait; the 90 minutes and 20 km add nothing.
        made.saveOrder();
        // the made price stays the base; only the wait is added (23 min: 7)
        assertEquals(73.0, fare(made, 23, 90, 20000, 0), 0.001);
    }
}
