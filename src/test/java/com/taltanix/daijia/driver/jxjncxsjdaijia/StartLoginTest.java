/*
 * Start and login tests against StubServer, started through TestSupport.server. setUp grants four
 * permissions so the launcher and the login screen go ahead without asking. The launcher test
 * stores isLogin, shows the launcher, and checks that dismissing its only dialog clears isLogin.
 * The other tests log in through TestSupport.login or drive the login screen's validation and
 * agreement link directly.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.main.MainActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LoginActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start and J2 login, from the launcher and the login screen with the stand-in server up. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Before
    public void setUp() {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
    }

    @Test
    public void launcherRefusesTheIllegalAppAndLogsOut() {
        // isLogin is set true first, so the test can see that the launcher resets it.
        AppConfig.getInstance().getPrefs().edit().putBoolean("isLogin", true).apply();
        // coming back to the launcher (as after the permission request) does not ask again
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        TestSupport.idle(500);
        // Only one dialog was shown over the whole create, pause and resume, so resuming did not
        // show a second one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("非法应用，请立即卸载", message.getText().toString());
        dialog.dismiss();
        TestSupport.idle(200);
        // The default passed here is true, so the assert fails if isLogin is missing as well as if
        // it is still true.
        assertFalse(AppConfig.getInstance().getPrefs().getBoolean("isLogin", true));
    }

    @Test
    public void loginStoresTheDriverAndOpensTheWorkScreen() {
        Intent next = TestSupport.login("13800000001", "123456");
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        long driverId = AppConfig.getInstance().getPrefs().getLong("driverID", 0);
        // StubServer stores this account as driver 1001.
        assertEquals(1001L, driverId);
        DriverInfo info = DriverInfo.findByID(driverId);
        assertNotNull(info);
        // The stored DriverInfo must carry a non-empty employToken.
        assertTrue(info.employToken.length() > 0);
    }

    @Test
    public void loginChecksPasswordFieldsAndAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("123456");
        // The agreement box is unchecked, so the click gives the tongyixieyi toast and starts no
        // activity.
        login.findViewById(R.id.login_button).performClick();
        TestSupport.idle(300);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.tongyixieyi)));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        ((TextView) login.findViewById(R.id.login_et_password)).setText("wrong");
        // With the agreement ticked, the wrong password gets the "账号或密码错误" toast, and the test
        // waits for it.
        login.findViewById(R.id.login_button).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("账号或密码错误"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // The agreement text opens WebBrowserActivity.
        login.findViewById(R.id.text_agreement).performClick();
        assertEquals(WebBrowserActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
