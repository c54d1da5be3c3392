/*
 * Tests of the work screen under Robolectric against StubServer. Each test first resets the
 * server's seeded state, grants the permissions and logs in through the login screen, then opens
 * WorkActivity with the intent that login started and waits until its order list holds rows. The
 * tests then click rows, header and drawer items and compare three things: the screen, the locally
 * stored DriverInfo and DynamicOrder records, and the server's JSON records. Server records are
 * read or changed only while holding StubServer.state()'s lock, because the HTTP threads use the
 * same object. The helpers lay the list out before each lookup, find rows by order status, and
 * skip the voice order screen when reading which screens were started.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.UploadService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw.ChangePswActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ApplyTixian;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.BaseActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.DetailActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LiuShuiActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.MessageActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.MoreActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.MyQRCodeActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.PayCentreActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SetUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SettleActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.TixianActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.VoiceAcceptedActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import adapter.OrderListAdapter;
import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverCopy;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverOrder;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverRecord;
import static org.robolectric.Shadows.shadowOf;

/** J4 the work screen, J5 its order list actions, J16 settling an order; a logged-in driver 1001. */
@RunWith(RobolectricTestRunner.class)
public class WorkScreenTest {

    /**
     * Kept so tests can pause and resume the screen, after which they wait for the list to show
     * server data changed meanwhile.
     */
    private ActivityController<WorkActivity> controller;
    private WorkActivity work;

    @Before
    public void setUp() {
        // Must come before login, so the login request meets the freshly seeded drivers and
        // orders.
        TestSupport.server();
        // Granted before any activity is built, so permission checks made while the screens start
        // already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
        // The intent LoginActivity started; building WorkActivity from it gives the screen the
        // same extras a real login would.
        Intent next = TestSupport.login("13800000001", "123456");
        controller = Robolectric.buildActivity(WorkActivity.class, next).setup();
        work = controller.get();
        // setup() returns before the orders request is answered, so the list starts empty; await
        // polls for up to 10 s until the adapter holds rows.
        TestSupport.await(() -> rows().getAdapter().getItemCount() > 0);
    }

    @Test
    public void showsTheOrdersIncomeAndNoticeCountFromTheServer() {
        // The driver name comes from the seeded record of driver 1001.
        assertEquals("张师傅", ((TextView) work.findViewById(R.id.user_name)).getText().toString());
        // new (status 1) and accepted (status 2) orders fold into one row each; each driving one has its own
        assertEquals(4, rows().getAdapter().getItemCount());
        // Five new orders fold into the one status-1 row, which shows their count.
        assertEquals("5", text(row(1), R.id.unreceive_order_count));
        // The folded row shows the first new order in the adapter's list, which rowOrder(1) also
        // returns.
        assertEquals(rowOrder(1).fromPlace, text(row(1), R.id.start_addr));
        // Four accepted orders fold into the status-2 row, the same four ids that a later test
        // gives short phone numbers.
        assertEquals("4", text(row(2), R.id.unreceive_order_count));
        // row(4) is the first row of a driving order, here order 3002.
        assertTrue(text(row(4), R.id.order_number).endsWith("3002"));
        // every kind of row spans the list, as do the rows of all new orders
        for (int status : new int[]{1, 2, 4}) {
            // 1080 is the width laidOut measures the list with, so equal widths mean each row
            // fills the list.
            assertEquals(1080, row(status).getWidth());
        }
        // the two-line label 前往\n预约地 shows whole
        TextView go = row(4).findViewById(R.id.third_btn);
        // The button must be at least as tall as its text layout plus padding, or a line of the
        // two-line label would be cut off.
        assertTrue(go.getHeight() >= go.getLayout().getHeight() + go.getTotalPaddingTop() + go.getTotalPaddingBottom());
        assertEquals(0, go.getTop());
        assertTrue(go.getBottom() <= ((View) go.getParent()).getHeight());
        // The folded row's more_orders button opens a dialog whose custom frame holds a
        // RecyclerView as its first child; that list is laid out at 1080 px before its first row's
        // width is checked.
        row(1).findViewById(R.id.more_orders).performClick();
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        assertEquals(1080, laidOut((RecyclerView) custom.getChildAt(0)).getChildAt(0).getWidth());

        // Expected values are computed once from the server state; money formats to one decimal,
        // so a turnover of 128 is expected as "128.0".
        String today = money(turnover(0));
        String yesterday = money(turnover(-1));
        String notices = String.valueOf(unreadNotices());
        // The three header values arrive in separate answers, so the wait ends only when all three
        // match at once.
        TestSupport.await(() -> today.equals(text(R.id.work_today_money)) && yesterday.equals(text(R.id.work_yesterday_money))
                && notices.equals(text(R.id.work_msg_number)));
        assertEquals(View.VISIBLE, work.findViewById(R.id.work_msg_layout).getVisibility());
        // the voice order given to this driver opens its screen
        Intent voice = TestSupport.await(() -> shadowOf(work).getNextStartedActivity());
        assertEquals(VoiceAcceptedActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(9003, ((VoiceOrder) voice.getSerializableExtra("voiceOrder")).id);

        // with 接收语音订单 switched off, a work screen opened anew leaves it closed
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        ((CompoundButton) setUp.findViewById(R.id.listen_voice_order)).setChecked(false);
        // Built from the same intent so it shows the same driver; the only difference is the
        // switch turned off above.
        WorkActivity again = Robolectric.buildActivity(WorkActivity.class, work.getIntent()).setup().get();
        // Gives the new screen 1.5 s to fetch; a null next start afterwards means no voice order
        // screen was opened.
        TestSupport.idle(1500);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void goesOfflineAndOnlyWithLocationOnBackOnline() {
        // Its label shows the action it offers: 下班 while online, 上班 while offline.
        CheckBox start = work.findViewById(R.id.work_start);
        ShadowLocationManager location = shadowOf((LocationManager) work.getSystemService(Context.LOCATION_SERVICE));
        // GPS is on at first, so only the later online attempt exercises the location check.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // driver 1001 is online on the server
        assertEquals("下班", start.getText().toString());
        // Going offline; assertOnline also runs the status upload and waits for the server to
        // agree.
        start.performClick();
        assertOnline(false);

        // With both providers off, going online has to be refused.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start.performClick();
        // The refusal is an AlertDialog asking to turn on GPS, while the checkbox stays unchecked
        // and the stored status stays 0.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(work.getString(R.string.please_open_gps),
                ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        assertEquals("上班", start.getText().toString());
        assertFalse(start.isChecked());
        assertEquals(0, DriverInfo.findByID(1001).status);
        asked.dismiss();
        // Lets the dismissal pass through the main looper before the next click.
        TestSupport.idle(100);

        // GPS alone is enough: the network provider stays off for this attempt.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start.performClick();
        assertOnline(true);
    }

    @Test
    public void headerAndDrawerOpenTheirScreens() {
        // Pairs of clicked view id and the screen it must start; only the last pair's intent is
        // checked further, after the loop.
        Object[][] clicks = {
                {R.id.work_create, MakeUpActivity.class}, {R.id.work_msg_text, MessageActivity.class},
                {R.id.drawer_QR, MyQRCodeActivity.class}, {R.id.my_balance, DetailActivity.class},
                {R.id.recharge, PayCentreActivity.class}, {R.id.tixian, TixianActivity.class},
                {R.id.tixiansq, ApplyTixian.class}, {R.id.today_con, LiuShuiActivity.class},
                {R.id.drawer_password, ChangePswActivity.class}, {R.id.work_more, MoreActivity.class},
                {R.id.drawer_account, WebBrowserActivity.class}};
        Intent opened = null;
        for (Object[] click : clicks) {
            work.findViewById((Integer) click[0]).performClick();
            // Clicks can start their screen through a posted message, so the looper runs briefly
            // before the started intent is read.
            TestSupport.idle(60);
            // nextScreen drops any voice order screen started in the meantime.
            opened = nextScreen();
            assertEquals(((Class<?>) click[1]).getName(), opened.getComponent().getClassName());
        }
        // the last one is the server's page of that name
        assertTrue(opened.getStringExtra("url").startsWith("http://driver.example/driver/api/rest/v4/page?name=account&employToken="));

        // getBoolean's default is true, so the assertion fails both when isLogin is still true and
        // when the key is missing.
        work.findViewById(R.id.drawer_logout).performClick();
        assertFalse(AppConfig.getInstance().getPrefs().getBoolean("isLogin", true));
    }

    @Test
    public void aLostNetworkStopsTheRefreshAndShowsTheNoNetworkDialog() {
        // Turned on by hand, so the assertion below shows the broadcast turning it off.
        SwipeRefreshLayout orders = work.findViewById(R.id.work_order_refreshLayout);
        orders.setRefreshing(true);
        // The broadcast with flag 0 must stop the refresh and show the no_net dialog, as asserted
        // below.
        work.sendBroadcast(new Intent(BaseActivity.RECONNECTED_NET_ACTION).putExtra("flag", 0));
        // Robolectric delivers broadcasts through the main looper, so it has to run before the
        // checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(orders.isRefreshing());
        assertEquals(work.getString(R.string.no_net),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void acceptsAndRefusesNewOrdersFromTheList() {
        // Taken before the click, because once the order is accepted the row shows the next new
        // order.
        BaseOrder first = rowOrder(1);
        row(1).findViewById(R.id.first_btn).performClick();
        // The new count falls from 5 to 4 once the accept is answered.
        TestSupport.await(() -> "4".equals(text(row(1), R.id.unreceive_order_count)));
        // A deep copy taken under the lock, so the server thread cannot change the record while
        // the asserts read it.
        JsonObject accepted = serverCopy("orders", "orderId", first.orderId);
        assertEquals(2, accepted.get("status").getAsInt());
        assertEquals(1001, accepted.get("driverId").getAsLong());
        // The accepted order is stored locally with subStatus 0.
        assertEquals(0, DynamicOrder.findByIDAndType(first.orderId, first.orderType).subStatus);
        // The accepted count rises from 4 to 5.
        assertEquals("5", text(row(2), R.id.unreceive_order_count));

        BaseOrder second = rowOrder(1);
        // Refusing first opens a dialog asking for a reason.
        row(1).findViewById(R.id.second_btn).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit_money)).setText("车坏了");
        remark.findViewById(R.id.positiveButton).performClick();
        // The count falls from 4 to 3 once the refusal is answered.
        TestSupport.await(() -> "3".equals(text(row(1), R.id.unreceive_order_count)));
        JsonObject refused = serverCopy("orders", "orderId", second.orderId);
        // A refused order goes back to status 0 without a driver, and the reason is kept in its
        // refusals list.
        assertEquals(0, refused.get("status").getAsInt());
        assertEquals(0, refused.get("driverId").getAsLong());
        assertTrue(refused.get("refusals").toString().contains("车坏了"));
        assertNull(DynamicOrder.findByIDAndType(second.orderId, second.orderType));
    }

    @Test
    public void anAcceptedOrdersShortPhoneShowsWhole() {
        synchronized (StubServer.state()) {
            for (long id : new long[]{2002, 4002, 5002, 6002}) {
                serverOrder(id).addProperty("passengerPhone", "5551234");
            }
        }
        controller.pause().resume();
        TestSupport.await(() -> "尾号1234".equals(text(row(2), R.id.phone_num)));
    }

    @Test
    public void listActionsNeedAReasonAnOrderStillOursAndBeingOnline() {
        // Sending a refusal with an empty reason must only show the refuse_reason toast and leave
        // the dialog open.
        row(1).findViewById(R.id.second_btn).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.positiveButton).performClick();
        assertEquals(work.getString(R.string.refuse_reason), TestSupport.toast());
        assertTrue(remark.isShowing());
        remark.dismiss();

        // another driver took the order meanwhile: the server refuses with its reason, the list drops it
        BaseOrder taken = rowOrder(1);
        // Changed under the lock, as serverRecord requires; the server now sees another driver's
        // order.
        synchronized (StubServer.state()) {
            serverOrder(taken.orderId).addProperty("driverId", 1002L);
        }
        row(1).findViewById(R.id.first_btn).performClick();
        // The count still falls from 5 to 4, though nothing was accepted, because the list drops
        // the order.
        TestSupport.await(() -> "4".equals(text(row(1), R.id.unreceive_order_count)));
        assertEquals("该订单已由其他司机服务", TestSupport.toast());
        assertNull(DynamicOrder.findByIDAndType(taken.orderId, taken.orderType));

        // offline, the trip buttons only ask to go online
        work.findViewById(R.id.work_start).performClick();
        // Lets going offline take effect before the trip button is tried.
        TestSupport.idle(100);
        row(4).findViewById(R.id.third_btn).performClick();
        assertEquals("请先上线再执行该操作", TestSupport.toast());
        // The driving order's local subStatus stays 0, so nothing ran.
        assertEquals(0, DynamicOrder.findByIDAndType(3002L, "zhuanche").subStatus);
    }

    @Test
    public void settlesADrivenOrderWithAnExtraFee() {
        // order 3002 is being driven (server status 4); the flow screen left it running locally
        DynamicOrder driving = DynamicOrder.findByIDAndType(3002L, "zhuanche");
        // subStatus 3 with travel begun 20 × 60000 = 1,200,000 ms ago; both are written to the
        // local store before the screen reloads.
        driving.subStatus = 3;
        driving.travelTimeStamp = System.currentTimeMillis() - 20 * 60000;
        driving.updateSubstatus();
        driving.updateTravelTimestamp();
        controller.pause().resume();
        // A driving order in subStatus 3 turns its third button into 结算 (settle).
        TestSupport.await(() -> "结算".equals(text(row(4), R.id.third_btn)));
        row(4).findViewById(R.id.third_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        Intent settleIntent = nextScreen();
        assertEquals(SettleActivity.class.getName(), settleIntent.getComponent().getClassName());
        // subStatus 4 is stored before the settle screen is used.
        assertEquals(4, DynamicOrder.findByIDAndType(3002L, "zhuanche").subStatus);

        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, settleIntent).setup().get();
        TextView postPaid = settle.findViewById(R.id.post_paid);
        // The fare shown before any extra fee is entered.
        double fare = Double.parseDouble(postPaid.getText().toString());
        ((EditText) settle.findViewById(R.id.guolu_fee)).setText("15");
        // The 15 fee is added to the shown amount, so a fare of 60 becomes "75.0".
        assertEquals(money(fare + 15), postPaid.getText().toString());
        settle.findViewById(R.id.btn_settle).performClick();
        // The settle screen sends the driver back to the work screen once the server accepts.
        Intent back = TestSupport.await(this::nextScreen);
        assertEquals(WorkActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(settle.isFinishing());

        JsonObject finished = serverCopy("orders", "orderId", 3002);
        assertEquals(5, finished.get("status").getAsInt());
        // The server keeps the fee as guoluMoney and fare plus fee as realCash.
        assertEquals(15.0, finished.get("guoluMoney").getAsDouble(), 0.001);
        assertEquals(fare + 15, finished.get("realCash").getAsDouble(), 0.001);
        // A settled order leaves no local records.
        assertNull(DynamicOrder.findByIDAndType(3002L, "zhuanche"));
        assertNull(ZCOrder.findByID(3002));
    }

    @Test
    public void aSettleTheServerRefusesKeepsTheOrder() {
        // subStatus 4 stands for an order still to be paid; its first button then reads not_zhifu.
        DynamicOrder unpaid = DynamicOrder.findByIDAndType(3002L, "zhuanche");
        unpaid.subStatus = 4;
        unpaid.updateSubstatus();
        controller.pause().resume();
        TestSupport.await(() -> work.getString(R.string.not_zhifu).equals(text(row(4), R.id.first_btn)));
        row(4).findViewById(R.id.first_btn).performClick();
        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, nextScreen()).setup().get();

        // Set before the settle click, so the server sees an order that is already finished.
        synchronized (StubServer.state()) {
            // finished meanwhile on the server
            serverOrder(3002).addProperty("status", 5);
        }
        settle.findViewById(R.id.btn_settle).performClick();
        TestSupport.await(() -> "订单状态已改变，请刷新".equals(TestSupport.toast()));
        // On refusal no screen is started, the settle screen stays open and the local subStatus
        // stays 4.
        assertNull(nextScreen());
        assertFalse(settle.isFinishing());
        assertEquals(4, DynamicOrder.findByIDAndType(3002L, "zhuanche").subStatus);
    }

    // ---------------------------------------------------------------- helpers

    /** The row of the list showing orders of this status (1 new, 2 accepted); the list is laid out first. */
    private View row(int status) {
        // Laid out on each call, so findViewHolderForAdapterPosition has a holder for every
        // position; without it the lookup gives null and itemView throws.
        RecyclerView list = rows();
        List<BaseOrder> orders = ((OrderListAdapter) list.getAdapter()).getOrders();
        for (int i = 0; i < orders.size(); i++) {
            // New and accepted orders fold into one row each, so the first order of a status marks
            // that row's position.
            if (orders.get(i).status == status) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row of status " + status);
    }

    private BaseOrder rowOrder(int status) {
        // Reads the adapter's list in the same order as row, so both return the first order of a
        // status.
        for (BaseOrder order : ((OrderListAdapter) rows().getAdapter()).getOrders()) {
            if (order.status == status) {
                return order;
            }
        }
        throw new AssertionError("no row of status " + status);
    }

    private RecyclerView rows() {
        // A fresh layout pass binds rows whose data changed since the last call.
        return laidOut(work.findViewById(R.id.work_order_recyclerView));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // tall enough for every row to be bound
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        // Placed at the measured size, so children get positions and their getWidth and getTop are
        // set.
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private String text(int id) {
        return ((TextView) work.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen started last, past the voice order screen the work screen opens by itself. */
    private Intent nextScreen() {
        Intent next;
        do {
            // Pops started intents in start order; returns null once none remain.
            next = shadowOf(work).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().equals(VoiceAcceptedActivity.class.getName()));
        return next;
    }

    /** The button, the stored status and, once the status upload ran, the server agree. */
    private void assertOnline(boolean online) {
        // 下班 is the label while online, since the button then offers going off work.
        assertEquals(online ? "下班" : "上班", ((TextView) work.findViewById(R.id.work_start)).getText().toString());
        assertEquals(online ? 1 : 0, DriverInfo.findByID(1001).status);
        // Robolectric records started services without running them, so the upload is run here
        // before waiting for the server.
        runUploadService();
        final int want = online ? 1 : 0;
        TestSupport.await(() -> {
            synchronized (StubServer.state()) {
                // Under the lock, because the upload's HTTP thread writes the driver records.
                return serverRecord("drivers", "id", 1001).get("status").getAsInt() == want;
            }
        });
    }

    /** Runs the status upload the screen started last. */
    private void runUploadService() {
        Intent upload = null;
        // Drains every recorded service start and keeps the last UploadService one; intents
        // without a component are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && UploadService.class.getName().equals(i.getComponent().getClassName())) {
                upload = i;
            }
        }
        assertTrue("no status upload started", upload != null);
        // Created and started with flags 0 and start id 1, as the system would for a first start.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    private static long dayStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Added after zeroing the time, so offset -1 gives yesterday's midnight and Calendar
        // handles month and year boundaries.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    /** The fares of driver 1001's orders finished on the given day (0 today, -1 yesterday). */
    private static double turnover(int day) {
        double sum = 0;
        synchronized (StubServer.state()) {
            for (JsonElement e : StubServer.state().getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                // Counts orders of driver 1001 in status 5 whose finishTime falls in the half-open
                // range from dayStart(day) up to dayStart(day + 1).
                if (o.get("driverId").getAsLong() == 1001 && o.get("status").getAsInt() == 5
                        && o.get("finishTime").getAsLong() >= dayStart(day) && o.get("finishTime").getAsLong() < dayStart(day + 1)) {
                    sum += o.get("realCash").getAsDouble();
                }
            }
        }
        return sum;
    }

    private static int unreadNotices() {
        int count = 0;
        synchronized (StubServer.state()) {
            long company = serverRecord("drivers", "id", 1001).get("companyId").getAsLong();
            for (JsonElement e : StubServer.state().getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                // A notice without a company id, or with a null one, is shown to every company.
                boolean visible = !n.has("companyId") || n.get("companyId").isJsonNull() || n.get("companyId").getAsLong() == company;
                // \b makes 1001 match only as a whole number, so a reader 10011 does not count as
                // 1001.
                boolean read = n.has("readBy") && n.get("readBy").toString().matches(".*\\b1001\\b.*");
                count += visible && !read ? 1 : 0;
            }
        }
        return count;
    }

    private static String money(double value) {
        // One decimal with a dot, so 75 gives "75.0", the form the screens show.
        return String.format(Locale.CHINESE, "%.1f", value);
    }
}
