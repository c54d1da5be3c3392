/*
 * Shows a VoiceOrder passed in the intent under "voiceOrder". The large play icon builds a
 * VoicePlayer for the order's httppath and id and switches between play and pause images as
 * playback starts and stops; onStop stops the player. The create_order button hands the same order
 * to MakeUpActivity and closes, and call_cus dials passengerPhone. The accepted_window popup's
 * xiao_dan option calls cancelVoiceOrder with the driver id and the order id, and the screen
 * closes when the server returns code 0.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.AcceptPopupWindow;

import app.util.ApiClient;
import app.util.AppUtil;
import util.ToastUtils;
import util.VoicePlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceAcceptedActivity extends BaseActivity {

    /**
     * Null until the first tap on the play icon; each tap replaces it with a new player.
     */
    VoicePlayer player;
    @BindView(R.id.big_play_icon)
    ImageView bigPlayIcon;
    @BindView(R.id.voice_img)
    ImageView voiceImg;
    /**
     * Read from the intent in onCreate and shared by every click handler.
     */
    VoiceOrder voiceOrder;
    @BindView(R.id.accepted_window)
    ImageView acceptedWindow;

    @OnClick(R.id.create_order)
    void createOrder() {
        Intent intent = new Intent(this, MakeUpActivity.class);
        // The same serialized order is passed on under the same key.
        intent.putExtra("voiceOrder", voiceOrder);
        startActivity(intent);
        // Finishing here means Back from MakeUpActivity does not return to this screen.
        finish();
    }

    @OnClick(R.id.call_cus)
    void callCus() {
        AppUtil.callPhone(this, voiceOrder.passengerPhone);
    }

    @OnClick(R.id.accepted_window)
    void acceptedWindow(){
        AcceptPopupWindow popupWindow = new AcceptPopupWindow(this);
        popupWindow.show(acceptedWindow);
        popupWindow.setOnClickListener(new AcceptPopupWindow.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(RadioGroup view, int optionId) {
                // Only the xiao_dan option acts; any other option id is ignored.
                if(optionId==R.id.xiao_dan){
                    cancelOrder(voiceOrder);
                }
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accepted_order);
        ButterKnife.bind(this);
        setTranslucentStatus();

        // Null when the intent carries no "voiceOrder" extra.
        voiceOrder = (VoiceOrder) getIntent().getSerializableExtra("voiceOrder");
        if (voiceOrder == null) {
            ToastUtils.show(this, "语音订单不存在");
            finish();
        }

        // Each tap builds a fresh VoicePlayer from httppath and id and keeps it in player so
        // onStop can stop it; the icon changes through onPlayStarted and onPlayStopped.
        bigPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击播放语音
                player = new VoicePlayer(voiceOrder.httppath, voiceOrder.id, VoiceAcceptedActivity.this, new VoicePlayer.OnPlayerStateListener() {

                    @Override
                    public void onPlayProgress(int remain) {
                    }

                    @Override
                    public void onPlayStarted() {
                        bigPlayIcon.setImageResource(R.mipmap.big_pause_icon);
                    }

                    @Override
                    public void onPlayStopped() {
                        bigPlayIcon.setImageResource(R.mipmap.big_play_icon);
                    }

                });
            }
        });
    }

    private void cancelOrder(VoiceOrder voiceOrder) {
        // Identifies the driver by driver id rather than the employToken used by other screens.
        ApiClient.create(ApiService.class).cancelVoiceOrder(DriverApp.getInstance().getDriverId(), voiceOrder.id)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // Only code 0 closes the screen; any other code leaves it open.
                        if (body.code == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        // -100 is the code used for both network failures and non-200 statuses.
                        ToastUtils.show(VoiceAcceptedActivity.this, ApiClient.getErrorMessage(VoiceAcceptedActivity.this, -100));
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // player stays null if the play icon was never tapped.
        if (player != null) {
            player.stop();
        }
    }
}
