/*
 * Robolectric tests that drive the driver's account screens against an in-process stub server.
 * They check what each screen shows and what each action leaves in the server's shared JSON state.
 * setUp starts the stub, grants runtime permissions and logs a driver in before every test. The
 * helpers seed extra copies of server records so a list runs past one page, lay a RecyclerView out
 * so its rows exist, scroll it to load the next page, and read back the newest record of a
 * collection. Every read or write of StubServer.state() here holds that object's lock.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ApplyTixian;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.DetailActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.HelpPayActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LiuShuiActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.MyQRCodeActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.PayCentreActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ReimbursedActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SettleActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.TixianActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adapter.OrderListAdapter;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverCopy;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverOrder;
import static org.robolectric.Shadows.shadowOf;

/** J20-J25 from the work screen's drawer: payment details, turnover, withdrawals, top-up, order payment, QR code. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so screens that check these permissions find them
        // already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test then runs as this logged-in driver; the withdrawal test expects driverId 1001
        // on the record it creates.
        TestSupport.login("13800000001", "123456");
    }

    /**
     * A RecyclerView creates no children until it is measured and laid out, so without these calls
     * getChildAt returns null. The exact 1080-pixel width is what the turnover test reads back
     * from a row. getChildAt(i) is the i-th attached child, which matches adapter position i only
     * while the list sits at its top; this is why the withdrawal test scrolls to 0 before reading
     * row 0.
     */
    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /** Adds n copies of a record of the server's, each a little older, so that its list runs past a page. */
    private static void copies(String collection, String key, long id, String time, int n) {
        // Example: copies("orders", "orderId", 2004, "finishTime", 10) adds orders 200401 to
        // 200410, finished 1 to 10 ms before order 2004. They sort just after it in a newest-first
        // list.
        JsonObject of = serverCopy(collection, key, id);
        // The lock is held for the whole batch, so no other holder of the state's lock sees only
        // part of the copies.
        synchronized (StubServer.state()) {
            for (int i = 1; i <= n; i++) {
                JsonObject copy = of.deepCopy();
                copy.addProperty(key, id * 100 + i);
                copy.addProperty(time, of.get(time).getAsLong() - i);
                StubServer.state().getAsJsonArray(collection).add(copy);
            }
        }
    }

    /** Scrolls the list to its end as a finger would, which loads the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // 100000 pixels is far past the end of any list these tests build. The idle afterwards
        // gives the next page's request time to return and bind its rows.
        list.smoothScrollBy(0, 100000);
        TestSupport.idle(2500);
    }

    private static JsonObject last(String collection) {
        synchronized (StubServer.state()) {
            int n = StubServer.state().getAsJsonArray(collection).size();
            // Returns a deep copy, so later changes on the server don't alter what the test holds.
            // Returns null when the collection is empty.
            return n == 0 ? null : StubServer.state().getAsJsonArray(collection).get(n - 1).getAsJsonObject().deepCopy();
        }
    }

    @Test
    public void paymentDetailsAreListedNewestFirst() {
        // setup() runs the activity through create, start and resume, which starts its loading.
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals("520.5", ((TextView) screen.findViewById(R.id.rebate_number)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.detail_recyclerView);
        // 10 is one full page.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        View first = row(list, 0);
        // Newest first: the +100.0 top-up is listed above the -7.8 charge in the next row.
        assertEquals("微信充值", ((TextView) first.findViewById(R.id.payment_memo)).getText().toString());
        assertEquals("+100.0", ((TextView) first.findViewById(R.id.payment_money)).getText().toString());
        assertEquals("-7.8", ((TextView) row(list, 1).findViewById(R.id.payment_money)).getText().toString());
        // The empty-state view stays hidden once the list has rows.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_con).getVisibility());
    }

    @Test
    public void turnoverOfThisMonthAndAReimbursement() {
        // The seed finishes both orders hours ago; move them to now so "this month" holds them on any date.
        long now = System.currentTimeMillis();
        synchronized (StubServer.state()) {
            serverOrder(2003).addProperty("finishTime", now);
            serverOrder(2004).addProperty("finishTime", now - 1);
        }
        // With orders 2003 and 2004 plus these ten copies, twelve orders fall in this month. The
        // first page shows 10 of them, and the second page adds the remaining 2, giving the 12
        // awaited later.
        copies("orders", "orderId", 2004, "finishTime", 10);
        // The screen opens on "today"; the popup below switches it to this month.
        Intent open = new Intent(app, LiuShuiActivity.class).putExtra("type", "today");
        ActivityController<LiuShuiActivity> controller = Robolectric.buildActivity(LiuShuiActivity.class, open).setup();
        LiuShuiActivity screen = controller.get();
        TestSupport.idle(1500);
        screen.findViewById(R.id.liushui_window).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.radio_this_month).performClick();
        // Picking a period closes the popup and puts the period into the title.
        assertFalse(popup.isShowing());
        assertEquals(screen.getString(R.string.liushui_title) + "(" + screen.getString(R.string.liushui_this_month) + ")",
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.liushui_recyclerView);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        // The row spans the full measured width of the list.
        assertEquals(1080, row(list, 0).getWidth());

        // Order 2003 was reimbursed already; 2004 was not.
        row(list, 0).performClick();
        // An order that was already reimbursed only raises this toast; no new screen is opened.
        assertEquals(screen.getString(R.string.baoxiaoguo), TestSupport.toast());
        row(list, 1).performClick();
        // Order 2004 opens the reimbursement screen instead, and its intent carries the order id.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReimbursedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2004L, next.getLongExtra("orderId", 0));
        scrollToEnd(list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);

        // Built from the captured intent, so the screen receives orderId 2004.
        ReimbursedActivity reimburse = Robolectric.buildActivity(ReimbursedActivity.class, next).setup().get();
        reimburse.findViewById(R.id.reimburse_submit).performClick();
        // With no amount entered, submitting is refused with a toast.
        assertEquals(reimburse.getString(R.string.input_amount), TestSupport.toast());
        ((EditText) reimburse.findViewById(R.id.reimburse_money)).setText("30");
        ((EditText) reimburse.findViewById(R.id.reimburse_memo)).setText("停车费");
        reimburse.findViewById(R.id.reimburse_submit).performClick();
        TestSupport.await(() -> reimburse.getString(R.string.baoxiao_succeed).equals(TestSupport.toast()));
        // After the success toast the screen finishes, and the server's order shows the
        // reimbursement and its amount of 30.
        assertTrue(reimburse.isFinishing());
        JsonObject order = serverCopy("orders", "orderId", 2004);
        assertTrue(order.get("baoxiao").getAsBoolean());
        assertEquals(30.0, order.get("baoxiaoMoney").getAsDouble(), 0.001);
        // back on the list after its second page: the first page again, without repeats
        controller.pause().resume();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void withdrawalsListedAndAnApplicationWithinTheBalance() {
        // After scrolling, the list holds 13 rows: these ten copies and three other withdrawals.
        copies("withdrawals", "id", 8702, "created", 10);
        ActivityController<TixianActivity> controller = Robolectric.buildActivity(TixianActivity.class).setup();
        TixianActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.tixian_recyclerView);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        // The top row shows the status text for status 0.
        assertEquals(screen.getString(R.string.tixian_status_0),
                ((TextView) row(list, 0).findViewById(R.id.tixian_status)).getText().toString());
        scrollToEnd(list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 13);

        // The button starts the application screen; it is built here from that intent.
        screen.findViewById(R.id.tixian).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        ApplyTixian apply = Robolectric.buildActivity(ApplyTixian.class, next).setup().get();
        assertEquals("520.5", ((TextView) apply.findViewById(R.id.tixian_balance)).getText().toString());
        EditText amount = apply.findViewById(R.id.tixian_amount);
        // 600 exceeds the 520.5 balance, so the application is refused before any request.
        amount.setText("600");
        apply.findViewById(R.id.tixian_submit).performClick();
        assertEquals(apply.getString(R.string.tixian_over_balance), TestSupport.toast());
        amount.setText("120");
        apply.findViewById(R.id.tixian_submit).performClick();
        TestSupport.await(() -> apply.getString(R.string.apply_tixian_succeed).equals(TestSupport.toast()));
        assertTrue(apply.isFinishing());
        // The newest withdrawal record is the one just made: 120 for driver 1001.
        JsonObject withdrawal = last("withdrawals");
        assertEquals(1001L, withdrawal.get("driverId").getAsLong());
        assertEquals(120.0, withdrawal.get("money").getAsDouble(), 0.001);

        // back on the list after its second page: the first page again, the new application on top
        controller.pause().resume();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        // Bringing position 0 into view makes child 0 equal adapter position 0, so the new
        // application can be read from the top row.
        list.scrollToPosition(0);
        assertEquals("¥120.0", ((TextView) row(list, 0).findViewById(R.id.tixian_money)).getText().toString());
    }

    @Test
    public void topUpBelowTheMinimumIsRefusedAndTheBillingStandInsLeaveItUnpaid() {
        PayCentreActivity screen = Robolectric.buildActivity(PayCentreActivity.class).setup().get();
        // Gives the balance request time to fill pay_balance.
        TestSupport.idle(500);
        assertEquals("520.5", ((TextView) screen.findViewById(R.id.pay_balance)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.pay_300yuan)).setChecked(true);
        screen.findViewById(R.id.pay_zhiFuBao).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Alipay asks for confirmation first; the positive button starts the payment.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The payment ends in the cancel toast, yet a recharge record is left on the server with
        // status unpaid.
        TestSupport.await(() -> screen.getString(R.string.cancel_pay).equals(TestSupport.toast()));
        JsonObject recharge = last("recharges");
        assertEquals("alipay", recharge.get("channel").getAsString());
        assertEquals(100.0, recharge.get("amount").getAsDouble(), 0.001);
        assertEquals("unpaid", recharge.get("status").getAsString());

        screen.findViewById(R.id.pay_union).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // UnionPay reports a failed payment with this toast, and the screen stays open.
        TestSupport.await(() -> "支付失败！".equals(TestSupport.toast()));
        assertEquals("unionpay", last("recharges").get("channel").getAsString());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.pay_wenXin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The WeChat choice ends in the no_wx toast.
        TestSupport.await(() -> screen.getString(R.string.no_wx).equals(TestSupport.toast()));

        // Counts the dialogs shown so far, so the check below can confirm that no new confirmation
        // dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        EditText custom = screen.findViewById(R.id.pay_custom);
        custom.requestFocus();
        custom.setText("20");
        screen.findViewById(R.id.pay_zhiFuBao).performClick();
        // A custom amount of 20 is below the minimum. It is refused with a toast that starts with
        // the zhishaochong text, and no dialog is shown.
        assertTrue(TestSupport.toast().startsWith(screen.getString(R.string.zhishaochong)));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverSettledOrderIsPaidFromItsRowAtTheServersAmountAndStaysUnpaid() {
        // order 3004 was settled on the server (80.0: fare 64 with tolls 10 and other 6) and is unpaid
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        // Waits until order 3004 is among the work screen's orders before looking for its row.
        TestSupport.await(() -> ((OrderListAdapter) list.getAdapter()).getOrders().stream().anyMatch(o -> o.orderId == 3004));
        row(list, 0); // lays the list out
        List<BaseOrder> orders = ((OrderListAdapter) list.getAdapter()).getOrders();
        int at = 0;
        // The await above guarantees 3004 is present, so this search ends on its position.
        while (orders.get(at).orderId != 3004) {
            at++;
        }
        TextView unpaid = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.first_btn);
        // An unpaid settled order shows the not_zhifu text on its first button.
        assertEquals(work.getString(R.string.not_zhifu), unpaid.getText().toString());
        unpaid.performClick();
        Intent next;
        // The click may start other activities first. This skips them until the SettleActivity
        // intent, and relies on the click having started one.
        do {
            next = shadowOf(work).getNextStartedActivity();
        } while (!SettleActivity.class.getName().equals(next.getComponent().getClassName()));

        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        // The screen shows the server's settled total of 80.0.
        assertEquals("80.0", ((TextView) settle.findViewById(R.id.post_paid)).getText().toString());
        settle.findViewById(R.id.btn_settle).performClick();
        // Settling starts the help-pay screen, which shows the same 80.0 as its amount due.
        HelpPayActivity screen = Robolectric.buildActivity(HelpPayActivity.class, shadowOf(settle).getNextStartedActivity()).setup().get();
        assertEquals("80.0", ((TextView) screen.findViewById(R.id.pay_balance)).getText().toString());
        screen.findViewById(R.id.pay_zhiFuBao).performClick();
        TestSupport.await(() -> screen.getString(R.string.cancel_pay).equals(TestSupport.toast()));
        // The recharge is tied to order 3004 at 80.0 and stays unpaid, and the screen stays open.
        JsonObject recharge = last("recharges");
        assertEquals(3004L, recharge.get("orderId").getAsLong());
        assertEquals(80.0, recharge.get("amount").getAsDouble(), 0.001);
        assertEquals("unpaid", recharge.get("status").getAsString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void qrCodeIsDrawnAndSharedBySms() {
        MyQRCodeActivity screen = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        ImageView qr = screen.findViewById(R.id.QR_img);
        // The QR image arrives after setup, so the test waits until the view holds a bitmap.
        TestSupport.await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertNotNull(screen.qrBitmap);
        screen.findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        // The SMS share is a SENDTO intent whose body is the driver's share URL. The length check
        // keeps this from passing when both values are empty.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(DriverApp.getInstance().getDriverInfo().shareUrl, sms.getStringExtra("sms_body"));
        assertTrue(sms.getStringExtra("sms_body").length() > 0);

        // QQ is not installed here: the share reports its error
        TestSupport.idle(100);
        screen.findViewById(R.id.share_QQ).performClick();
        TestSupport.idle(100);
        assertEquals(screen.getString(R.string.share_error), TestSupport.toast());
    }
}
