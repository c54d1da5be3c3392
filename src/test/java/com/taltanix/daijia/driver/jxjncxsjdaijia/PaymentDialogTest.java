/*
 * Checks the payment dialog that PaymentDialog.getInstance(...).showPayDialog opens for a PayOrder
 * built from inline JSON. show() differs only in the order's verify_method and returns the dialog
 * that ShadowDialog saw last. Messages that the dialog posts to the main-looper Handler are copied
 * into results, so a test can check what the caller was told after cancelling. The widgets have no
 * ids here, so find walks the dialog's view tree depth-first and matches on widget type and exact
 * text.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pay.dialog.PaymentDialog;
import pay.model.PayOrder;
import pay.model.ResultBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J35: the phone-bill payment dialog; its billing client never accepts a code. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {

    /**
     * Copies of the handler's messages in arrival order. JUnit makes a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<Message> results = new ArrayList<>();

    /**
     * verifyMethod is spliced into the JSON text without escaping, so it must not contain a quote
     * or a backslash.
     */
    private Dialog show(String verifyMethod) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns, which would clear what and obj before the asserts
                // read them.
                results.add(Message.obtain(msg));
            }
        };
        PayOrder order = new Gson().fromJson("{\"pay_code\":\"P01\",\"pay_code_name\":\"会员月卡\",\"price\":\"2.00\","
                + "\"app_name\":\"司机端\",\"billing_type_name\":\"按次\",\"verify_method\":\"" + verifyMethod
                + "\",\"sms_num\":\"3\",\"trade_id\":\"T100\"}", PayOrder.class);
        // The dialog returned below is taken to be the one showPayDialog opened, as the most
        // recent one ShadowDialog recorded.
        PaymentDialog.getInstance(activity, handler).showPayDialog(order);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCodeIsNeededAndNeverPays() {
        Dialog payDialog = show("1");
        assertTrue(payDialog.isShowing());
        View root = payDialog.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "会员月卡"));
        // The prompt carries sms_num "3" from the order JSON.
        assertNotNull(find(root, TextView.class, "请输入序号为3的验证码"));

        // Clicking confirm with the code box empty only shows a toast, and the same dialog stays
        // the latest one, as the assertSame checks.
        Button confirm = find(root, Button.class, "确认");
        confirm.performClick();
        TestSupport.idle(100);
        assertEquals("请输入验证码", TestSupport.toast());
        assertSame(payDialog, ShadowDialog.getLatestDialog());

        // Empty text matches the first EditText with no text, which is the code box before
        // anything is typed.
        find(root, EditText.class, "").setText("1234");
        confirm.performClick();
        TestSupport.idle(200);
        // Once a code is entered, a second dialog replaces the pay dialog and shows the failure
        // message. Its button closes it.
        Dialog answer = ShadowDialog.getLatestDialog();
        assertNotSame(payDialog, answer);
        assertFalse(payDialog.isShowing());
        assertTrue(answer.isShowing());
        View answerRoot = answer.getWindow().getDecorView();
        assertNotNull(find(answerRoot, TextView.class, "验证码错误，支付失败"));
        find(answerRoot, Button.class, "确定").performClick();
        assertFalse(answer.isShowing());
    }

    @Test
    public void noCodeIsSentAndCancellingTellsTheCaller() {
        Dialog payDialog = show("2");
        View root = payDialog.getWindow().getDecorView();
        // The send button is the first Button whose text is empty.
        Button send = find(root, Button.class, "");
        send.performClick();
        TestSupport.idle(100);
        assertEquals("验证码发送失败", TestSupport.toast());
        // The button is still enabled after the failed send, so sending can be tried again.
        assertTrue(send.isEnabled());

        find(root, Button.class, "取消").performClick();
        TestSupport.idle(100);
        assertFalse(payDialog.isShowing());
        // Cancelling posts exactly one message, with what 0x125 (293) and a ResultBean whose
        // res_code is -2.
        assertEquals(1, results.size());
        assertEquals(0x125, results.get(0).what);
        assertEquals(-2, ((ResultBean) results.get(0).obj).getRes_code());
    }

    /** The first view of the type whose text is the given one. */
    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        // The view itself is checked before its children, so a matching parent wins over a
        // matching child.
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing in this subtree matches.
        return null;
    }
}
