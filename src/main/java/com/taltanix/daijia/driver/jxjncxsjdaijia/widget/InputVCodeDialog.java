package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.CodeBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;

import app.util.ApiClient;
import util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputVCodeDialog extends DialogFragment {
    TextView phoneText;
    TextView timerText;
    String phone;
    VerifyCodeView codeInput;

    private Timer timer;
    private TimerTask countDownTask;
    private int countdown = 120;
    private CodeCompleteListener codeInputFinishListener;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    timerText.setText(countdown + getString(R.string.reset_sec_resend));
                    timerText.setClickable(false);
                    break;
                case 1:
                    timerText.setText(R.string.reset_resend_code);
                    timerText.setClickable(true);
                    break;
            }
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vcode_dialog, null);
        phoneText = (TextView) root.findViewById(R.id.phone_number);
        timerText = (TextView) root.findViewById(R.id.timer_text);
        codeInput = (VerifyCodeView) root.findViewById(R.id.sec_code_input);

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        timerText.setOnClickListener(this::onResendClick);

        codeInput.setOnCodeListener(codeInputFinishListener);

        startCountdown();
        return root;
    }

    private void onResendClick(View view) {
        requestCode(phone);
    }

    public void setCodeInputFinish(CodeCompleteListener listener) {
        this.codeInputFinishListener = listener;
    }

    private void startCountdown() {
        phoneText.setText(phone);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        timer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                if (countdown > 0) {
                    countdown--;
                    handler.sendEmptyMessage(0);
                } else {
                    timer.cancel();
                    countDownTask.cancel();
                    setCancelable(true);
                    getActivity().runOnUiThread(this::onCountdownFinished);
                }
            }

            private void onCountdownFinished() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(countDownTask, 0, 1000);//1s一次
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void requestCode(String customerPhone) {
        ApiService api = ApiClient.create(ApiService.class);
        api.getCode(customerPhone).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                NormalBody body = response.body();

                if (body.code == 0) {
                    CodeBean bean = new Gson().fromJson(body.data, CodeBean.class);
                    phone = bean.phone;
                    countdown = 120;
                    startCountdown();
                } else {
                    ToastUtils.show(getActivity(), body.message);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(getActivity(), ApiClient.getErrorMessage(getActivity(), -100));
            }
        });
    }
}
