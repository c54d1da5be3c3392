package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;

import app.util.ApiClient;
import app.util.OrderDataCleaner;
import util.StringUtils;
import util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 取消订单: sends the order (extras orderId, orderType) and the typed reason to the server. Once
 * the server agrees, the local order and its data are removed and the order screens close.
 */
public class CancelActivity extends BaseActivity {

    private EditText reasonEdit;

    private long orderId;
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);
        setTranslucentStatus();
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        reasonEdit = findViewById(R.id.cancel_reason);
        findViewById(R.id.cancel_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

    private void cancelOrder() {
        String cause = reasonEdit.getText().toString().trim();
        if (StringUtils.isBlank(cause)) {
            ToastUtils.show(this, getString(R.string.please_input_content));
            return;
        }
        showLoading(false);
        ApiClient.create(ApiService.class).cancelOrder(DriverApp.getInstance().getDriverInfo().employToken, orderId, orderType, cause)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        dismissLoading();
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            ToastUtils.show(CancelActivity.this, getString(R.string.delete_order));
                            DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                            if (order != null) {
                                order.delete();
                            }
                            OrderDataCleaner.deleteOrderData(orderId, orderType);
                            ActivityStack.getInstance().finishOrderActivities();
                            finish();
                        } else {
                            ToastUtils.show(CancelActivity.this, ApiClient.getErrorMessage(CancelActivity.this, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        dismissLoading();
                        ToastUtils.show(CancelActivity.this, ApiClient.getErrorMessage(CancelActivity.this, -100));
                    }
                });
    }
}
