/*
 * Settings screen that mirrors four switches to boolean preferences in AppConfig's shared
 * preferences under "voice", "shake", "forceLand" and "receiveVoiceOrder", with defaults true,
 * true, false and true when a key was never written. Each toggle is saved at once with apply, so
 * there is no save button. The screen also shows the app's versionName, opens
 * ChangeLanguageActivity, and runs an update check through UpdateHelper. The static visible flag
 * is true only between onStart and onStop, letting other code ask whether this screen is showing.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.update.UpdateHelper;
import com.kyleduo.switchbutton.SwitchButton;

import util.ToastUtils;

public class SetUpActivity extends BaseActivity {
    @BindView(R.id.voice_switch)
    SwitchButton voiceSwitch;
    @BindView(R.id.shake_switch)
    SwitchButton shakeSwitch;
    @BindView(R.id.version_name)
    TextView version_name;

    @BindView(R.id.land_switch)
    SwitchButton landSwitch;
    @BindView(R.id.listen_voice_order)
    SwitchButton voiceOrderSwitch;

    /**
     * Static, so it is shared by every instance and readable without a reference to the activity;
     * it reflects the most recent onStart or onStop call.
     */
    public static boolean visible;

    @OnClick(R.id.change_language)
    void changeLanguage(){
        startActivity(new Intent(this, ChangeLanguageActivity.class));
    }

    /**
     * Only onNoVersion reacts here, showing a fixed toast; onNext is left empty, so any further
     * steps after a newer version is found stay inside UpdateHelper.
     */
    @OnClick(R.id.check_update) /** ****检查更新****/
    void checkUpdate(){
        new UpdateHelper(this,new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {

            }
            @Override
            public void onNoVersion() {
                ToastUtils.show(SetUpActivity.this,"您使用的已经是最新版本，感谢支持n(*≧▽≦*)n");
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ButterKnife.bind(this);
        setTranslucentStatus();

        // Runs after bind because initSettings reads and sets the switch views.
        initSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    private void initSettings() {
        SharedPreferences preferences = AppConfig.getInstance().getPrefs();
        // One editor is shared by all four listeners; each listener puts a single key and applies
        // straight away, so every toggle is written on its own.
        final SharedPreferences.Editor editor = preferences.edit();

        boolean shake = preferences.getBoolean("shake", true);
        boolean voice = preferences.getBoolean("voice",true);
        boolean forceLand = preferences.getBoolean("forceLand",false);
        boolean receiveVoiceOrder = preferences.getBoolean("receiveVoiceOrder",true);

        // The saved values are applied before any listener is attached, so restoring the switches
        // does not write the same values back to preferences.
        voiceSwitch.setChecked(voice);
        shakeSwitch.setChecked(shake);
        landSwitch.setChecked(forceLand);
        voiceOrderSwitch.setChecked(receiveVoiceOrder);

        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("voice", isChecked);
                editor.apply();
            }
        });

        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("shake", isChecked);
                editor.apply();
            }
        });

        landSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("forceLand",isChecked);
                editor.apply();
            }
        });

        voiceOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("receiveVoiceOrder",isChecked);
                editor.apply();
            }
        });
        // 版本号
        try {

            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo;
            // Flags 0 asks for basic package info only; the versionName of this app's own package
            // is shown as is.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            version_name.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure only the stack trace is printed, and the version text keeps whatever the
            // layout gave it.
            e.printStackTrace();
        }
    }

}
