/*
 * Builds and runs a payment dialog in code, where the price is charged to the phone bill.
 * getInstance rebinds one shared instance to the calling Activity, its Handler and a PayClient.
 * showPayDialog then builds a fresh view tree, fills in the order's price, app name, billing type
 * and content, and sets up code entry for the order's verify method: "1" for an SMS code or "2"
 * for an image code. Clicks reach onClick, which requests a new code, submits the typed code with
 * the order's trade id, or reports a cancel to the caller's Handler. A Timer drives the resend
 * countdown; handleSendCodeResult applies a code request's outcome, and showResultDialog replaces
 * the pay dialog with a success or failure screen.
 */
package pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import pay.model.CodeResult;
import pay.model.PayOrder;
import pay.model.ResultBean;
import pay.util.UiUtils;

public final class PaymentDialog implements View.OnClickListener {
    /**
     * Set to true by each getInstance call.
     */
    public boolean active;
    /**
     * The Activity from the latest getInstance call; every view, dialog and toast here is built on
     * it.
     */
    Context context;
    /**
     * The order shown by the latest showPayDialog; its verify method picks the branches in onClick
     * and handleSendCodeResult.
     */
    public PayOrder payOrder;
    /**
     * Caller's Handler. onClick sends the cancel message to it, so getInstance must have set it
     * before the user can press cancel or close.
     */
    Handler handler;
    private CountDownTask countDownTask;
    /**
     * Holds whichever dialog is current, either the pay dialog or the result dialog; showPayDialog
     * and showResultDialog each close the previous one before replacing it.
     */
    public Dialog dialog;
    private TextView appNameView;
    private TextView payContentView;
    private TextView priceView;
    private TextView billingTypeView;
    private TextView tipView;
    /**
     * Holds the typed code; the filter set in showPayDialog limits it to 4 characters.
     */
    private EditText codeInput;
    /**
     * In image mode ("2") this button's background is the decoded code picture, so it shows the
     * code as well as requesting a new one.
     */
    Button sendCodeButton;
    TextView smsTipView;
    private ImageView closeButton;
    private Button confirmButton;
    private Button cancelButton;
    private RelativeLayout.LayoutParams contentParams;
    private RelativeLayout root;
    private DisplayMetrics metrics;
    private LinearLayout contentLayout;
    /**
     * Copied from the order's pay code on each showPayDialog call.
     */
    private String payCode;
    /**
     * Rebuilt by every getInstance call so that it belongs to the current context.
     */
    private ProgressDialog progressDialog;
    private PayClient client;
    /**
     * A new Timer replaces this one for each countdown, because a java.util.Timer throws
     * IllegalStateException on schedule once cancel() has been called.
     */
    public Timer timer = new Timer();
    /**
     * One instance for the whole process; getInstance creates it once and reconfigures it on each
     * later call.
     */
    private static PaymentDialog instance;
    Handler uiHandler = new DialogHandler(this);

    /**
     * Builds "请输入序号为<smsNum>的验证码" with a grey prefix and suffix and a blue number. Each span
     * covers only the piece just appended, so its start is the new length minus that piece's
     * length.
     */
    private static SpannableStringBuilder buildSmsTip(String smsNum) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("请输入序号为");
        ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null or empty smsNum becomes "", which leaves a zero-length blue span and the text
        // "请输入序号为的验证码".
        smsNum = TextUtils.isEmpty(smsNum) ? "" : smsNum;
        ssb.append(smsNum);
        // Example: with smsNum "7" the prefix spans 0–6, the number 6–7, and the suffix added next
        // spans 7–11.
        int start = ssb.length() - smsNum.length();
        ssb.setSpan(new ForegroundColorSpan(Color.BLUE), start, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String tipEnd = "的验证码";
        ssb.append(tipEnd);
        start = ssb.length() - tipEnd.length();
        ssb.setSpan(new ForegroundColorSpan(Color.GRAY), start, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Returns the shared instance, reconfigured on every call: context, PayClient, handler and
     * display metrics are all replaced. The context is cast to Activity to read the screen size,
     * so a non-Activity context throws ClassCastException.
     */
    public static PaymentDialog getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new PaymentDialog();
        }
        instance.active = true;
        instance.context = context;
        instance.client = PayClient.getInstance(context);
        instance.handler = handler;
        instance.metrics = new DisplayMetrics();
        ((Activity) instance.context).getWindowManager().getDefaultDisplay().getMetrics(instance.metrics);
        // The old progress dialog is cancelled before the field is overwritten; otherwise a dialog
        // from the previous context could stay on screen with no reference left to close it.
        instance.cancelProgress();
        instance.progressDialog = new ProgressDialog(instance.context);
        // Neither a touch outside nor the back key closes it; it closes only through code such as
        // cancelProgress.
        instance.progressDialog.setCanceledOnTouchOutside(false);
        instance.progressDialog.setCancelable(false);
        instance.progressDialog.setMessage("请稍等...");
        return instance;
    }

    /**
     * 倒计时
     */
    private void startCountdown(int seconds) {
        // Disables the send button, then schedules a CountDownTask built on this instance to run
        // at once and then every 1000 ms.
        this.sendCodeButton.setEnabled(false);
        this.countDownTask = new CountDownTask(this, 60);
        // Cancelling drops any countdown that is already running, so pressing resend restarts the
        // count instead of running two at once.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(this.countDownTask, 0, 1000);
    }

    // Applies the result of a verification code request to the dialog
    static void handleSendCodeResult(PaymentDialog paymentDialog, CodeResult result, boolean success) {
        // The button is enabled again before any check, so even a failed request lets the user try
        // again.
        paymentDialog.sendCodeButton.setEnabled(true);
        // Image mode: the returned verify code is decoded into a bitmap and becomes the button
        // face. Both success branches need success to be true and res_code to be 0. result is read
        // on every path, including the final toast, so it must not be null.
        if (success && result.getRes_code() == 0 && paymentDialog.payOrder.getVerify_method().equals("2")) {
            paymentDialog.sendCodeButton.setBackgroundDrawable(UiUtils.toDrawable(UiUtils.decodeBitmap(result.getVerify_code())));
            return;
        }
        // SMS mode: the tip is rebuilt with the returned SMS number, and a toast says the message
        // is being sent.
        if (success && result.getRes_code() == 0 && paymentDialog.payOrder.getVerify_method().equals("1")) {
            paymentDialog.smsTipView.setText(buildSmsTip(result.getSms_num()));
            Toast.makeText(paymentDialog.context, "短息发送中!", Toast.LENGTH_LONG).show();
            return;
        }
        // Any other outcome ends here: success false, a non-zero res_code, or a verify method
        // other than "1" or "2". In each case the result's own message is shown.
        Toast.makeText(paymentDialog.context, result.getRes_message(), Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing until getInstance has created the progress dialog.
     */
    public final void showProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

    /**
     * Replaces the current dialog with a result screen. A resultCode of 2 gets the blue colour,
     * the success image and the ok button image. Every other code gets red, the failure image and
     * the "no" button image. The AlertDialog returned by builder.show() becomes this.dialog, so a
     * later dismissDialog or showPayDialog closes it.
     */
    public final void showResultDialog(int resultCode, String message) {
        if (this.dialog != null) {
            this.dialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        String btnBg;
        String bgColor = "#0d98fe";
        if (resultCode == 2)
            bgColor = "#0d98fe";
        else
            bgColor = "#ff431e";
        LinearLayout resultLayout = new LinearLayout(this.context);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        resultLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout topLayout = new RelativeLayout(this.context);
        topLayout.setBackgroundColor(Color.parseColor(bgColor));
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ImageView logoView = new ImageView(this.context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setImageBitmap(UiUtils.loadBitmap(this.context, "iapImageRes/logo.png"));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(this.context, 70), UiUtils.dip2px(this.context, 35));
        logoParams.leftMargin = UiUtils.dip2px(this.context, 10);
        logoParams.topMargin = UiUtils.dip2px(this.context, 10);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoView.setLayoutParams(logoParams);
        topLayout.addView(logoView);
        TextView appNameTxtView = new TextView(this.context);
        RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appNameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        appNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        appNameParams.rightMargin = UiUtils.dip2px(this.context, 10);

        appNameTxtView.setText("手机支付");
        appNameTxtView.setTextSize(17);
        appNameTxtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        appNameTxtView.setTextColor(Color.WHITE);
        appNameTxtView.setBackgroundColor(Color.parseColor(bgColor));
        topLayout.addView(appNameTxtView, appNameParams);
        resultLayout.addView(topLayout);
        LinearLayout messageLayout = new LinearLayout(this.context);
        // The message area is 7/8 of the screen width and 1/3 of its height; on a 1080 x 1920
        // display that is 945 x 640 px.
        messageLayout.setLayoutParams(new LinearLayout.LayoutParams(this.metrics.widthPixels * 7 / 8, this.metrics.heightPixels / 3));
        messageLayout.setGravity(Gravity.CENTER);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setBackgroundColor(Color.parseColor(bgColor));
        resultLayout.addView(messageLayout);
        ImageView resultView = new ImageView(this.context);
        resultView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (resultCode == 2) {
            resultView.setImageBitmap(UiUtils.loadBitmap(this.context, "iapImageRes/btn_paysuccess.png"));
        } else {
            resultView.setImageBitmap(UiUtils.loadBitmap(this.context, "iapImageRes/btn_payfail.png"));
        }
        messageLayout.addView(resultView);
        TextView resultTxtView = new TextView(this.context);
        resultTxtView.setTextSize(20.0f);
        resultTxtView.setText(message);
        resultTxtView.setTextColor(Color.WHITE);
        resultTxtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        messageLayout.addView(resultTxtView);
        Button okBtn = new Button(this.context);
        okBtn.setTextColor(Color.parseColor("#ffffff"));
        okBtn.setText("确定");
        // The OK button is wired to a DismissListener built around this instance.
        okBtn.setOnClickListener(new DismissListener(this));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
        int d = UiUtils.dip2px(this.context, 15);
        btnParams.setMargins(d,
                UiUtils.dip2px(this.context, 30),
                d,
                UiUtils.dip2px(this.context, 35));

        okBtn.setLayoutParams(btnParams);
        if (resultCode == 2) {
            btnBg = "btn_dlg_ok.png";
        } else {
            btnBg = "btn_dlg_no.png";
        }
        // btnBg is btn_dlg_ok.png for code 2 and btn_dlg_no.png for any other code, both under
        // iapImageRes/.
        okBtn.setBackgroundDrawable(UiUtils.toDrawable(UiUtils.loadBitmap(this.context, "iapImageRes/" + btnBg)));
        resultLayout.addView(okBtn);
        builder.setView(resultLayout);
        this.dialog = builder.show();
    }

    /**
     * Builds the whole pay view tree again on every call, closes the current dialog, and shows a
     * new dialog with no title bar. It then sets up code entry according to the order's verify
     * method. The view fields are reassigned here, so onClick and handleSendCodeResult always act
     * on the views of the latest dialog.
     */
    public final void showPayDialog(PayOrder payOrder) {
        this.payOrder = payOrder;

        this.root = new RelativeLayout(this.context);
        // The root is 7/8 of the screen width, for example 945 px on a 1080 px wide display.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                this.metrics.widthPixels * 7 / 8, LinearLayout.LayoutParams.MATCH_PARENT);
        this.root.setLayoutParams(params0);
        this.contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = UiUtils.dip2px(this.context, 12);
        contentParams.setMargins(margin, margin, margin, margin);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.contentLayout = new LinearLayout(this.context);
        contentLayout.setLayoutParams(this.contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout);
        // The close icon is added after contentLayout, so it is drawn over the content in the
        // root's top-right corner, 24dp square.
        this.closeButton = new ImageView(this.context);
        closeButton.setOnClickListener(this);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(UiUtils.loadBitmap(this.context, "iapImageRes/tb02.png"));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(this.context, 24), UiUtils.dip2px(this.context, 24));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(imgParams);
        root.addView(closeButton);

        // Header
        RelativeLayout topLayout = new RelativeLayout(this.context);
        topLayout.setBackgroundColor(Color.parseColor("#0d98fe"));
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ImageView logoView = new ImageView(this.context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setImageBitmap(UiUtils.loadBitmap(this.context, "iapImageRes/logo.png"));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(this.context, 70), UiUtils.dip2px(this.context, 35));
        logoParams.leftMargin = UiUtils.dip2px(this.context, 10);
        logoParams.topMargin = UiUtils.dip2px(this.context, 10);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoView.setLayoutParams(logoParams);
        topLayout.addView(logoView);
        TextView appNameTxtView = new TextView(this.context);
        RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appNameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        appNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        appNameParams.rightMargin = UiUtils.dip2px(this.context, 10);

        appNameTxtView.setText("手机支付");
        appNameTxtView.setTextSize(17);
        appNameTxtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        appNameTxtView.setTextColor(Color.WHITE);
        appNameTxtView.setBackgroundColor(Color.parseColor("#0d98fe"));
        topLayout.addView(appNameTxtView, appNameParams);
        contentLayout.addView(topLayout);

        // Under the header come a 5dp strip in the header colour and two 1px lines in a lighter
        // and a darker blue.
        View topBorder = new View(this.context);
        topBorder.setBackgroundColor(Color.parseColor("#0d98fe"));
        topBorder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, UiUtils.dip2px(this.context, 5)));
        contentLayout.addView(topBorder);

        View dividerBorder1 = new View(this.context);
        dividerBorder1.setBackgroundColor(Color.parseColor("#4CB3FE"));
        dividerBorder1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
        contentLayout.addView(dividerBorder1);

        View dividerBorder2 = new View(this.context);
        dividerBorder2.setBackgroundColor(Color.parseColor("#0779FD"));
        dividerBorder2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
        contentLayout.addView(dividerBorder2);

        // The order details and the code entry block sit in one ScrollView, so they scroll
        // together when they are taller than the dialog.
        ScrollView smoothScrollView = new ScrollView(this.context);
        LinearLayout scrollLinearLayout = new LinearLayout(this.context);
        scrollLinearLayout.setOrientation(LinearLayout.VERTICAL);
        smoothScrollView.addView(scrollLinearLayout);
        contentLayout.addView(smoothScrollView);

        LinearLayout.LayoutParams centertParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centertParams0.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout layout1 = new LinearLayout(this.context);
        layout1.setBackgroundColor(Color.parseColor("#0d98fe"));
        layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout priceLayout = new LinearLayout(this.context);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        // params3 is shared by the ¥ sign and the price, so both get the same 10dp top margin.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.topMargin = UiUtils.dip2px(this.context, 10);
        layout1.addView(priceLayout, centertParams0);
        TextView tagView = new TextView(this.context);
        tagView.setText("￥");
        tagView.setTextColor(Color.WHITE);
        tagView.setLayoutParams(params3);
        tagView.setTextSize(22);
        priceLayout.addView(tagView);
        priceView = new TextView(this.context);
        // This value is replaced with the order's price at the end of this method.
        priceView.setText("1.0");
        priceView.setTextColor(Color.WHITE);
        priceView.setLayoutParams(params3);
        priceView.setTextSize(34);
        priceLayout.addView(priceView);

        LinearLayout layout3 = new LinearLayout(this.context);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        // params4 is shared by the four labels and values of the name and billing-type rows.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params4.topMargin = UiUtils.dip2px(this.context, 2);
        layout1.addView(layout3, centertParams0);
        TextView nameTag = new TextView(this.context);
        nameTag.setText("应用名称：");
        nameTag.setTextColor(Color.WHITE);
        nameTag.setLayoutParams(params4);
        nameTag.setTextSize(18);
        layout3.addView(nameTag);
        appNameView = new TextView(this.context);

        appNameView.setTextColor(Color.WHITE);
        appNameView.setLayoutParams(params4);
        appNameView.setTextSize(18);
        layout3.addView(appNameView);

        LinearLayout layout4 = new LinearLayout(this.context);
        layout4.setOrientation(LinearLayout.HORIZONTAL);
        layout1.addView(layout4, centertParams0);
        TextView appNameTag = new TextView(this.context);
        appNameTag.setText("计费类型：");
        appNameTag.setTextColor(Color.WHITE);
        appNameTag.setLayoutParams(params4);
        appNameTag.setTextSize(18);
        layout4.addView(appNameTag);
        billingTypeView = new TextView(this.context);
        billingTypeView.setTextColor(Color.WHITE);
        billingTypeView.setLayoutParams(params4);
        billingTypeView.setTextSize(18);
        layout4.addView(billingTypeView);

        LinearLayout layout5 = new LinearLayout(this.context);
        layout5.setOrientation(LinearLayout.HORIZONTAL);
        // params5 adds a 10dp bottom margin that closes the blue block under the content row.
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params5.topMargin = UiUtils.dip2px(this.context, 2);
        params5.bottomMargin = UiUtils.dip2px(this.context, 10);
        layout1.addView(layout5, centertParams0);
        TextView contentTag = new TextView(this.context);
        contentTag.setText("计费内容：");
        contentTag.setTextColor(Color.WHITE);
        contentTag.setLayoutParams(params5);
        contentTag.setTextSize(18);
        layout5.addView(contentTag);
        payContentView = new TextView(this.context);
        payContentView.setTextColor(Color.WHITE);
        payContentView.setLayoutParams(params5);
        payContentView.setTextSize(18);
        layout5.addView(payContentView);

        scrollLinearLayout.addView(layout1);

        int imgHeight = UiUtils.dip2px(this.context, 45);
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams tipBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipBoxParams.gravity = Gravity.CENTER_HORIZONTAL;
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, UiUtils.dip2px(this.context, 50)).gravity = Gravity.CENTER_HORIZONTAL;
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, imgHeight).gravity = Gravity.CENTER_HORIZONTAL;
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setMargins(UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 0));
        LinearLayout.LayoutParams centerMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerMarginParams.gravity = Gravity.CENTER_HORIZONTAL;
        centerMarginParams.setMargins(UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 0));
        LinearLayout linearLayoutA = new LinearLayout(this.context);
        linearLayoutA.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayoutA.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutA.setOrientation(LinearLayout.VERTICAL);

        LinearLayout smsLayout = new LinearLayout(this.context);
        smsLayout.setLayoutParams(linearLayoutParams2);
        // The margins are set after the params object is attached. They still take effect because
        // smsLayout holds this same object and no layout pass has run yet. smsTipView reuses the
        // same object below.
        linearLayoutParams2.setMargins(UiUtils.dip2px(this.context, 10), UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 10), UiUtils.dip2px(this.context, 0));
        smsLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.codeInput = new EditText(this.context);
        this.smsTipView = new TextView(this.context);

        // The SMS tip is placed above the row with the input and the send button.
        linearLayoutA.addView(this.smsTipView);
        linearLayoutA.addView(smsLayout);

        smsTipView.setLayoutParams(linearLayoutParams2);
        LinearLayout.LayoutParams editTxtParams = new LinearLayout.LayoutParams(UiUtils.dip2px(this.context, 160), imgHeight);
        editTxtParams.gravity = Gravity.CENTER_VERTICAL;
        this.codeInput.setLayoutParams(editTxtParams);
        this.codeInput.setBackgroundDrawable(UiUtils.toDrawable(UiUtils.loadBitmap(this.context, "iapImageRes/edit.png")));
        this.codeInput.setHint("输入收到的验证码");
        this.codeInput.setHintTextColor(Color.GRAY);
        this.codeInput.setTextSize(16);
        // Limits the typed code to 4 characters in both modes.
        InputFilter[] filterarray = new InputFilter[]{new android.text.InputFilter.LengthFilter(4)};
        this.codeInput.setFilters(filterarray);
        this.sendCodeButton = new Button(this.context);
        LinearLayout.LayoutParams sendCodeBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, imgHeight);
        sendCodeBtnParams.setMargins(UiUtils.dip2px(this.context, 5), 0, 0, 0);
        this.sendCodeButton.setLayoutParams(sendCodeBtnParams);

        this.sendCodeButton.setOnClickListener(this);
        smsLayout.addView(this.codeInput);
        smsLayout.addView(this.sendCodeButton);

        LinearLayout tipLayout = new LinearLayout(this.context);
        tipLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
        tipLayout.setLayoutParams(tipBoxParams);
        // Like linearLayoutParams2, these margins are set after attachment and still apply because
        // the object is shared.
        tipBoxParams.setMargins(UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 15), UiUtils.dip2px(this.context, 0));
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutA.addView(tipLayout);
        LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.tipView = new TextView(this.context);
        this.tipView.setLayoutParams(tipLayoutParams);
        tipLayoutParams.setMargins(UiUtils.dip2px(this.context, 10), UiUtils.dip2px(this.context, 10), UiUtils.dip2px(this.context, 3), UiUtils.dip2px(this.context, 10));
        this.tipView.setTextColor(Color.BLACK);
        this.tipView.setTextSize(15);
        tipLayout.addView(this.tipView);

        LinearLayout buttonLayout = new LinearLayout(this.context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins and the two button margins below are raw pixels, not dip2px values.
        buttonLayoutParams.setMargins(10,
                20,
                10,
                20);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        linearLayoutA.addView(buttonLayout);
        this.confirmButton = new Button(this.context);
        this.cancelButton = new Button(this.context);

        confirmButton.setText("确认");
        cancelButton.setText("取消");
        // Both buttons have width 0 and weight 1, so the row is split evenly between them.
        LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(0,
                UiUtils.dip2px(this.context, 40), 1);
        btnParams1.setMargins(5, 0, 0, 0);

        confirmButton.setLayoutParams(btnParams1);
        LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(0,
                UiUtils.dip2px(this.context, 40), 1);
        btnParams2.setMargins(10, 0, 5, 0);

        cancelButton.setLayoutParams(btnParams2);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setBackgroundDrawable(UiUtils.toDrawable(UiUtils.loadBitmap(this.context, "iapImageRes/btn_dlg_ok.png")));
        confirmButton.setTextColor(Color.WHITE);
        cancelButton.setBackgroundDrawable(UiUtils.toDrawable(UiUtils.loadBitmap(this.context, "iapImageRes/btn_cancel.png")));
        // Cancel is added first, so it sits to the left of confirm.
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(confirmButton);
        scrollLinearLayout.addView(linearLayoutA);

        String code = payOrder.getPay_code();
        // Closes whatever dialog is current, whether an earlier pay dialog or a result dialog,
        // before the new one replaces it.
        dismissDialog();
        payCode = code;
        this.dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        // 要把窗口背景设置成透明
        dialog.getWindow().setBackgroundDrawable(UiUtils.toDrawable(UiUtils.loadBitmap(context, "iapImageRes/transparent.png")));
        // The window attributes are read after show() and written back; alpha 0.8 makes the whole
        // dialog window 80% opaque.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 0.8f;
        dialog.getWindow().setAttributes(lp);

        // Applied after show(). With cancelable false, the dialog's own back and outside-touch
        // handling does not cancel it, and key presses are offered to a BackKeyListener built on
        // this instance.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyListener(this));
        this.confirmButton.setEnabled(true);
        // Builds a reminder that the purchase costs the shown price, is charged to this month's
        // phone bill, and is completed by pressing 确认. The spans are grey, then the price in red,
        // grey, 确认 in blue, and grey.
        SpannableStringBuilder tipMessage = new SpannableStringBuilder();
        String tipStart = "提醒：本次购买将花费【";
        tipMessage.append(tipStart);
        tipMessage.setSpan(new ForegroundColorSpan(Color.GRAY), 0, tipMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String price = payOrder.getPrice();
        tipMessage.append(price);
        // Example: "提醒：本次购买将花费【" is 11 chars, so a price of "2.00" gets a red span over 11–15.
        // price must not be null because its length is read.
        int start = tipMessage.length() - price.length();
        tipMessage.setSpan(new ForegroundColorSpan(Color.RED), start, tipMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String tipMid = "】，通过本月话费支付。点击【";
        tipMessage.append(tipMid);
        start = tipMessage.length() - tipMid.length();
        tipMessage.setSpan(new ForegroundColorSpan(Color.GRAY), start, tipMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String tipEnd = "确认";
        tipMessage.append(tipEnd);
        start = tipMessage.length() - tipEnd.length();
        tipMessage.setSpan(new ForegroundColorSpan(Color.BLUE), start, tipMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipEnd = "】完成购买。";
        tipMessage.append(tipEnd);
        start = tipMessage.length() - tipEnd.length();
        tipMessage.setSpan(new ForegroundColorSpan(Color.GRAY), start, tipMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Image mode: the SMS tip is hidden, the button is enabled, the input is cleared and
        // limited to ASCII letters and digits, and the order's verify code is decoded into the
        // button's picture. Tapping that picture requests a new code through onClick.
        if (payOrder.getVerify_method().equals("2")) {
            this.smsTipView.setVisibility(View.GONE);
            this.sendCodeButton.setEnabled(true);
            this.codeInput.setText("");
            this.codeInput.setKeyListener(DigitsKeyListener.getInstance("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890"));
            Bitmap bm = UiUtils.decodeBitmap(payOrder.getVerify_code());

            this.sendCodeButton.setBackgroundDrawable(UiUtils.toDrawable(bm));
        } else if (payOrder.getVerify_method().equals("1")) {
            this.smsTipView.setText(buildSmsTip(payOrder.getSms_num()));
            this.smsTipView.setTextSize(16);
            Bitmap bm = UiUtils.loadBitmap(this.context, "iapImageRes/btn_code_cancel.png");
            this.sendCodeButton.setBackgroundDrawable(UiUtils.toDrawable(bm));
            this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.sendCodeButton.setTextColor(Color.parseColor("#000000"));
            this.sendCodeButton.setTextSize(16);
            this.startCountdown(60);
        }
        // The order's fields are written last, replacing the defaults set while the views were
        // built.
        this.tipView.setText(tipMessage);
        this.appNameView.setText(payOrder.getApp_name());
        this.payContentView.setText(payOrder.getPay_code_name());
        this.priceView.setText(payOrder.getPrice());
        this.billingTypeView.setText(payOrder.getBilling_type_name());
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    public final void dismissDialog() {
        if (this.dialog != null) this.dialog.dismiss();
    }

    /**
     * Uses cancel() rather than dismiss(), so any cancel listener on the progress dialog also
     * runs.
     */
    public final void cancelProgress() {
        if (this.progressDialog != null) this.progressDialog.cancel();
    }

    @Override
    public final void onClick(View view) {
        if (view == this.confirmButton) {
            String verifyCode = this.codeInput.getText().toString().trim();
            // An empty or whitespace-only code stops here with a toast, and no request is sent.
            if (verifyCode.equals("")) {
                Toast.makeText(this.context, "请输入验证码", Toast.LENGTH_LONG).show();
                return;
            }
            // SMS mode: the countdown stops and the send button becomes an enabled "重新获取" button
            // with white text, so a new code can be requested if this one is rejected.
            if (payOrder.getVerify_method().equals("1")) {
                if (timer != null)
                    timer.cancel();
                sendCodeButton.setText("重新获取");
                Bitmap bm = UiUtils.loadBitmap(context, "iapImageRes/btn_code.png");
                sendCodeButton.setBackgroundDrawable(UiUtils.toDrawable(bm));
                sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
                sendCodeButton.setEnabled(true);
            }
            // The progress dialog is shown before the request. The request carries the order's
            // trade id and the trimmed code to a VerifyCallback built on this instance.
            this.showProgress();
            this.client.submitVerifyCode(payOrder.getTrade_id(), verifyCode, new VerifyCallback(this));
        } else if (view == this.cancelButton || view == this.closeButton) {
            dismissDialog();
            // Stops any running countdown so it no longer ticks after the dialog has closed.
            if (timer != null)
                timer.cancel();
            // Reports the cancel to the caller as a ResultBean with res_code -2 and the message
            // "支付取消" in a Message whose what is 0x125.
            ResultBean resultBean = new ResultBean();
            Message message = new Message();
            resultBean.setRes_code(-2);
            resultBean.setRes_message("支付取消");
            message.obj = resultBean;
            message.what = 0x125;
            this.handler.sendMessage(message);
        } else if (view == this.sendCodeButton) {
            if (this.sendCodeButton == null) return;
            // Disabled at once, before any mode check, so repeated taps cannot fire more requests
            // while one is pending.
            this.sendCodeButton.setEnabled(false);

            // SMS mode: the button is given the grey style again and the countdown restarts from
            // the start.
            if (payOrder.getVerify_method().equals("1")) {
                Bitmap bm = UiUtils.loadBitmap(context, "iapImageRes/btn_code_cancel.png");
                sendCodeButton.setBackgroundDrawable(UiUtils.toDrawable(bm));
                sendCodeButton.setTextColor(Color.parseColor("#000000"));
                sendCodeButton.setTextSize(16);
                this.startCountdown(60);
            }

            // Both modes request a new code. The reply goes to a SendCodeCallback built on this
            // instance; handleSendCodeResult is the method that enables the button again.
            this.client.requestVerifyCode(payOrder.getTrade_id(), new SendCodeCallback(this));
        }
    }
}
