/*
 * Runs the driver sign-in flow against the server and reports progress through a LoadingView. A
 * login request, either plain through login or with a verification code through loginWithCode
 * (reached from requestVCode's dialog), leads on success to loadEmployInfo, then loadSettings,
 * then openWorkPage. Each step starts only when the previous reply has HTTP 200 and body code 0.
 * Along the way it writes the login flag and, if asked, the remembered credentials to the app
 * preferences, stores the driver record and its id, and saves the settings before WorkActivity
 * opens. Any failure stops the chain, shows a toast and returns the view to its content state.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.presenter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.CodeBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LoginResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.register.RegisterActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LoadingView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.CodeCompleteListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.InputVCodeDialog;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import app.util.ApiClient;
import util.StringUtils;
import util.ToastUtils;
import app.util.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps only the context and view passed to the constructor. All server work runs in asynchronous
 * Retrofit callbacks, so callers see results only through the view, toasts and the activities this
 * class starts.
 */
public class LoginPresenter {
    private Context context;
    private LoadingView view;

    public LoginPresenter(LoadingView view, Context context) {
        this.context = context;
        this.view = view;
    }

    /**
     * 请求验证码
     *
     * @param account
     * @param pass
     * @param remember
     */
    public void requestVCode(final String account, final String pass, final boolean remember, final FragmentManager manager) {
        // Asks the server for a verification code for the account. On success the reply data is
        // parsed as a CodeBean, and its phone number is shown in a dialog. The code the user
        // enters is passed to loginWithCode with the same account, password and remember flag.
        ApiClient.create(ApiService.class).getCode(account)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // The view returns to content before either branch runs, so the loading
                        // state ends whether or not the dialog opens.
                        view.showContent();
                        // Replies outside the 2xx range go to onFailure with a null throwable, so
                        // they get the same generic toast as a network error.
                        if (!response.isSuccessful()) {
                            onFailure(call, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // A body code of 0 means success. Any other code shows the server's own
                        // message text, not a message mapped from the code.
                        if (body.code == 0) {
                            CodeBean bean = new Gson().fromJson(body.data, CodeBean.class);
                            InputVCodeDialog dialog = new InputVCodeDialog();
                            // The back key and taps outside cannot dismiss the dialog, so it
                            // closes only through its own controls.
                            dialog.setCancelable(false);
                            dialog.setPhone(bean.phone);
                            dialog.setCodeInputFinish(new CodeCompleteListener() {
                                @Override
                                public void onCodeComplete(String code) {
                                    retryLogin(account, pass, remember, code);
                                }
                            });
                            dialog.show(manager, "vcode");
                        } else {
                            ToastUtils.show(context, body.message);
                        }
                    }

                    private void retryLogin(String account, String pass, boolean remember, String code) {
                        loginWithCode(account, pass, remember, code);
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        view.showContent();
                        // The fixed code -100 is passed to ApiClient.getErrorMessage for every
                        // transport-level failure in this class.
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                    }
                });
    }

    /**
     * Starts the login chain without a verification code, sending an empty last argument. Along
     * with the credentials and the constant "3", the request carries the device uuid, Build.MODEL,
     * the push client id and the installed versionName.
     */
    public void login(final String account, final String pass, final boolean remember) {
        // Every branch that ends the chain later calls view.showContent, which ends whatever state
        // this call sets.
        view.setLoading(false);
        ApiService service = ApiClient.create(ApiService.class);
        String uuid = AppUtil.getUuid(context);
        String phoneModel = Build.MODEL;
        String clientid = PushManager.getInstance().getClientid(context);
        // If the package lookup fails, this stays empty and the request is still sent with an
        // empty version.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        service.login(uuid, account, pass, "3", phoneModel, clientid, "", versionName,"")
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // Only exactly 200 counts as success here, which is narrower than
                        // isSuccessful in requestVCode. onFailure is called with nulls, and its
                        // body never reads them.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            LoginResult result = new Gson().fromJson(body.data, LoginResult.class);
                            String employToken = result.employToken;
                            int refreshTokenTime = result.refreshTokenTime;
                            // The isLogin flag is written before the driver info and settings
                            // load, so it is already true even if a later step fails.
                            SharedPreferences.Editor edit = AppConfig.getInstance().getPrefs().edit();
                            edit.putBoolean("isLogin", true);
                            // When remember is false, the stored account and password are
                            // overwritten with empty strings rather than removed, which clears
                            // earlier remembered values.
                            if (remember) {
                                edit.putString("password", pass);
                                edit.putString("account", account);
                            } else {
                                edit.putString("password", "");
                                edit.putString("account", "");
                            }
                            edit.apply();
                            // The token and refresh time are not written to preferences here. They
                            // are passed on and attached to the DriverInfo in loadEmployInfo.
                            loadEmployInfo(employToken, refreshTokenTime);
                        } else {
                            ToastUtils.show(context, body.message);
                            view.showContent();
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                        view.showContent();
                    }
                });
    }

    /**
     * 使用验证码登录
     *
     * @param account
     * @param pass
     * @param remember
     * @param code
     */
    public void loginWithCode(final String account, final String pass, final boolean remember, String code) {
        // Uses the same request and success handling as login, except that the code the user
        // entered is sent as the last argument.
        view.setLoading(false);
        ApiService service = ApiClient.create(ApiService.class);
        String uuid = AppUtil.getUuid(context);
        String phoneModel = Build.MODEL;
        String clientid = PushManager.getInstance().getClientid(context);
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        service.login(uuid, account, pass, "3", phoneModel, clientid, "", versionName, code)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            LoginResult result = new Gson().fromJson(body.data, LoginResult.class);
                            String employToken = result.employToken;
                            int refreshTokenTime = result.refreshTokenTime;
                            SharedPreferences.Editor edit = AppConfig.getInstance().getPrefs().edit();
                            edit.putBoolean("isLogin", true);
                            if (remember) {
                                edit.putString("password", pass);
                                edit.putString("account", account);
                            } else {
                                edit.putString("password", "");
                                edit.putString("account", "");
                            }
                            edit.apply();
                            loadEmployInfo(employToken, refreshTokenTime);
                        } else {
                            ToastUtils.show(context, body.message);
                            view.showContent();
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                        view.showContent();
                    }
                });
    }



    /**
     * 获取司机信息
     *
     * @param employToken
     * @param refreshTokenTime
     */
    private void loadEmployInfo(final String employToken, final int refreshTokenTime) {
        // Fetches the driver profile with the new token. It adds the token, the refresh time and
        // the current wall-clock milliseconds to the profile, then persists it with saveOrUpdate.
        // The driver id is stored under driverID before loadSettings starts.
        ApiClient.create(ApiService.class).getEmploy(employToken)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            DriverInfo info = new Gson().fromJson(body.data, DriverInfo.class);
                            info.employToken = employToken;
                            info.refreshTokenTime = refreshTokenTime;
                            info.updateTime = System.currentTimeMillis();
                            info.saveOrUpdate();
                            SharedPreferences.Editor edit = AppConfig.getInstance().getPrefs().edit();
                            edit.putLong("driverID", info.id);
                            edit.apply();
                            loadSettings(employToken);
                        } else {
                            // Unlike the login step, errors here show a message mapped from
                            // body.code through ApiClient, not the server's message.
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                            view.showContent();
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                        view.showContent();
                    }
                });
    }

    /**
     * Saves the settings reply, then copies its workCar and driverJobType onto the driver record
     * found by DriverApp's driver id. It persists that change with updateWorkTypeWorkCar and only
     * then opens the work page, the last step of the chain.
     */
    private void loadSettings(final String employToken) {
        ApiClient.create(ApiService.class).getSettings(employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    SettingInfo info = new Gson().fromJson(body.data, SettingInfo.class);
                    info.save();
                    // Expects the record saved in loadEmployInfo to be found through DriverApp's
                    // driver id.
                    DriverInfo driver = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                    driver.workCar = info.workCar;
                    driver.driverJobType = info.driverJobType;
                    driver.updateWorkTypeWorkCar();
                    openWorkPage();
                } else {
                    ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                    view.showContent();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                view.showContent();
            }
        });
    }

    /**
     * 打开作业界面
     */
    private void openWorkPage() {
        // Leaves the loading state and asks DriverApp to update its widget before starting
        // WorkActivity. The context must be able to start an activity.
        view.showContent();
        DriverApp.getInstance().sendWidgetUpdate();
        Intent intent = new Intent(context, WorkActivity.class);
        context.startActivity(intent);
        view.showError();
    }

    /**
     * Builds the agreement address with longitude placed before latitude, then opens it in
     * WebBrowserActivity under the agreement title string. For example, lat 30.5 and lng 114.3
     * give "...longitude=114.3&latitude=30.5".
     */
    public void openAgreement(double lat, double lng) {
        Intent browser = new Intent(context, WebBrowserActivity.class);
        browser.putExtra("title", context.getString(R.string.fuwuxieyi));
        StringBuilder sb = new StringBuilder();
        sb.append("http://driver.example/driver/api/rest/v4/agreement?");
        if (StringUtils.isNotEmpty("")) {
            sb.append("acKey=&");
        }
        sb.append("longitude=" + lng + "&latitude=" + lat);
        // The employToken is appended only while the isLogin preference is true, and that flag is
        // set in the login callbacks. In that state, getDriverInfo is expected to return the
        // stored driver.
        if (AppConfig.getInstance().getPrefs().getBoolean("isLogin", false)) {
            sb.append("&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
        }
        browser.putExtra("url", sb.toString());
        context.startActivity(browser);
    }






    /**
     * 打开注册页
     *
     * @param lat 当前纬度
     * @param lng 当前经度
     */
    public void openRegister(double lat, double lng) {
        // A zero latitude or longitude is treated as no position fix yet, so the user sees a
        // waiting toast and nothing opens. For example, (0, 114.3) is rejected even though it has
        // a longitude.
        if (lat == 0 || lng == 0) {
            ToastUtils.show(context, "定位中，请稍候..");
            return;
        }
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        context.startActivity(intent);
    }
}
