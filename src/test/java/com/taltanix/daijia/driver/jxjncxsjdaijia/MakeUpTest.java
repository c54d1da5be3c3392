/*
 * Robolectric tests for entering orders by hand in MakeUpActivity, for the fee-rule screens and
 * for the voice-order screen. Each test logs in and drives the screens as a user would. pickNow
 * sets the time, and pickPlace runs ManuallyLocateActivity and hands its result back. fillStop
 * does the same for freight stops through FreightFillMsg, and tabView finds views in whichever tab
 * fragment is visible, because the tabs share ids. After a submission, flowStarted checks that the
 * right flow screen opened and that the order was stored both locally and on the server.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.FreightFillMsg;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.FeeChoiceActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.FeeSetActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.VoiceAcceptedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Locale;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverCopy;
import static org.robolectric.Shadows.shadowOf;

/** J6-J10 orders the driver enters in MakeUpActivity's tabs, J19 fee rules, J33 voice orders. */
@RunWith(RobolectricTestRunner.class)
public class MakeUpTest {

    @Before
    public void setUp() {
        // Every screen in these tests is built after a driver is logged in.
        TestSupport.server();
        TestSupport.login("13800000001", "123456");
    }

    /** Opens the place picker the button starts, searches the keyword, picks the first place and hands the result back. */
    private static void pickPlace(Activity host, View button, String keyword) {
        // The click only starts the picker. The test builds the picker from that same intent, so
        // the result can be returned against the request.
        button.performClick();
        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals(ManuallyLocateActivity.class.getName(), request.getComponent().getClassName());
        ManuallyLocateActivity picker = Robolectric.buildActivity(ManuallyLocateActivity.class, request).setup().get();
        ((EditText) picker.findViewById(R.id.locate_search)).setText(keyword);
        // Gives the search time to fill the list before the first row is taken.
        TestSupport.idle(100);
        ListView list = picker.findViewById(R.id.locate_list);
        // Clicking row 0 picks the first result, which must finish the picker with a result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the host against the request, as
        // the system does when an activity returns.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.idle(100);
    }

    /** Checks the started flow screen and returns its order id. */
    private static long flowStarted(Activity host, Class<?> flow, String orderType) {
        // Submission is asynchronous, so the test waits for a started activity.
        Intent next = TestSupport.await(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(flow.getName(), next.getComponent().getClassName());
        assertEquals(orderType, next.getStringExtra("orderType"));
        long orderId = next.getLongExtra("orderId", 0);
        // The flow screen gets its id through the extras. A missing extra reads as 0 and fails
        // here.
        assertTrue(orderId > 0);
        // The order must exist in both places: locally as a DynamicOrder, and in the server's
        // orders with the same type.
        assertNotNull(DynamicOrder.findByIDAndType(orderId, orderType));
        JsonObject o = serverCopy("orders", "orderId", orderId);
        assertNotNull(o);
        assertEquals(orderType, o.get("orderType").getAsString());
        return orderId;
    }

    private static MakeUpActivity makeUp() {
        return Robolectric.buildActivity(MakeUpActivity.class).setup().get();
    }

    @Test
    public void daijiaOrderIsSubmittedStoredAndOpensItsFlow() {
        MakeUpActivity a = makeUp();
        // The daijia tab's views are read from the activity directly; the other tabs go through
        // tabView.
        a.findViewById(R.id.business_daijia).performClick();
        pickNow(a);
        pickPlace(a, tabView(a, R.id.order_location), "天府广场");
        pickPlace(a, tabView(a, R.id.end_location), "成都东站");
        ((EditText) a.findViewById(R.id.order_phone)).setText("13900000001");
        // Typing a phone the server knows fills the contact asynchronously.
        TestSupport.await(() -> "王先生".equals(((EditText) a.findViewById(R.id.order_contact)).getText().toString()));
        // Changing the rule opens FeeChoiceActivity. The second of its two rules is chosen and
        // returned, which changes the rule name shown.
        a.findViewById(R.id.change_calc).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        FeeChoiceActivity choice = Robolectric.buildActivity(FeeChoiceActivity.class, request).setup().get();
        RecyclerView rules = choice.findViewById(R.id.calc_recycler);
        TestSupport.await(() -> rules.getAdapter().getItemCount() == 2);
        // The rows are laid out only after the count changes, so a short idle makes sure the view
        // holder at position 1 exists.
        TestSupport.idle(100);
        rules.findViewHolderForAdapterPosition(1).itemView.performClick();
        choice.findViewById(R.id.sure_select).performClick();
        shadowOf(a).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("我的夜间规则", ((TextView) a.findViewById(R.id.rule_name)).getText().toString());
        // The estimate is ready when its box is visible and the loading box is gone; only then
        // does its text parse as a number.
        TestSupport.await(() -> a.findViewById(R.id.es_money_con).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.loading_cash_container).getVisibility() == View.GONE);
        double estimate = Double.parseDouble(((TextView) a.findViewById(R.id.es_money_txt)).getText().toString());
        a.findViewById(R.id.order_create).performClick();
        long orderId = flowStarted(a, DJFlowActivity.class, "daijia");
        assertNotNull(DJOrder.findByID(orderId));
        JsonObject o = serverCopy("orders", "orderId", orderId);
        assertEquals("天府广场", o.get("fromPlace").getAsString());
        assertEquals("成都东站", o.get("toPlace").getAsString());
        assertEquals("13900000001", o.get("passengerPhone").getAsString());
        // areaId is the id of the chosen rule; the edit test below finds that same rule under id
        // 7001.
        assertEquals(7001L, o.get("areaId").getAsLong());
        // The submitted budget must equal the estimate shown, with no rounding.
        assertEquals(estimate, o.get("budgetPay").getAsDouble(), 0);
    }

    @Test
    public void daijiaChecksStartPhoneAndBlackList() {
        MakeUpActivity a = makeUp();
        a.findViewById(R.id.business_daijia).performClick();
        pickNow(a);
        EditText phone = a.findViewById(R.id.order_phone);
        phone.setText("13900000001");
        // With no start place, submission fails on the start before the phone is checked.
        a.findViewById(R.id.order_create).performClick();
        assertEquals(a.getString(R.string.please_choice_start), TestSupport.toast());

        pickPlace(a, tabView(a, R.id.order_location), "天府广场");
        // a field left empty shows its placeholder number, which is no phone
        phone.setText("");
        // Focus loss is what puts the placeholder back, so the listener is called by hand.
        phone.getOnFocusChangeListener().onFocusChange(phone, false);
        a.findViewById(R.id.order_create).performClick();
        // The placeholder is refused as a missing phone, not as a malformed one.
        assertEquals(a.getString(R.string.input_user_phone), TestSupport.toast());
        // Eleven characters with a letter fail the format check.
        phone.setText("1390000000a");
        a.findViewById(R.id.order_create).performClick();
        assertEquals(a.getString(R.string.input_legal_phone), TestSupport.toast());

        // This phone is on the server's black list. Its contact still loads, but submission is
        // refused.
        phone.setText("13900000009");
        TestSupport.await(() -> "钱某".equals(((EditText) a.findViewById(R.id.order_contact)).getText().toString()));
        a.findViewById(R.id.order_create).performClick();
        assertEquals(a.getString(R.string.black_list_phone), TestSupport.toast());
        // A short wait gives any late screen start a chance to appear before the check that none
        // did.
        TestSupport.idle(300);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** Sets a row's start or end through the 24-hour picker the row opens. */
    private static void pickTime(View row, int viewId, int hour, int minute) {
        row.findViewById(viewId).performClick();
        // The latest dialog is the time picker that the click just opened.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void feeRuleIsSavedOnlyWhenItCoversTheDay() {
        // The controller is kept so the chooser can be paused and resumed at the end to reload its
        // list.
        ActivityController<FeeChoiceActivity> controller = Robolectric.buildActivity(FeeChoiceActivity.class).setup();
        FeeChoiceActivity choice = controller.get();
        // Gives the chooser time to load its rules before the add button is used.
        TestSupport.idle(500);
        choice.findViewById(R.id.add).performClick();
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(FeeSetActivity.class.getName(), next.getComponent().getClassName());
        FeeSetActivity set = Robolectric.buildActivity(FeeSetActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.edit_rule_name)).setText("白天夜间");
        ((EditText) set.findViewById(R.id.edit_qb_lc)).setText("5");
        ((EditText) set.findViewById(R.id.mileage_unit)).setText("1");
        ((EditText) set.findViewById(R.id.mileage_unit_fee)).setText("3");
        ((EditText) set.findViewById(R.id.wait_time_unit)).setText("10");
        ((EditText) set.findViewById(R.id.wait_time_unit_fee)).setText("2");
        LinearLayout rows = set.findViewById(R.id.time_zone_con);
        // Each add appends a time-window row to time_zone_con, and the rows are read by index.
        set.findViewById(R.id.add_rule_btn).performClick();
        TestSupport.idle(100);
        View day = rows.getChildAt(0);
        // A day window of 7:00 to 21:59 on its own leaves 22:00 to 6:59 uncovered, so saving is
        // refused with illegal_timezone.
        pickTime(day, R.id.start_time, 7, 0);
        pickTime(day, R.id.end_time, 21, 59);
        ((EditText) day.findViewById(R.id.edit_cost)).setText("30");
        set.findViewById(R.id.save_set).performClick();
        assertEquals(set.getString(R.string.illegal_timezone), TestSupport.toast());
        TestSupport.idle(100);

        set.findViewById(R.id.add_rule_btn).performClick();
        TestSupport.idle(100);
        View night = rows.getChildAt(1);
        // The night window of 22:00 to 6:59 wraps past midnight. Together with the day window it
        // covers all 24 hours, so this save goes through.
        pickTime(night, R.id.start_time, 22, 0);
        pickTime(night, R.id.end_time, 6, 59);
        ((EditText) night.findViewById(R.id.edit_cost)).setText("45");
        set.findViewById(R.id.save_set).performClick();
        TestSupport.await(set::isFinishing);
        assertEquals(set.getString(R.string.add_rule_suc), TestSupport.toast());

        JsonObject saved = null;
        JsonObject state = StubServer.state();
        // The server state is read under its lock and the rule is deep-copied, so the assertions
        // below do not read shared objects.
        synchronized (state) {
            for (JsonElement e : state.getAsJsonArray("myAreas")) {
                if ("白天夜间".equals(e.getAsJsonObject().get("name").getAsString())) {
                    saved = e.getAsJsonObject().deepCopy();
                }
            }
        }
        assertNotNull(saved);
        // The first window keeps the day row's hours and cost, and carries the starting mileage of
        // 5 typed into edit_qb_lc.
        JsonObject first = saved.getAsJsonArray("chargeStartTimes").get(0).getAsJsonObject();
        assertEquals(7, first.get("startHour").getAsInt());
        assertEquals(21, first.get("endHour").getAsInt());
        assertEquals(30, first.get("cost").getAsDouble(), 0);
        assertEquals(5, first.get("qblc").getAsDouble(), 0);

        // Resuming the chooser reloads its list, which now has the seeded rule plus the new one,
        // so two.
        controller.pause().resume();
        RecyclerView list = choice.findViewById(R.id.calc_recycler);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void feeRuleIsEditedAndDeleted() {
        FeeChoiceActivity choice = Robolectric.buildActivity(FeeChoiceActivity.class).setup().get();
        RecyclerView list = choice.findViewById(R.id.calc_recycler);
        // The driver starts with one seeded rule.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        TestSupport.idle(100);
        // Clicking the rule opens FeeSetActivity for editing it; the intent is reused later to
        // open the editor again.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(choice).getNextStartedActivity();
        FeeSetActivity set = Robolectric.buildActivity(FeeSetActivity.class, edit).setup().get();
        EditText name = set.findViewById(R.id.edit_rule_name);
        assertEquals("我的夜间规则", name.getText().toString());
        name.setText("夜间规则二");
        ((EditText) set.findViewById(R.id.mileage_unit_fee)).setText("9");
        // a fee typed with two decimals keeps the first; a loaded start picked again still joins up
        ((EditText) set.findViewById(R.id.wait_time_unit_fee)).setText("2.55");
        pickTime(((LinearLayout) set.findViewById(R.id.time_zone_con)).getChildAt(0), R.id.start_time, 21, 0);
        set.findViewById(R.id.save_set).performClick();
        TestSupport.await(set::isFinishing);
        JsonObject rule = serverCopy("myAreas", "id", 7001);
        assertEquals("夜间规则二", rule.get("name").getAsString());
        // Every window of the rule takes the edited fees: 9 per mileage unit, and 2.55 cut to 2.5
        // for the waiting fee.
        for (JsonElement w : rule.getAsJsonArray("chargeStartTimes")) {
            assertEquals(9, w.getAsJsonObject().get("djglCost").getAsDouble(), 0);
            assertEquals(2.5, w.getAsJsonObject().get("dhsjCost").getAsDouble(), 0);
        }

        TestSupport.idle(100);
        // The editor is opened again from the same intent, and deleting must remove rule 7001 from
        // the server.
        FeeSetActivity again = Robolectric.buildActivity(FeeSetActivity.class, edit).setup().get();
        again.findViewById(R.id.del_model).performClick();
        TestSupport.await(again::isFinishing);
        assertEquals(again.getString(R.string.del_rule_suc), TestSupport.toast());
        assertEquals(null, serverCopy("myAreas", "id", 7001));
    }

    /** Picks "now" in the tab's OrderTimePickerDialog. */
    private static void pickNow(MakeUpActivity a) {
        // Only the visible tab's time row is clicked; the dialog's positive button keeps its
        // default choice of now.
        tabView(a, R.id.order_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    /** The visible tab's view with the given id (each tab's layout uses the same ids). */
    private static <T extends View> T tabView(MakeUpActivity a, int id) {
        // Fragments of hidden tabs stay attached, so only a visible fragment whose view holds the
        // id is used; the first match wins.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        // Fails the test when no visible tab holds a view with that id.
        throw new AssertionError("no visible tab with view " + id);
    }

    @Test
    public void zhuancheOrderIsSubmittedStoredAndOpensItsFlow() {
        MakeUpActivity a = makeUp();
        a.findViewById(R.id.business_zhuanche).performClick();
        // Gives the new tab time to show before its views are looked up.
        TestSupport.idle(300);
        RecyclerView types = tabView(a, R.id.sub_menu_recycler);
        // The car types must load into the sub-menu before the order is filled.
        TestSupport.await(() -> types.getAdapter().getItemCount() > 0);
        pickNow(a);
        pickPlace(a, tabView(a, R.id.order_location), "天府广场");
        pickPlace(a, tabView(a, R.id.end_location), "成都东站");
        ((EditText) tabView(a, R.id.order_phone)).setText("13900000002");
        // Submitting needs both the contact loaded for the phone and the estimate shown, so the
        // test waits for both.
        TestSupport.await(() -> "赵女士".equals(((EditText) tabView(a, R.id.order_contact)).getText().toString())
                && tabView(a, R.id.es_money_con).getVisibility() == View.VISIBLE);
        tabView(a, R.id.order_create).performClick();
        long orderId = flowStarted(a, ZCFlowActivity.class, "zhuanche");
        JsonObject o = serverCopy("orders", "orderId", orderId);
        assertEquals("天府广场", o.get("fromPlace").getAsString());
        assertEquals("13900000002", o.get("passengerPhone").getAsString());
    }

    @Test
    public void errandOrderIsSubmittedStoredAndOpensItsFlow() {
        MakeUpActivity a = makeUp();
        a.findViewById(R.id.business_paotui).performClick();
        TestSupport.idle(300);
        RecyclerView types = tabView(a, R.id.sub_menu_recycler);
        TestSupport.await(() -> types.getAdapter().getItemCount() > 0);
        pickNow(a);
        pickPlace(a, tabView(a, R.id.order_location), "春熙路");
        pickPlace(a, tabView(a, R.id.end_location), "华西医院");
        ((EditText) tabView(a, R.id.order_phone)).setText("13900000003");
        TestSupport.await(() -> "孙先生".equals(((EditText) tabView(a, R.id.order_contact)).getText().toString()));
        // The content button opens a dialog whose text becomes the goods description.
        tabView(a, R.id.order_content).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit_money)).setText("两杯咖啡");
        remark.findViewById(R.id.positiveButton).performClick();
        ((EditText) tabView(a, R.id.input_good_weight)).setText("2");
        // A wait after the weight lets the tab react to it before submitting.
        TestSupport.idle(500);
        tabView(a, R.id.order_create).performClick();
        long orderId = flowStarted(a, PtUpFlowActivity.class, "errand");
        JsonObject o = serverCopy("orders", "orderId", orderId);
        assertEquals("春熙路", o.get("fromPlace").getAsString());
        assertEquals("13900000003", o.get("passengerPhone").getAsString());
    }

    /** Fills one freight stop in FreightFillMsg (its place picked in ManuallyLocateActivity) and hands it back. */
    private static void fillStop(MakeUpActivity a, int containerId, String keyword, String phone) {
        // The stop's container opens FreightFillMsg, whose own address button opens the place
        // picker. The filled stop is then returned to the order screen like a picked place.
        tabView(a, containerId).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(FreightFillMsg.class.getName(), request.getComponent().getClassName());
        FreightFillMsg fill = Robolectric.buildActivity(FreightFillMsg.class, request).setup().get();
        pickPlace(fill, fill.findViewById(R.id.fill_address), keyword);
        ((EditText) fill.findViewById(R.id.fill_phone)).setText(phone);
        fill.findViewById(R.id.fill_sure).performClick();
        // The stop is delivered to the order screen against the request intent.
        shadowOf(a).receiveResult(request, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        TestSupport.idle(200);
    }

    @Test
    public void freightOrderIsSubmittedStoredAndOpensItsFlow() {
        MakeUpActivity a = makeUp();
        a.findViewById(R.id.business_huoyun).performClick();
        TestSupport.idle(300);
        pickNow(a);
        // Submitting before any stop is filled fails with start_must_addr_phone.
        tabView(a, R.id.order_create).performClick();
        assertEquals(a.getString(R.string.start_must_addr_phone), TestSupport.toast());
        fillStop(a, R.id.b_start_container, "锦江宾馆", "13900000001");
        fillStop(a, R.id.b_end_container, "成都火车站", "13900000003");
        TestSupport.await(() -> tabView(a, R.id.es_money_con).getVisibility() == View.VISIBLE);
        // an amount to collect that is no number is asked for again
        tabView(a, R.id.need_return_money).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.input_edit)).setText(".");
        // A lone "." does not parse as an amount, so a toast shows and the dialog stays open until
        // the test dismisses it.
        amount.findViewById(R.id.positiveButton).performClick();
        assertEquals(a.getString(R.string.input_amount), TestSupport.toast());
        assertTrue(amount.isShowing());
        amount.dismiss();
        tabView(a, R.id.order_create).performClick();
        long orderId = flowStarted(a, HYFlowActivity.class, "freight");
        JsonObject o = serverCopy("orders", "orderId", orderId);
        assertEquals("锦江宾馆", o.get("fromPlace").getAsString());
        assertEquals("成都火车站", o.get("toPlace").getAsString());
        // The start and the end are both sent as waypoints, two in all.
        assertEquals(2, o.getAsJsonArray("wayPoints").size());
    }

    @Test
    public void routesAreMeasuredOnAPhoneThatWritesDecimalCommas() {
        Locale before = Locale.getDefault();
        // The German default locale writes decimals with commas; route distances must still be
        // measured and shown.
        Locale.setDefault(Locale.GERMANY);
        try {
            MakeUpActivity a = makeUp();
            a.findViewById(R.id.business_paotui).performClick();
            TestSupport.idle(300);
            pickPlace(a, tabView(a, R.id.order_location), "春熙路");
            pickPlace(a, tabView(a, R.id.end_location), "华西医院");
            // The errand tab's mileage becomes visible once its route has been measured.
            TestSupport.await(() -> tabView(a, R.id.mileage_txt).getVisibility() == View.VISIBLE);
            a.findViewById(R.id.business_huoyun).performClick();
            TestSupport.idle(300);
            // the new tab shows alone
            assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible()).count());
            fillStop(a, R.id.b_start_container, "锦江宾馆", "13900000001");
            fillStop(a, R.id.b_end_container, "成都火车站", "13900000003");
            // The freight route must also produce an estimate under the same locale.
            TestSupport.await(() -> tabView(a, R.id.es_money_con).getVisibility() == View.VISIBLE);
        } finally {
            // Restored so that later tests run with the usual locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void zhuanxianOrderIsSubmittedStoredAndOpensItsFlow() {
        MakeUpActivity a = makeUp();
        a.findViewById(R.id.business_zhuanxian).performClick();
        TestSupport.idle(300);
        // This tab shows its estimate before any place is picked.
        TestSupport.await(() -> tabView(a, R.id.es_money_con).getVisibility() == View.VISIBLE);
        pickNow(a);
        pickPlace(a, tabView(a, R.id.order_location), "天府广场");
        ((EditText) tabView(a, R.id.order_phone)).setText("13900000001");
        TestSupport.await(() -> "王先生".equals(((EditText) tabView(a, R.id.order_contact)).getText().toString()));
        tabView(a, R.id.order_create).performClick();
        long orderId = flowStarted(a, ZXFlowActivity.class, "zhuanxian");
        JsonObject o = serverCopy("orders", "orderId", orderId);
        // The stored start place ends with the picked place and may carry a prefix.
        assertTrue(o.get("fromPlace").getAsString().endsWith("天府广场"));
        assertEquals("13900000001", o.get("passengerPhone").getAsString());
    }


    @Test
    public void zhuancheErrandAndZhuanxianTabsCheckStartPhoneAndBlackList() {
        MakeUpActivity a = makeUp();
        // The same checks run for three tabs on one activity. tabView finds each tab's views after
        // the switch.
        for (int tab : new int[]{R.id.business_zhuanche, R.id.business_paotui, R.id.business_zhuanxian}) {
            a.findViewById(tab).performClick();
            TestSupport.idle(300);
            RecyclerView types = tabView(a, R.id.sub_menu_recycler);
            TestSupport.await(() -> types.getAdapter().getItemCount() > 0);
            pickNow(a);
            tabView(a, R.id.order_create).performClick();
            assertEquals(a.getString(R.string.please_choice_start), TestSupport.toast());

            pickPlace(a, tabView(a, R.id.order_location), "天府广场");
            // For the errand tab, the test also fills the content and an end before the phone
            // checks.
            if (tab == R.id.business_paotui) {
                tabView(a, R.id.order_content).performClick();
                Dialog remark = ShadowDialog.getLatestDialog();
                ((EditText) remark.findViewById(R.id.edit_money)).setText("文件");
                remark.findViewById(R.id.positiveButton).performClick();
                pickPlace(a, tabView(a, R.id.end_location), "春熙路");
            }
            ((EditText) tabView(a, R.id.order_contact)).setText("李四");
            EditText phone = tabView(a, R.id.order_phone);
            phone.setText("1390000000a");
            tabView(a, R.id.order_create).performClick();
            assertEquals(a.getString(R.string.input_legal_phone), TestSupport.toast());

            phone.setText("13900000009");
            TestSupport.await(() -> "钱某".equals(((EditText) tabView(a, R.id.order_contact)).getText().toString()));
            tabView(a, R.id.order_create).performClick();
            assertEquals(a.getString(R.string.black_list_phone), TestSupport.toast());
        }
        // After all three tabs, no flow screen may have started.
        TestSupport.idle(300);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** The voice screen for the seeded voice order 9003, which driver 1001 has taken. */
    private static VoiceAcceptedActivity voiceScreen() {
        return voiceController().get();
    }

    /**
     * Builds the voice screen from an intent carrying a VoiceOrder. Its id 9003 and phone match
     * the voice order the server holds.
     */
    private static ActivityController<VoiceAcceptedActivity> voiceController() {
        VoiceOrder voice = new VoiceOrder();
        voice.id = 9003;
        voice.passengerPhone = "13900000001";
        voice.httppath = "http://cdn.example/voice/9003.wav";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoiceAcceptedActivity.class).putExtra("voiceOrder", voice);
        return Robolectric.buildActivity(VoiceAcceptedActivity.class, start).setup();
    }

    @Test
    public void voiceOrderPlaysUntilItsScreenStops() {
        // The player is told the recording lasts 5000 ms, so playback runs long enough to see the
        // pause icon.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/voice/9003.wav"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<VoiceAcceptedActivity> controller = voiceController();
        ImageView play = controller.get().findViewById(R.id.big_play_icon);
        play.performClick();
        TestSupport.await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.big_pause_icon);
        // Stopping the screen stops playback and puts the play icon back.
        controller.pause().stop();
        assertEquals(R.mipmap.big_play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void voiceOrderIsCancelledFromItsMenu() {
        VoiceAcceptedActivity accepted = voiceScreen();
        accepted.findViewById(R.id.accepted_window).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) menu.getContentView().findViewById(R.id.xiao_dan)).setChecked(true);
        TestSupport.await(accepted::isFinishing);
        assertEquals(0L, serverCopy("voiceOrders", "id", 9003).get("driverId").getAsLong());
    }

    @Test
    public void voiceOrderIsMadeIntoAZhuancheOrder() {
        VoiceAcceptedActivity accepted = voiceScreen();
        accepted.findViewById(R.id.create_order).performClick();
        Intent next = shadowOf(accepted).getNextStartedActivity();
        assertEquals(MakeUpActivity.class.getName(), next.getComponent().getClassName());
        // Converting opens MakeUpActivity and finishes the voice screen.
        assertTrue(accepted.isFinishing());

        MakeUpActivity a = Robolectric.buildActivity(MakeUpActivity.class, next).setup().get();
        // The tab bar is hidden so the order stays a zhuanche order, and the phone comes prefilled
        // from the voice order.
        assertEquals(View.GONE, a.findViewById(R.id.business_con).getVisibility());
        assertEquals("13900000001", ((EditText) tabView(a, R.id.order_phone)).getText().toString());
        pickNow(a);
        pickPlace(a, tabView(a, R.id.order_location), "天府广场");
        pickPlace(a, tabView(a, R.id.end_location), "成都东站");
        TestSupport.await(() -> tabView(a, R.id.es_money_con).getVisibility() == View.VISIBLE);
        ((EditText) tabView(a, R.id.order_contact)).setText("王先生");
        tabView(a, R.id.order_create).performClick();
        long orderId = flowStarted(a, ZCFlowActivity.class, "zhuanche");
        // The created order keeps voiceId 9003, which links it to the voice order.
        assertEquals(9003L, serverCopy("orders", "orderId", orderId).get("voiceId").getAsLong());
    }
}
