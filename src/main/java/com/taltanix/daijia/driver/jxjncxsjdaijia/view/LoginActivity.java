/*
 * Login screen that collects an account and password, keeps the login button disabled until both
 * are non-empty, and passes the entered values to LoginPresenter. The presenter either logs in
 * directly or, when the stored SettingInfo turns double factor on, requests a verification code
 * first. onCreate binds the views, then init creates the presenter, sets up the keyboard and text
 * watchers, prefills saved credentials and starts a location request. An accepted latitude and
 * longitude are kept in fields and passed along when the agreement or registration page is opened.
 * The presenter reports progress back through the LoadingView methods.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.LoginPresenter;
import com.xiaoka.keyboard.KeyboardTouchListener;
import com.xiaoka.keyboard.KeyboardUtil;

import util.StringUtils;
import util.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, BDLocationListener, LoadingView {

    @BindView(R.id.login_et_account)
    EditText et_account;
    @BindView(R.id.login_et_password)
    EditText et_password;
    @BindView(R.id.login_button)
    Button btn_login;
    @BindView(R.id.checkbox_agreement)
    CheckBox agreeCheck;
    @BindView(R.id.checkbox_remember)
    CheckBox rememberPsw;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;


    private LoginPresenter presenter;
    /**
     * Latest text of the two inputs, first seeded from preferences and then updated by the text
     * watchers; both must be non-empty for the button to be enabled.
     */
    private String account, password;
    private LocationClient locationClient;
    private KeyboardUtil keyboard;
    /**
     * Last accepted fix in bd09ll coordinates; both stay 0 until onReceiveLocation accepts one.
     */
    private double latitude, longitude;

    @OnClick(R.id.login_button)
    void userLogin() {
        // Nothing is sent until the agreement box is ticked; a toast is shown instead.
        if (!agreeCheck.isChecked()) {
            ToastUtils.show(this, getString(R.string.tongyixieyi));
            return;
        }

        // 判断系统设置是否开启了双因子验证
        SettingInfo settingInfo = SettingInfo.findOne();
        // A null SettingInfo counts as double factor off. Both branches read the fields' current
        // text, not the cached account and password strings.
        if (settingInfo != null && settingInfo.doubleFactor) {
            presenter.requestVCode(et_account.getText().toString(), et_password.getText().toString(), rememberPsw.isChecked(), getFragmentManager());
        } else {
            presenter.login(et_account.getText().toString(), et_password.getText().toString(), rememberPsw.isChecked());
        }
    }

    @OnClick(R.id.text_agreement)
    void userAgreement() {
        presenter.openAgreement(latitude, longitude);
    }

    @OnClick(R.id.login_forget)
    void userForget() {
        ToastUtils.show(this, getResources().getString(R.string.call_houtai));
    }

    @OnClick(R.id.login_register)
    void register() {
        presenter.openRegister(latitude, longitude);
    }

    /**
     * Runs from onCreate after ButterKnife.bind, so every bound view is set before the button,
     * watchers and keyboard use them.
     */
    protected void init() {
        presenter = new LoginPresenter(this, this);
        initLoginButton();
        initTextWatchers();
        startLocation();
    }

    /**
     * Each call builds a new LocationClient with GPS on, bd09ll coordinates and a scan span of 0,
     * and registers this activity as its listener; onReceiveLocation stops the client once a fix
     * is handled.
     */
    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        option.setNeedDeviceDirect(false);
        option.SetIgnoreCacheException(false);
        option.setIsNeedLocationPoiList(false);
        option.setProdName("em_driver");
        option.setOpenGps(true);
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // 设置状态栏透明
        setTranslucentStatus();
        init();
    }

    private void initLoginButton() {
        // Disabled at start; from then on the text watchers decide.
        btn_login.setEnabled(false);
        initKeyboard();
    }

    private void initTextWatchers() {
        et_account.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        // 检查输入内容
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                account = editable.toString();
                // Example: account "a" with an empty password keeps the button disabled with the
                // pressed background; once both are non-empty it is enabled with the selector
                // background.
                if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same check as the account watcher, because either field may be the last one
                // filled in.
                password = editable.toString();
                if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });
        // Saved credentials are restored only when both are non-empty. setText fires the watchers
        // registered above, so the button ends up enabled; the watchers must be added before this
        // for that to happen.
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        password = prefs.getString("password", "");
        account = prefs.getString("account", "");
        if (StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(account)) {
            et_account.setText(account);
            et_password.setText(password);
        }
    }

    // 输入框失去、获取焦点时改变hint内容
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the two login inputs register this listener, so the cast to EditText holds.
        EditText editText = (EditText) view;
        if (hasFocus) {
            // A focused field shows a blank hint; on losing focus the original hint comes back
            // only if the field is still empty.
            editText.setHint(" ");
            return;
        }
        String inputText = editText.getText().toString();
        switch (view.getId()) {
            case R.id.login_et_account:
                if (StringUtils.isEmpty(inputText))
                    editText.setHint(getString(R.string.login_et_account));
                break;
            case R.id.login_et_password:
                if (StringUtils.isEmpty(inputText))
                    editText.setHint(getString(R.string.login_et_password));
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location is ignored and the client keeps running.
        if (location != null) {
            // A fix whose latitude or longitude equals Double.MIN_VALUE or 0 is rejected and a
            // fresh request is started, so the stored coordinates keep their previous values.
            if (location.getLongitude() == Double.MIN_VALUE
                    || location.getLatitude() == Double.MIN_VALUE
                    || location.getLatitude() == Double.MIN_VALUE
                    || location.getLongitude() == Double.MIN_VALUE
                    || location.getLatitude() == 0d
                    || location.getLongitude() == 0d) {
                // The client that gave the bad fix is stopped before a new one asks again.
                locationClient.stop();
                startLocation();
                return;
            }
            // An accepted fix replaces the stored coordinates and stops the client, which ends the
            // request.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationClient.stop();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboard() {
        // The custom keyboard is tied to rootView and scrollView. Only et_account is in its
        // EditText list, while et_password reaches it through the touch listener below, with the
        // arguments 6 and -1.
        keyboard = new KeyboardUtil(this, rootView, scrollView);
        keyboard.setEditTexts(new EditText[]{et_account});
        // Both callbacks are set but do nothing.
        keyboard.setKeyboardCallback(new NoOpKeyboardCallback());
        keyboard.setKeyboardListener(new NoOpKeyboardListener());

        et_password.setOnTouchListener(new KeyboardTouchListener(keyboard, 6, -1));
    }

    /**
     * 显示或隐藏加载窗
     */
    @Override
    public void setLoading(boolean cancelable) {
        // cancelable is handed straight to showLoading.
        showLoading(cancelable);
    }

    /**
     * 隐藏加载窗
     */
    @Override
    public void showContent() {
        dismissLoading();
    }

    @Override
    public void showError() {
        // An error from the presenter closes the login screen.
        finish();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the custom keyboard is showing, Back only hides and resets it and returns
            // false, so the activity stays. Otherwise, and for repeated presses, the default
            // handling runs.
            if (keyboard.isShowing) {
                keyboard.hideKeyboard();
                keyboard.hideKeyboardLayout();
                keyboard.resetKeyboard();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty implementation given to KeyboardUtil in initKeyboard.
     */
    class NoOpKeyboardCallback implements KeyboardUtil.KeyboardCallback {
        @Override
        public void onKeyboard(int keyboardType, EditText editText) {
        }
    }

    /**
     * Empty implementation given to KeyboardUtil in initKeyboard.
     */
    class NoOpKeyboardListener implements KeyboardUtil.KeyboardListener {
        @Override
        public void onKey(int keyCode, EditText editText) {
        }
    }
}
