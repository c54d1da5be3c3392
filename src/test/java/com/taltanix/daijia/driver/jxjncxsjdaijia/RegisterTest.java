/*
 * Registration and SMS-code login tests that run against StubServer, started through
 * TestSupport.server. setUp fetches settings with a null token through SettingsModelImpl and saves
 * them, because the register form and the login flow read what is stored. openRegister follows the
 * login screen's register link and builds RegisterActivity from the intent that was captured. The
 * submit tests read back what StubServer recorded in the "applications" array of its state,
 * holding the lock on that state object while they read. The last test switches on doubleFactor in
 * the saved settings and finishes login with the SMS code StubServer issued last.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main.SettingsModelImpl;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.register.RegisterActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LoginActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import database.DatabaseManager;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 register from the login screen, and the SMS-code step of J2 login, with the stand-in server up. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Kept so that a test can change a field and save the settings again.
     */
    private SettingInfo settings;

    @Before
    public void setUp() {
        TestSupport.server();
        // The settings the launcher syncs before login (no token: the default company's).
        AtomicReference<SettingInfo> got = new AtomicReference<>();
        // subscribe stores the emitted SettingInfo into got. got::get returns null until the fetch
        // emits, and await is given that.
        new SettingsModelImpl(RuntimeEnvironment.getApplication()).fetchSettings(null).subscribe(got::set);
        settings = TestSupport.await(got::get);
        // Saved before any activity is built, so RegisterActivity and LoginActivity see it. The
        // no-settings test deletes the t_setting rows to undo this.
        settings.save();
    }

    /** From the login screen's register link, once the location fix is in, to RegisterActivity. */
    private RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idles before the click so the location fix the register link waits for has arrived.
        TestSupport.idle(200);
        login.findViewById(R.id.login_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is passed on so RegisterActivity gets whatever extras login put on
        // it.
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void submitStoresTheApplication() {
        RegisterActivity a = openRegister();
        // Each picture click is followed by an idle. The stored application later holds the files
        // touxin and idCardImage, as asserted below.
        a.findViewById(R.id.register_pic).performClick();
        TestSupport.idle(100);
        a.findViewById(R.id.id_card).performClick();
        TestSupport.idle(100);
        type(a, R.id.register_name, "张三");
        type(a, R.id.register_phone, "13900000009");
        type(a, R.id.register_urgency, "13900000008");
        type(a, R.id.register_zfb, "zs@pay.example");
        type(a, R.id.register_id_card, "510104199001011234");
        ((CheckBox) a.findViewById(R.id.register_daijia)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.register_paotui)).setChecked(true);
        RecyclerView pt = a.findViewById(R.id.pt_detail_recycler);
        // This stays false until the detail list has laid out its rows. Row 1 is then checked for
        // its label and clicked.
        TestSupport.await(() -> pt.getChildCount() > 0);
        assertEquals("帮我送", ((TextView) pt.getChildAt(1).findViewById(R.id.type_txt)).getText().toString());
        pt.getChildAt(1).findViewById(R.id.root_view).performClick();
        ((CheckBox) a.findViewById(R.id.register_agreement)).setChecked(true);
        a.findViewById(R.id.submit).performClick();

        // The lambda returns null until the first application is stored. It reads under the
        // state's lock because the server writes that state from its own thread.
        JsonObject app = TestSupport.await(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().getAsJsonArray("applications").size() > 0
                        ? StubServer.state().getAsJsonArray("applications").get(0).getAsJsonObject() : null;
            }
        });
        assertEquals("张三", app.get("name").getAsString());
        assertEquals("13900000009", app.get("phone").getAsString());
        // Ticking both boxes gives "daijia,paotui", and the clicked row gives detailJobType "32".
        assertEquals("daijia,paotui", app.get("jobType").getAsString());
        assertEquals("32", app.get("detailJobType").getAsString());
        assertTrue(app.getAsJsonObject("files").has("touxin"));
        assertTrue(app.getAsJsonObject("files").has("idCardImage"));
        // A successful submit finishes the activity.
        TestSupport.await(a::isFinishing);
    }

    @Test
    public void withNoSettingsStoredTheFormOpensWithoutJobTypes() {
        // Deleting every row of t_setting leaves no job types, so the daijia box is hidden.
        DatabaseManager.getInstance().getDatabase().delete("t_setting", null, null);
        RegisterActivity a = openRegister();
        assertEquals(View.GONE, a.findViewById(R.id.register_daijia).getVisibility());
    }

    @Test
    public void missingFieldsGiveTheirToastsAndARefusalKeepsTheForm() {
        RegisterActivity a = openRegister();
        // Each submit stops at the first missing field. The picture is checked first (no_pic),
        // then the name (no_name).
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.no_pic), TestSupport.toast());
        a.findViewById(R.id.register_pic).performClick();
        TestSupport.idle(100);
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.no_name), TestSupport.toast());

        // a phone that already belongs to a driver: the server refuses, the form stays open
        type(a, R.id.register_name, "李四");
        type(a, R.id.register_phone, "13800000001");
        type(a, R.id.register_urgency, "13900000008");
        type(a, R.id.register_zfb, "ls@pay.example");
        type(a, R.id.register_id_card, "510104199001011235");
        ((CheckBox) a.findViewById(R.id.register_daijia)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.register_agreement)).setChecked(true);
        TestSupport.idle(100);
        a.findViewById(R.id.submit).performClick();
        // The refusal shows as a support AlertDialog. The lambda returns null until the latest
        // dialog is one.
        Dialog result = TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(result.isShowing());
        // After 2.5 s of idling the dialog has closed itself. The activity is still open and
        // nothing was stored.
        TestSupport.idle(2500);
        assertFalse(result.isShowing());
        assertFalse(a.isFinishing());
        synchronized (StubServer.state()) {
            assertEquals(0, StubServer.state().getAsJsonArray("applications").size());
        }
    }

    @Test
    public void smsCodeLogsInWhenDoubleFactorIsOn() {
        // With doubleFactor on, login asks for the SMS code in a DialogFragment tagged "vcode".
        settings.doubleFactor = true;
        settings.save();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("888888");
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        DialogFragment dialog = TestSupport.await(() -> (DialogFragment) login.getFragmentManager().findFragmentByTag("vcode"));
        TestSupport.idle(100);
        assertEquals("13800000003", ((TextView) dialog.getDialog().findViewById(R.id.phone_number)).getText().toString());
        TextView code = dialog.getDialog().findViewById(R.id.sec_code_input);

        // This always types a code that differs from the one last sent: if that code is "000000"
        // the test types "111111", otherwise "000000". Typing alone starts the check, since no
        // confirm button is clicked, and it gives a toast with no activity started.
        code.setText("000000".equals(StubServer.lastSmsCode()) ? "111111" : "000000");
        TestSupport.await(() -> TestSupport.toast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());

        // The correct code leads to WorkActivity and stores driver id 1003 for this account.
        code.setText(StubServer.lastSmsCode());
        Intent next = TestSupport.await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003L, AppConfig.getInstance().getPrefs().getLong("driverID", 0));
    }
}
