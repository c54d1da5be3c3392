/*
 * Robolectric tests that drive real account screens against a stub server: the notice list, the
 * More grid and errand pool, settings and language, weather, password change, and a work-car
 * driver's SMS login and pick-up steps. Each test logs in through TestSupport, builds the screen
 * and waits with TestSupport.await for server round trips. It then checks both the views and the
 * server's copy of the records. Server state is edited under the lock on StubServer.state(), and
 * list rows are read through child, which lays the list out first.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw.ChangePswActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ChangeLanguageActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LoginActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.MessageActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.MoreActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OrderPoolActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SetUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WaitingDriverActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WeatherActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.util.Base64Utils;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taltanix.daijia.driver.jxjncxsjdaijia.TestSupport.serverCopy;
import static org.robolectric.Shadows.shadowOf;

/** J26-J30 and J34: notices, the More grid and errand order pool, settings, weather, password, work-car pick-ups. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreScreensTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Granted so that screens asking for location, phone state, storage or calling run as if
        // the user had allowed them.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
    }

    /**
     * Lays the list out 1080 px wide and 20000 px tall so every row used here gets a child view. i
     * is a child index, which equals the adapter position only while the list starts at its first
     * row.
     */
    private static View child(ViewGroup list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(i);
    }

    /**
     * True when the server's notice record lists the driver id in its readBy array.
     */
    private static boolean readBy(long notice, long driver) {
        for (JsonElement e : serverCopy("notices", "id", notice).getAsJsonArray("readBy")) {
            if (e.getAsLong() == driver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noticesListedReadOneOpenALinkAndReadAll() {
        TestSupport.login("13800000001", "123456");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.message_recyclerView);
        // The first page holds ten notices; more load on scroll, as checked below.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        // Confirms the row really was laid out to the list's full width.
        assertEquals(1080, child(list, 0).getWidth());
        assertEquals("春节运力保障通知：详情请查看公告内容。",
                ((TextView) child(list, 0).findViewById(R.id.message_text)).getText().toString());

        // Row 0 has no link, so tapping it only marks notice 8012 read for driver 1001 and starts
        // no screen.
        child(list, 0).findViewById(R.id.msg_root_view).performClick();
        TestSupport.await(() -> readBy(8012, 1001));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Row 9 shows the go arrow and opens its link in WebBrowserActivity, passing the address
        // in the "url" extra.
        View linked = child(list, 9);
        assertEquals(View.VISIBLE, linked.findViewById(R.id.message_go).getVisibility());
        linked.findViewById(R.id.msg_root_view).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://driver.example/driver/api/rest/v4/agreement", web.getStringExtra("url"));

        // a next page the server refuses is asked for again on the next scroll
        disable(1001, true);
        scrollToEnd(list);
        TestSupport.await(() -> screen.getString(R.string.login_out_date).equals(TestSupport.toast()));
        disable(1001, false);
        scrollToEnd(list);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 10);

        // Notice 8005 starts unread, so read-all has something to change. 8101 staying unread
        // afterwards shows that read-all does not mark every notice in the store.
        assertFalse(readBy(8005, 1001));
        screen.findViewById(R.id.read_all_menu).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.read_all).performClick();
        // The menu closes as soon as read-all is tapped, before the server answers.
        assertFalse(menu.isShowing());
        TestSupport.await(() -> readBy(8005, 1001) && readBy(8010, 1001) && readBy(8001, 1001));
        assertFalse(readBy(8101, 1001));
    }

    /**
     * Flips the "disabled" flag on the server's driver record under the state lock, the same lock
     * used for every state edit here.
     */
    private static void disable(long driver, boolean disabled) {
        synchronized (StubServer.state()) {
            TestSupport.serverRecord("drivers", "id", driver).addProperty("disabled", disabled);
        }
    }

    /** The list comes to rest at its end, as after a finger's scroll: its scroll listeners hear it settle there. */
    private static void scrollToEnd(RecyclerView list) {
        child(list, 0); // laid out tall enough for every row, so it is at its end
        try {
            // dispatchOnScrollStateChanged is not public, so it is reached by reflection; any
            // lookup or call failure is rethrown unchecked so the test fails.
            Method settle = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
            settle.setAccessible(true);
            settle.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds the grid cell whose text equals label, laying the grid out through child on each try.
     * A missing label fails the test with an AssertionError naming it.
     */
    private static View gridItem(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = child(grid, i);
            if (label.equals(((TextView) item.findViewById(R.id.more_grid_text)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no grid item " + label);
    }

    @Test
    public void moreGridOpensTheScreensAndAnErrandIsTakenFromThePool() {
        TestSupport.login("13800000001", "123456");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.grid_view);
        // These are string resource names resolved through getIdentifier, so each must exist in
        // the string resources. screens lists the screen each one opens, in the same order.
        String[] labels = {"more_weather", "more_setting", "more_message", "pt_order_pool"};
        Class<?>[] screens = {WeatherActivity.class, SetUpActivity.class, MessageActivity.class, OrderPoolActivity.class};
        // Ends as the intent for OrderPoolActivity, the last entry, which the pool screen is built
        // from below.
        Intent next = null;
        for (int i = 0; i < labels.length; i++) {
            gridItem(grid, more.getString(more.getResources().getIdentifier(labels[i], "string", more.getPackageName()))).performClick();
            next = shadowOf(more).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        gridItem(grid, more.getString(R.string.more_help)).performClick();
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        // Help opens a web page whose url carries name=more_help.
        assertTrue(page.getStringExtra("url").contains("name=more_help"));

        OrderPoolActivity pool = Robolectric.buildActivity(OrderPoolActivity.class, next).setup().get();
        RecyclerView list = pool.findViewById(R.id.pool_recyclerView);
        // The stub server has exactly one errand in the pool.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        View row = child(list, 0);
        assertEquals("预约-帮我送", ((TextView) row.findViewById(R.id.order_type)).getText().toString());
        // The customer's phone number is shown masked in the row.
        assertEquals("139****0004", ((TextView) row.findViewById(R.id.cus_phone)).getText().toString());
        // Taking the order asks for confirmation. After the positive button, the row leaves the
        // pool and the server record for 4004 has driverId 1001 and status 2.
        row.findViewById(R.id.jiedan_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 0);
        JsonObject taken = serverCopy("orders", "orderId", 4004);
        assertEquals(1001L, taken.get("driverId").getAsLong());
        assertEquals(2, taken.get("status").getAsInt());
    }

    @Test
    public void settingsStoreASwitchAndTheLanguage() {
        TestSupport.login("13800000001", "123456");
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        assertTrue(((TextView) setUp.findViewById(R.id.version_name)).getText().length() > 0);
        CompoundButton voice = setUp.findViewById(R.id.voice_switch);
        // The voice switch starts on; unchecking it writes "voice" as false to the preferences at
        // once, with no save step.
        assertTrue(voice.isChecked());
        voice.setChecked(false);
        assertFalse(AppConfig.getInstance().getPrefs().getBoolean("voice", true));

        // the server's newest version is the installed one
        setUp.findViewById(R.id.check_update).performClick();
        TestSupport.await(() -> TestSupport.toast() != null && TestSupport.toast().startsWith("您使用的已经是最新版本"));
        TestSupport.idle(100);

        setUp.findViewById(R.id.change_language).performClick();
        Intent next = shadowOf(setUp).getNextStartedActivity();
        ChangeLanguageActivity language = Robolectric.buildActivity(ChangeLanguageActivity.class, next).setup().get();
        ListView choices = language.findViewById(R.id.language_list);
        // Three languages are offered with the first checked. Choosing position 1 stores 2 under
        // "user_choice_language" and closes the screen.
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals(0, choices.getCheckedItemPosition());
        choices.performItemClick(child(choices, 1), 1, 1);
        assertEquals(2, AppConfig.getInstance().getPrefs().getInt("user_choice_language", 1));
        assertTrue(language.isFinishing());
    }

    @Test
    public void weatherIsShownForTheCity() {
        TestSupport.login("13800000001", "123456");
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TextView city = screen.findViewById(R.id.weather_city);
        // The city name arrives with the server's answer, so the test waits for it before reading
        // the other fields.
        TestSupport.await(() -> "成都".equals(city.getText().toString()));
        assertEquals("28°", ((TextView) screen.findViewById(R.id.today_temperature)).getText().toString());
        assertEquals("多云", ((TextView) screen.findViewById(R.id.today_type)).getText().toString());
        assertEquals("18°/26°", ((TextView) screen.findViewById(R.id.tomorrow_temperature)).getText().toString());

        // a city below zero
        AppConfig.getInstance().getPrefs().edit().putString("city", Base64Utils.encode("哈尔滨")).apply();
        // The city is stored Base64-encoded under "city", and a fresh screen picks up the new
        // value. Negative temperatures keep their minus sign, as in "-17°/-6°".
        WeatherActivity cold = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestSupport.await(() -> "哈尔滨".equals(((TextView) cold.findViewById(R.id.weather_city)).getText().toString()));
        assertEquals("-8°", ((TextView) cold.findViewById(R.id.today_temperature)).getText().toString());
        assertEquals("-17°/-6°", ((TextView) cold.findViewById(R.id.tomorrow_temperature)).getText().toString());
    }

    @Test
    public void passwordChangedOnlyWithTheRightOldPassword() {
        TestSupport.login("13800000001", "123456");
        ChangePswActivity screen = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        EditText old = screen.findViewById(R.id.old_password);
        EditText neu = screen.findViewById(R.id.new_password);
        EditText confirm = screen.findViewById(R.id.confirm_password);
        // With all fields empty, the screen asks for the old password and sends nothing.
        screen.findViewById(R.id.change_confirm).performClick();
        assertEquals(screen.getString(R.string.change_old_password), TestSupport.toast());

        old.setText("654321");
        neu.setText("abc12345");
        confirm.setText("abc12345");
        TestSupport.idle(200);
        screen.findViewById(R.id.change_confirm).performClick();
        // A wrong old password shows the server's message, leaves "pass" at 123456 on the server
        // and keeps the screen open.
        TestSupport.await(() -> "原密码错误".equals(TestSupport.toast()));
        assertEquals("123456", serverCopy("drivers", "id", 1001).get("pass").getAsString());
        assertFalse(screen.isFinishing());

        old.setText("123456");
        TestSupport.idle(200);
        screen.findViewById(R.id.change_confirm).performClick();
        // With the right old password, the server's "pass" becomes abc12345 and the screen
        // finishes.
        TestSupport.await(() -> ShadowToast.showedToast(screen.getString(R.string.change_psw_success)));
        assertEquals("abc12345", serverCopy("drivers", "id", 1001).get("pass").getAsString());
        assertTrue(screen.isFinishing());
        // The token-out broadcast sends the driver back to log in with the new password.
        assertEquals(screen.getString(R.string.login_out_date), TestSupport.toast());
    }

    @Test
    public void workCarDriverLogsInWithTheSmsCodeAndPicksUpDrivers() {
        // Turning on doubleFactor in the stored settings makes login ask for an SMS code in a
        // dialog fragment tagged "vcode".
        SettingInfo factor = new SettingInfo();
        factor.doubleFactor = true;
        factor.save();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("888888");
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        DialogFragment code = TestSupport.await(() -> (DialogFragment) login.getFragmentManager().findFragmentByTag("vcode"));
        ((EditText) code.getDialog().findViewById(R.id.sec_code_input)).setText(StubServer.lastSmsCode());
        Intent work = TestSupport.await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(WorkActivity.class.getName(), work.getComponent().getClassName());
        // Account 13800000003 is a work-car driver, so the driver info loaded at login has workCar
        // set.
        assertTrue(DriverApp.getInstance().getDriverInfo().workCar);

        // The work screen opens this for a work-car driver (it cannot be built here: its map overlay needs Apache HTTP).
        WaitingDriverActivity screen = Robolectric.buildActivity(WaitingDriverActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.picker_recyclerView);
        // Two pick-up tasks are waiting for this driver.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        View first = child(list, 0);
        assertEquals("李师傅", ((TextView) first.findViewById(R.id.workcar_name)).getText().toString());
        assertEquals(screen.getString(R.string.workcar_go_pick), ((TextView) first.findViewById(R.id.workcar_action)).getText().toString());

        // Each tap moves task 9501 on the server to status 1, then 2, then 3. The button text
        // follows each step (go pick, get on, complete), and after the third step the finished
        // task leaves the list.
        first.findViewById(R.id.workcar_action).performClick();
        TestSupport.await(() -> serverCopy("workCars", "id", 9501).get("status").getAsInt() == 1);
        TestSupport.await(() -> screen.getString(R.string.workcar_get_on)
                .equals(((TextView) child(list, 0).findViewById(R.id.workcar_action)).getText().toString()));
        child(list, 0).findViewById(R.id.workcar_action).performClick();
        TestSupport.await(() -> serverCopy("workCars", "id", 9501).get("status").getAsInt() == 2);
        TestSupport.await(() -> screen.getString(R.string.workcar_complete)
                .equals(((TextView) child(list, 0).findViewById(R.id.workcar_action)).getText().toString()));
        child(list, 0).findViewById(R.id.workcar_action).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(3, serverCopy("workCars", "id", 9501).get("status").getAsInt());

        // a step the server refuses (the task was taken away meanwhile) leaves no waiting spinner
        View action = child(list, 0).findViewById(R.id.workcar_action);
        synchronized (StubServer.state()) {
            // Task 9502 is reassigned to driver 1002 under the state lock so that the next step is
            // refused.
            TestSupport.serverRecord("workCars", "id", 9502).addProperty("workCarDriverId", 1002);
        }
        // Clearing old toasts makes the await below wait for the refusal's own toast.
        ShadowToast.reset();
        action.performClick();
        TestSupport.await(TestSupport::toast);
        // The refusal must also stop the swipe layout's refresh spinner.
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.wait_pick_swipe)).isRefreshing());
    }
}
