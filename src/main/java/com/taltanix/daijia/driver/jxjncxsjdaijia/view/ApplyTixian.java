package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;

import app.util.ApiClient;
import util.StringUtils;
import util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请提现: asks for a withdrawal of an amount above 0 and within the balance (DriverInfo.virtual).
 */
public class ApplyTixian extends BaseActivity {

    private EditText amountEdit;
    private double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tixian);
        setTranslucentStatus();

        balance = DriverApp.getInstance().getDriverInfo().virtual;
        ((TextView) findViewById(R.id.tixian_balance)).setText(balance + "");
        amountEdit = findViewById(R.id.tixian_amount);
        findViewById(R.id.tixian_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void apply() {
        String amountText = amountEdit.getText().toString().trim();
        if (StringUtils.isBlank(amountText)) {
            ToastUtils.show(this, getString(R.string.input_amount));
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtils.show(this, getString(R.string.amount_illegal));
            return;
        }
        if (amount > balance) {
            ToastUtils.show(this, getString(R.string.tixian_over_balance));
            return;
        }
        showLoading(false);
        ApiClient.create(ApiService.class).applyEnchashment(DriverApp.getInstance().getDriverInfo().employToken, amount)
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
                            // The withdrawal list reloads on resume and shows the new request.
                            ToastUtils.show(ApplyTixian.this, getString(R.string.apply_tixian_succeed));
                            finish();
                        } else {
                            ToastUtils.show(ApplyTixian.this, ApiClient.getErrorMessage(ApplyTixian.this, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        dismissLoading();
                        ToastUtils.show(ApplyTixian.this, ApiClient.getErrorMessage(ApplyTixian.this, -100));
                    }
                });
    }
}
