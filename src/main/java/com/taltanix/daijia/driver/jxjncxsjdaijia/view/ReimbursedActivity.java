/*
 * Validates the amount typed, sends the reimbursement request and closes on success. submit is the
 * only path to the server: a blank, unparsable or non-positive amount stops it with a toast,
 * otherwise the loading dialog covers the call until one of the two Retrofit callbacks dismisses
 * it.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 * 报销: submits a reimbursement of an amount, with a note, for one order of the turnover list.
 * Extras: employToken, orderId (long), orderType.
 */
public class ReimbursedActivity extends BaseActivity {

    private String employToken;
    private long orderId;
    private String orderType;

    private EditText moneyEdit;
    private EditText memoEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursed);
        setTranslucentStatus();

        employToken = getIntent().getStringExtra("employToken");
        // Defaults to 0 when the extra is missing.
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");

        moneyEdit = findViewById(R.id.reimburse_money);
        memoEdit = findViewById(R.id.reimburse_memo);
        findViewById(R.id.reimburse_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String moneyText = moneyEdit.getText().toString().trim();
        if (StringUtils.isBlank(moneyText)) {
            ToastUtils.show(this, getString(R.string.input_amount));
            return;
        }
        double money;
        try {
            // Unparsable text is treated as 0, so it fails the check below with the same message
            // as a non-positive amount: "abc" and "-3" are rejected, "12.5" is sent.
            money = Double.parseDouble(moneyText);
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtils.show(this, getString(R.string.amount_illegal));
            return;
        }
        showLoading(false);
        // The memo is trimmed and may be empty.
        ApiClient.create(ApiService.class).applyBaoxiao(employToken, orderId, orderType, money, memoEdit.getText().toString().trim())
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        dismissLoading();
                        // Any status other than 200 falls into onFailure, so it shows the same
                        // message as a failed call.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // A body code of 0 is success; any other code is looked up into a message,
                        // and the screen stays open so the driver can try again.
                        if (body.code == 0) {
                            // The turnover list reloads on resume and then shows the order as
                            // reimbursed.
                            ToastUtils.show(ReimbursedActivity.this, getString(R.string.baoxiao_succeed));
                            finish();
                        } else {
                            ToastUtils.show(ReimbursedActivity.this, ApiClient.getErrorMessage(ReimbursedActivity.this, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        dismissLoading();
                        // Transport failures and non-200 replies are both shown through code -100.
                        ToastUtils.show(ReimbursedActivity.this, ApiClient.getErrorMessage(ReimbursedActivity.this, -100));
                    }
                });
    }
}
