/*
 * Lets a user pay an order's postpaid balance through WeChat or Alipay. onCreate reads orderId and
 * orderType from the launching Intent, then looks up the stored DynamicOrder and the typed order
 * record. setupPayViews then shows the balance, hides the channels that SettingInfo turns off, and
 * sets the click listeners. A channel tap asks the server, through ApiService, for signed payment
 * parameters for a 'zhuanxian' or 'zhuanche' order and passes them to the matching SDK. Alipay
 * results come back from a worker thread as message 0 to the main-thread handler, which shows the
 * status and closes the screen on success.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PayResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import payment.PayResponse;
import app.util.ApiClient;
import util.ToastUtils;
import app.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpPayActivity extends BaseActivity {

    /**
     * Read from the Intent extra 'orderId', and 0 when that extra is absent; it keys both the
     * local lookups and every server pay request.
     */
    protected long orderId;                //订单ID
    /**
     * Read from the 'orderType' extra. It chooses the order table in loadOrder and the server
     * endpoint in the pay methods, so it must be non-null, because every branch calls equals on
     * it.
     */
    protected String orderType;
    /**
     * Filled by loadOrder with the record class that matches orderType; it stays null when
     * orderType matches none of the five known types.
     */
    protected BaseOrder order;
    /**
     * Found by id and type in onCreate. It supplies postPaid, which is shown and copied into
     * payAmount, so it must be set before setupPayViews runs.
     */
    protected DynamicOrder dynamicOrder;

    /**
     * Must run after ButterKnife.bind and after dynamicOrder is loaded, as onCreate arranges,
     * because it dereferences both the bound views and dynamicOrder.
     */
    protected void setupPayViews() {
        // Concatenating with an empty string turns the numeric postPaid into the text the TextView
        // needs.
        pay_balance.setText(dynamicOrder.postPaid + "");
        SettingInfo info = SettingInfo.findOne();
        payAmount = dynamicOrder.postPaid;
        // A channel whose SettingInfo flag is false is set to GONE, so it takes no space and
        // cannot be tapped; its listener below is still attached.
        if (!info.unionPay) {
            payUnion.setVisibility(View.GONE);
        }
        if (!info.aliPay) {
            pay_zhiFuBao.setVisibility(View.GONE);
        }
        if (!info.weixinPay) {
            pay_wenXin.setVisibility(View.GONE);
        }
        // Both listeners call methods that act only for 'zhuanxian' and 'zhuanche' orders, so a
        // tap on any other order type sends no request.
        pay_wenXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payByWechat();
            }
        });
        pay_zhiFuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payByAlipay();
            }
        });
        payUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private double payAmount;
    /**
     * These views are assigned by HelpPayActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and they are set to null again by unbind.
     */
    @BindView(R.id.pay_balance)
    TextView pay_balance;
    @BindView(R.id.pay_wenXin)
    RelativeLayout pay_wenXin;
    @BindView(R.id.pay_zhiFuBao)
    RelativeLayout pay_zhiFuBao;
    @BindView(R.id.pay_union)
    RelativeLayout payUnion;
    private DriverInfo driverInfo;

    /**
     * Requests WeChat prepay parameters for the current order and starts the WeChat SDK with them.
     * The two branches differ only in the endpoint, wxHelpZXpay or wxHelpZCpay. Retrofit's enqueue
     * delivers the callbacks on Android's main thread, so they can show toasts directly.
     */
    private void payByWechat() {
        if (orderType.equals("zhuanxian")) {
            ApiClient.create(ApiService.class).wxHelpZXpay(orderId).enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

                    // Any HTTP status other than 200 is handled like a transport failure: it shows
                    // the message for code -100 and returns before the body is read.
                    if (response.code() != 200) {
                        onFailure(null, null);
                        return;
                    }

                    NormalBody body = response.body();
                    AppLog.debug("wechatPayData", body.data.toString());
                    // Code 0 means the server accepted the request; any other code is turned into
                    // a user message by ApiClient.getErrorMessage.
                    if (body.code == 0) {
                        try {
                            JSONObject object = new JSONObject(body.data.toString());
                            // A 'retcode' key marks an error payload that carries 'retmsg'.
                            // Without that key, the object is expected to hold the seven fields
                            // that PayReq needs.
                            if (!object.has("retcode")) {
                                //判断没有错误
                                PayReq req = new PayReq();
                                // getString throws JSONException if any key is missing. The catch
                                // below only prints the stack trace, so no payment starts and no
                                // toast appears.
                                req.appId = object.getString("appid");
                                req.partnerId = object.getString("partnerid");
                                req.prepayId = object.getString("prepayid");
                                req.nonceStr = object.getString("noncestr");
                                req.timeStamp = object.getString("timestamp");
                                req.packageValue = object.getString("package");
                                req.sign = object.getString("sign");
                                req.extData = "app data";
                                AppLog.debug("wxPay", "正常调起支付");
                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(HelpPayActivity.this, req.appId);
                                handler.sendEmptyMessage(12);
                                iwxapi.sendReq(req);
                            } else {
                                AppLog.info("PAY_GET", "返回错误" + object.getString("retmsg"));
                                handler.sendEmptyMessage(12);
                                // The server's retmsg is appended to the localized error prefix,
                                // so the user sees the server's own wording.
                                Toast.makeText(HelpPayActivity.this, getString(R.string.error) + object.getString("retmsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, body.code));
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    // -100 is the code used here for both transport failures and non-200
                    // responses.
                    ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, -100));
                }
            });
        }

        // Same flow as the 'zhuanxian' branch above, for a 'zhuanche' order through wxHelpZCpay.
        // The two type checks exclude each other, so at most one request is sent per tap.
        if (orderType.equals("zhuanche")) {
            ApiClient.create(ApiService.class).wxHelpZCpay(orderId).enqueue(new Callback<NormalBody>() {


                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

                    if (response.code() != 200) {
                        onFailure(null, null);
                        return;
                    }

                    NormalBody body = response.body();
                    AppLog.debug("wechatPayData", body.data.toString());
                    if (body.code == 0) {
                        try {
                            JSONObject object = new JSONObject(body.data.toString());
                            if (!object.has("retcode")) {
                                //判断没有错误
                                PayReq req = new PayReq();
                                req.appId = object.getString("appid");
                                req.partnerId = object.getString("partnerid");
                                req.prepayId = object.getString("prepayid");
                                req.nonceStr = object.getString("noncestr");
                                req.timeStamp = object.getString("timestamp");
                                req.packageValue = object.getString("package");
                                req.sign = object.getString("sign");
                                req.extData = "app data";
                                AppLog.debug("wxPay", "正常调起支付");
                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(HelpPayActivity.this, req.appId);
                                handler.sendEmptyMessage(12);
                                iwxapi.sendReq(req);
                            } else {
                                AppLog.info("PAY_GET", "返回错误" + object.getString("retmsg"));
                                handler.sendEmptyMessage(12);
                                Toast.makeText(HelpPayActivity.this, getString(R.string.error) + object.getString("retmsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, body.code));
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, -100));
                }
            });
        }
    }

    /**
     * Fetches a signed Alipay order string for the current order and runs the Alipay SDK with it
     * on a worker thread. As with WeChat, only 'zhuanxian' and 'zhuanche' orders are handled.
     */
    private void payByAlipay() {
        if (orderType.equals("zhuanxian")) {
            ApiClient.create(ApiService.class).aliHelpZXpay(orderId).enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    if (response.code() != 200) {
                        onFailure(null, null);
                        return;
                    }
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        // data is read as a single string: the order info that is passed unchanged
                        // to PayTask.
                        final String payInfo = body.data.getAsString();

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 支付宝SDK的具体支付实现
                                PayTask alipay = new PayTask(HelpPayActivity.this);
                                // pay blocks until the user finishes in Alipay, which is why this
                                // runs off the main thread. The true argument asks the SDK to show
                                // its loading indicator.
                                String result = alipay.pay(payInfo, true);
                                // The raw result string is wrapped in message 0 so the handler,
                                // which runs on the main thread, can parse it and update the UI.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, body.code));
                    }

                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, -100));
                }
            });
        }

        if (orderType.equals("zhuanche")) {
            // Same as the 'zhuanxian' Alipay branch above, except that it uses the aliHelpZCpay
            // endpoint.
            ApiClient.create(ApiService.class).aliHelpZCpay(orderId).enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    if (response.code() != 200) {
                        onFailure(null, null);
                        return;
                    }
                    NormalBody body = response.body();
                    if (body.code == 0) {

                        final String payInfo = body.data.getAsString();

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 支付宝SDK的具体支付实现
                                PayTask alipay = new PayTask(HelpPayActivity.this);
                                String result = alipay.pay(payInfo, true);
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, body.code));
                    }

                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    ToastUtils.show(HelpPayActivity.this, ApiClient.getErrorMessage(HelpPayActivity.this, -100));
                }
            });

        }
    }

    /**
     * Steps run in a fixed order: views are bound before setupPayViews uses them, and the extras
     * are read before the DynamicOrder lookup and loadOrder need orderId and orderType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helppay);
        ButterKnife.bind(this);
        setTranslucentStatus();
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        loadOrder();
        setupPayViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses the record class by orderType: daijia, zhuanche, errand, freight or zhuanxian. Any
     * other value leaves order unchanged.
     */
    public void loadOrder() {
        if (orderType.equals("daijia")) {
            order = DJOrder.findByID(orderId);
        } else if (orderType.equals("zhuanche")) {
            order = ZCOrder.findByID(orderId);
        } else if (orderType.equals("errand")) {
            order = PTOrder.findByID(orderId);
        } else if (orderType.equals("freight")) {
            order = HYOrder.findByID(orderId);
        } else if (orderType.equals("zhuanxian")) {
            order = ZXOrder.findByID(orderId);
        }
    }

    /**
     * Reads the 'pay_result' extra from a returned Intent and shows success, failure or
     * cancellation. The match ignores case, any other value shows nothing, and requestCode and
     * resultCode are not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Once data is non-null, its extras and the 'pay_result' string must also be present, or
        // these calls throw.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            ToastUtils.show(this, "支付成功");

        } else if (str.equalsIgnoreCase("fail")) {
            ToastUtils.show(this, "支付失败！");

        } else if (str.equalsIgnoreCase("cancel")) {
            ToastUtils.show(this, "你已取消了本次订单的支付！");

        }
    }

    /**
     * The no-Looper constructor binds the handler to the thread that creates it, here the main
     * thread during activity construction. It receives Alipay results as what 0 and PayResponse
     * objects as what 292, 293 and 294.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // For 292, 293 and 294, obj must be a PayResponse. Each toast shows its res_code
                // and res_message joined by a colon, for example "1:msg".
                case 292:
                    PayResponse objweixin = (PayResponse) msg.obj;
                    Toast.makeText(HelpPayActivity.this, objweixin.getRes_code() + ":" + objweixin.getRes_message(), Toast.LENGTH_SHORT).show();
                    break;
                case 293:
                    PayResponse objzhifBao = (PayResponse) msg.obj;
                    Toast.makeText(HelpPayActivity.this, objzhifBao.getRes_code() + ":" + objzhifBao.getRes_message(), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // Built from the raw string that PayTask.pay returned; only resultStatus is
                    // read from it.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(HelpPayActivity.this, getString(R.string.pay_succeed),
                                Toast.LENGTH_SHORT).show();
                        // Only status "9000" closes the screen; every other status leaves it open
                        // so the user can try again.
                        finish();
                    } else {
                        // Each listed status has its own string resource, and a status not listed
                        // here shows no toast.
                        if (resultStatus.equals("4000")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4001")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.data_format_error), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4003")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.can_not_use_zfb), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4004")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.remove_bind), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4005")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4006")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4010")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("6000")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.upgrade), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("6001")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.cancel_pay), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("7001")) {
                            Toast.makeText(HelpPayActivity.this, getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 294:
                    PayResponse objweixin1 = (PayResponse) msg.obj;
                    Toast.makeText(HelpPayActivity.this, objweixin1.getRes_code() + ":" + objweixin1.getRes_message(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }


            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });
}
