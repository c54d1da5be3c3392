/*
 * Lets the driver top up an account balance by choosing one of three preset amounts or typing a
 * custom one, then paying through Alipay, WeChat Pay or UnionPay. setupPayOptions reads the preset
 * amounts and the enabled channels from SettingInfo, and wires listeners that keep the shared
 * payAmount field in step with the selection. Each payment button checks payAmount, asks for
 * confirmation and then calls aliPay, wxPay or unionPay. These request prepay data from the server
 * and hand it to the matching SDK. Alipay results come back through payHandler and UnionPay
 * results through onActivityResult, and onResume reloads the driver record so the balance shown
 * reflects any completed top-up.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PayResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import model.ResponseMessage;
import app.util.ApiClient;
import util.StringUtils;
import util.ToastUtils;
import app.util.AppUtil;
import app.util.AppLog;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayCentreActivity extends BaseActivity {

    @BindView(R.id.pay_100yuan)
    CheckBox pay_100yuan;
    @BindView(R.id.pay_300yuan)
    CheckBox pay_300yuan;
    @BindView(R.id.pay_500yuan)
    CheckBox pay_500yuan;
    @BindView(R.id.pay_zhiFuBao)
    RelativeLayout pay_zhiFuBao;
    @BindView(R.id.pay_wenXin)
    RelativeLayout pay_wenXin;
    @BindView(R.id.pay_balance)
    TextView pay_balance;
    @BindView(R.id.pay_custom)
    EditText pay_custom;
    @BindView(R.id.pay_union)
    RelativeLayout payUnion;
    /**
     * Cached driver record. It is taken from DriverApp at setup and replaced by each successful
     * loadDriverInfo, and its balance is what pay_balance shows.
     */
    private DriverInfo driverInfo;
    /**
     * Amount the next payment will charge, and the only link between the amount selection and the
     * payment buttons. The preset check boxes and the custom field's focus and text listeners
     * write it; all three payment buttons read it. Zero means no amount is chosen.
     */
    private double payAmount;  //支付总额
    /**
     * Must run after ButterKnife.bind, because every bound view is used here.
     */
    protected void setupPayOptions() {
        driverInfo = DriverApp.getInstance().getDriverInfo();
        // Shows the balance from the cached record until loadDriverInfo returns a fresh one.
        pay_balance.setText(driverInfo.virtual + "");
        // The three preset amounts both label the boxes and, through payCash1, set the minimum
        // that every payment button enforces.
        final SettingInfo settingInfo = SettingInfo.findOne();
        pay_100yuan.setText("" + settingInfo.payCash1);
        pay_300yuan.setText("" + settingInfo.payCash2);
        pay_500yuan.setText("" + settingInfo.payCash3);
        // Starts at the first preset so a payment button works before any box is touched.
        payAmount = settingInfo.payCash1;

        // A channel's row is hidden when the settings disable it; a hidden row can't be clicked,
        // so its handler below never runs.
        if (!settingInfo.unionPay){
            payUnion.setVisibility(View.GONE);
        }
        if (!settingInfo.aliPay){
            pay_zhiFuBao.setVisibility(View.GONE);
        }
        if (!settingInfo.weixinPay){
            pay_wenXin.setVisibility(View.GONE);
        }

        pay_wenXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every payment button applies the same three-way check. Zero asks for an amount,
                // anything under the first preset shows the minimum, and anything else opens a
                // confirmation dialog. For example, with payCash1 of 100, a custom 50 gives the
                // minimum message and 150 opens the dialog.
                if (payAmount == 0){
                    ToastUtils.show(PayCentreActivity.this, getString(R.string.recharge_sum));
                }else if (payAmount < settingInfo.payCash1){
                    ToastUtils.show(PayCentreActivity.this, getString(R.string.zhishaochong)+settingInfo.payCash1+getString(R.string.yuan));
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                    builder.setTitle(getString(R.string.noti));
                    builder.setMessage(getString(R.string.wx_pay)+payAmount +getString(R.string.yuanma));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The installed-app check runs before wxPay, so no prepay request
                            // reaches the server when the app is missing.
                            boolean weixinInstalled = AppUtil.isWeChatInstalled(PayCentreActivity.this);
                            if (!weixinInstalled) {
                                ToastUtils.show(PayCentreActivity.this, getString(R.string.no_wx));
                                return;
                            }
                            wxPay(payAmount);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        pay_zhiFuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payAmount == 0){
                    ToastUtils.show(PayCentreActivity.this, getString(R.string.recharge_sum));
                }else if (payAmount < settingInfo.payCash1){
                    ToastUtils.show(PayCentreActivity.this, getString(R.string.zhishaochong)+settingInfo.payCash1+getString(R.string.yuan));
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                    builder.setTitle(getString(R.string.noti));
                    builder.setMessage(getString(R.string.zfb_pay)+payAmount +getString(R.string.yuanma));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Unlike the WeChat button, this one goes straight to the server
                            // request with no installed-app check.
                            aliPay(payAmount);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        payUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payAmount == 0){
                    ToastUtils.show(PayCentreActivity.this, getString(R.string.recharge_sum));
                }
                else if (payAmount < settingInfo.payCash1){
                    ToastUtils.show(PayCentreActivity.this, getString(R.string.zhishaochong)+settingInfo.payCash1+getString(R.string.yuan));
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                    builder.setTitle(getString(R.string.noti));
                    builder.setMessage(getString(R.string.union_pay) + payAmount + getString(R.string.yuanma));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            unionPay(payAmount);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        // The three preset boxes act like radio buttons. Checking one sets payAmount to its
        // preset, clears and unfocuses the custom field, and unchecks the other two.
        pay_100yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payAmount = settingInfo.payCash1;
                    AppUtil.hideKeyboard(PayCentreActivity.this);
                    pay_custom.setText("");
                    pay_custom.clearFocus();
                    // Unchecking the others re-enters their listeners, but this box is already
                    // checked, so their re-check branch doesn't fire.
                    pay_300yuan.setChecked(false);
                    pay_500yuan.setChecked(false);
                }else if (!pay_custom.hasFocus() && !pay_300yuan.isChecked() && !pay_500yuan.isChecked()){
                    pay_100yuan.setChecked(true);
                }
            }
        });
        pay_300yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payAmount = settingInfo.payCash2;
                    AppUtil.hideKeyboard(PayCentreActivity.this);
                    pay_custom.setText("");
                    pay_custom.clearFocus();
                    pay_100yuan.setChecked(false);
                    pay_500yuan.setChecked(false);
                }else if (!pay_custom.hasFocus() && !pay_100yuan.isChecked() && !pay_500yuan.isChecked()){
                    pay_300yuan.setChecked(true);
                }
            }
        });
        pay_500yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payAmount = settingInfo.payCash3;
                    AppUtil.hideKeyboard(PayCentreActivity.this);
                    pay_custom.setText("");
                    pay_custom.clearFocus();
                    pay_300yuan.setChecked(false);
                    pay_100yuan.setChecked(false);
                }else if (!pay_custom.hasFocus() && !pay_300yuan.isChecked() && !pay_100yuan.isChecked()){
                    pay_500yuan.setChecked(true);
                }
            }
        });
        pay_custom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focusing the custom field clears all presets. The field already holds focus
                // here, so the boxes' re-check branch is skipped. payAmount drops to zero until a
                // number is typed, so a payment button asks for an amount first.
                if (b){
                    pay_100yuan.setChecked(false);
                    pay_300yuan.setChecked(false);
                    pay_500yuan.setChecked(false);
                    payAmount = 0;
                }
            }
        });
        pay_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only text that StringUtils.isNumeric accepts updates payAmount; any other text
                // leaves the previous value in place.
                if (StringUtils.isNumeric(charSequence.toString())){
                    payAmount = Double.parseDouble(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_centre);
        // Binding fills the @BindView fields, which setupPayOptions below needs to be non-null.
        ButterKnife.bind(this);
        setTranslucentStatus();
        setupPayOptions();
    }

    /**
     * Asks the server for an Alipay order string for the given amount, using the driver's token,
     * and then runs the SDK payment with it.
     */
    public void aliPay(double payAmount){
        ApiService service = ApiClient.create(ApiService.class);
        service.aliPrepay(
                DriverApp.getInstance().getDriverInfo().employToken,
                "android",
                payAmount
        ).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 status is routed to onFailure, so the user sees the same generic
                // error, built from the fixed code -100, as for a transport failure.
                if (response.code() != HttpURLConnection.HTTP_OK){
                    onFailure(null,null);
                    return;
                }
                final NormalBody normalBody = response.body();
                // Code 0 means the server accepted the request; any other code is turned into a
                // message by ApiClient.getErrorMessage.
                if (normalBody.code == 0){
                    final String payInfo = normalBody.data.getAsString();
                    // PayTask.pay blocks until the user finishes in the payment UI, so it runs on
                    // its own thread. The result string is posted to payHandler with what 0 and
                    // handled on the main thread.
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            PayTask payTask = new PayTask(PayCentreActivity.this);
                            String result = payTask.pay(payInfo,true);
                            Message message = new Message();
                            message.what = 0;
                            message.obj = result;
                            payHandler.sendMessage(message);
                        }
                    };
                    thread.start();
                }else {
                    ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,-100));
            }
        });
    }

    /**
     * Asks the server for WeChat prepay parameters and launches the WeChat payment request with
     * them.
     */
    public void wxPay(double payAmount){
        ApiService service = ApiClient.create(ApiService.class);
        service.wxPrepay(
                DriverApp.getInstance().getDriverInfo().employToken,
                "android",
                payAmount
        ).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != HttpURLConnection.HTTP_OK){
                    onFailure(null,null);
                    return;
                }
                NormalBody normalBody = response.body();
                // The data is logged before the code is checked, so error replies are logged as
                // well.
                AppLog.debug("wechatPayData",normalBody.data.toString());
                if (normalBody.code == 0){
                    try {
                        JSONObject jsonObject = new JSONObject(normalBody.data.toString());
                        // A "retcode" key marks an error payload, and its "retmsg" is shown.
                        // Otherwise each listed field is copied into a PayReq, and a missing field
                        // throws JSONException.
                        if (!jsonObject.has("retcode")) {
                            PayReq req = new PayReq();
                            req.appId = jsonObject.getString("appid");
                            req.partnerId = jsonObject.getString("partnerid");
                            req.prepayId = jsonObject.getString("prepayid");
                            req.nonceStr = jsonObject.getString("noncestr");
                            req.timeStamp = jsonObject.getString("timestamp");
                            req.packageValue = jsonObject.getString("package");
                            req.sign = jsonObject.getString("sign");
                            req.extData = "app data";
                            AppLog.debug("wxPay", "正常调起支付");
                            // The API object is created with the appid taken from the server
                            // reply.
                            IWXAPI api = WXAPIFactory.createWXAPI(PayCentreActivity.this, req.appId);
                            payHandler.sendEmptyMessage(12);
                            api.sendReq(req);
                        } else {
                            AppLog.info("PAY_GET", "返回错误" + jsonObject.getString("retmsg"));
                            payHandler.sendEmptyMessage(12);
                            Toast.makeText(PayCentreActivity.this, getString(R.string.error) + jsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,-100));
            }
        });
    }

    /**
     * Asks the server for a UnionPay transaction value and starts the UnionPay plugin with it. The
     * outcome returns through onActivityResult.
     */
    public void unionPay(double payAmount){
        ApiService service = ApiClient.create(ApiService.class);
        service.unionPay(
                DriverApp.getInstance().getDriverInfo().employToken,
                "android",
                payAmount
        ).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != HttpURLConnection.HTTP_OK){
                    onFailure(null,null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0){
                    // Double quotes are stripped from the text form of data, so a JSON string
                    // value is passed bare. The "00" mode argument is passed as it stands.
                    UPPayAssistEx.startPay(PayCentreActivity.this, null, null, normalBody.data.toString().replace("\"",""), "00");
                }else {
                    ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,-100));
            }
        });
    }

    /**
     * Created along with the activity, so its messages run on the main thread; what 0 carries the
     * raw Alipay result string.
     */
    Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // PayResult parses the raw SDK string into resultStatus. Only "9000" shows
                    // success and closes the screen. Each other listed status shows its own
                    // message and keeps the screen open, and an unlisted status shows nothing.
                    PayResult payResult = new PayResult((String)msg.obj);
                    if (payResult.resultStatus.equals("9000")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        finish();
                    }else if (payResult.resultStatus.equals("4000")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("4001")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.data_format_error), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("4003")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.can_not_use_zfb), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("4004")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.remove_bind), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("4005")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("4006")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("4010")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("6000")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.upgrade), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("6001")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.cancel_pay), Toast.LENGTH_SHORT).show();
                    }else if (payResult.resultStatus.equals("7001")){
                        Toast.makeText(PayCentreActivity.this, getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Each of these cases expects a ResponseMessage in obj and shows its code and
                // message joined by a colon.
                case 292:
                    ResponseMessage msg_292 = (ResponseMessage) msg.obj;
                    Toast.makeText(PayCentreActivity.this,msg_292.getRes_code() + ":" + msg_292.getRes_message(),Toast.LENGTH_SHORT).show();
                    break;
                case 293:
                    ResponseMessage msg_293 = (ResponseMessage) msg.obj;
                    Toast.makeText(PayCentreActivity.this,msg_293.getRes_code() + ":" + msg_293.getRes_message(),Toast.LENGTH_SHORT).show();
                    break;
                case 294:
                    ResponseMessage msg_294 = (ResponseMessage) msg.obj;
                    Toast.makeText(PayCentreActivity.this,msg_294.getRes_code() + ":" + msg_294.getRes_message(),Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // because it isn't overridden.
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance after the user returns from a payment
        // app or plugin.
        loadDriverInfo();
    }

    /**
     * Fetches the driver record with the current token. On success it replaces driverInfo and the
     * balance text; otherwise it shows an error.
     */
    public void loadDriverInfo(){
        ApiService service = ApiClient.create(ApiService.class);
        service.getEmploy(
                DriverApp.getInstance().getDriverInfo().employToken
        ).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != HttpURLConnection.HTTP_OK){
                    onFailure(null,null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0){
                    Gson gson = new Gson();
                    driverInfo = gson.fromJson(normalBody.data,DriverInfo.class);
                    // The fresh record is stamped with the current time before updateBasic is
                    // called on it.
                    driverInfo.updateTime = System.currentTimeMillis();
                    driverInfo.updateBasic();
                    pay_balance.setText(driverInfo.virtual + "");
                }else {
                    ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(PayCentreActivity.this, ApiClient.getErrorMessage(PayCentreActivity.this,-100));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns without a message when no Intent came back.
        if (data == null){
            return;
        }
        // Reads the "pay_result" extra. requestCode and resultCode are not consulted, and the
        // three known values are compared ignoring case; any other value shows nothing.
        String str = data.getExtras().getString("pay_result");
        if(str.equalsIgnoreCase("success")){
            ToastUtils.show(PayCentreActivity.this, "支付成功");
        }else if(str.equalsIgnoreCase("fail")){
            ToastUtils.show(PayCentreActivity.this, "支付失败！");
        }else if(str.equalsIgnoreCase("cancel")){
            ToastUtils.show(PayCentreActivity.this, "你已取消了本次订单的支付！");
        }
    }
}
