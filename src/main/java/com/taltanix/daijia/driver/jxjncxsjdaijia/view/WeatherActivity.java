/*
 * Loads a two-day forecast for the stored city from a weather web service and fills the screen
 * with it. loadWeather shows the loading indicator and calls requestWeather. requestWeather
 * fetches the raw JSON asynchronously through ApiService, parses it with Gson into WeatherData and
 * writes city, temperatures and weather type into the views. updateWeatherIcons then picks an icon
 * for each day from the type text. Every outcome of the request ends in dismissLoading, either in
 * onResponse or in onFailure.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.Forecast;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WeatherData;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.util.ApiClient;
import app.util.AppLog;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherActivity extends BaseActivity {
    /**
     * The city name is appended directly after this query prefix.
     */
    private static final String WEATHER_URL = "http://wthrcdn.etouch.cn/weather_mini?city=";
    @BindView(R.id.today_temperature)
    TextView today_temperature;
    @BindView(R.id.today_type)
    TextView today_type;
    @BindView(R.id.weather_city)
    TextView weather_city;
    @BindView(R.id.tomorrow_type)
    TextView tomorrow_type;
    @BindView(R.id.tomorrow_temperature)
    TextView tomorrow_temperature;
    @BindView(R.id.today_pic)
    ImageView today_pic;
    @BindView(R.id.tomorrow_pic)
    ImageView tomorrow_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
        setTranslucentStatus();
        loadWeather();
    }

    @OnClick(R.id.weather_back)
    void back() {
        finish();
    }

    private void loadWeather() {
        showLoading(false);
        // The stored "city" setting picks the forecast; "成都" is passed as the default value.
        String city = AppConfig.getInstance().getDecryptedString("city", "成都");
        requestWeather(city);
    }

    private void requestWeather(String city) {
        ApiService service = ApiClient.create(ApiService.class);
        // Retrofit on Android delivers these callbacks on the main thread, so views are set
        // directly inside them.
        service.getUrl(WEATHER_URL + city).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body: it ends like a network error.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // Reading the body can throw IOException, which the catch below handles.
                    String json = response.body().string();
                    AppLog.warn("TAG", json);
                    WeatherData weatherData = gson.fromJson(json, WeatherData.class);
                    // Gson returns null for empty input, and a response without a data object is
                    // ignored; in both cases the views keep the text from the layout.
                    if (weatherData != null && weatherData.getData() != null) {
                        List<Forecast> forecasts = weatherData.getData().getForecast();
                        // The city shown is the one named in the response, not the one requested.
                        weather_city.setText(weatherData.getData().getCity());
                        if (forecasts != null && !forecasts.isEmpty()) {
                            Forecast today = forecasts.get(0);
                            // Tomorrow is null when the response holds a single forecast, which
                            // skips tomorrow's views and icon.
                            Forecast tomorrow = forecasts.size() > 1 ? forecasts.get(1) : null;
                            // Every character but digits and the minus sign is stripped from the
                            // temperature text, e.g. "28℃" becomes "28", shown as "28°", and
                            // "-5℃" becomes "-5°".
                            String regEx = "[^0-9-]";
                            Pattern p = Pattern.compile(regEx);
                            if (today != null) {
                                Matcher m = p.matcher(today.getHigh());
                                today_temperature.setText(m.replaceAll("").trim() + "°");
                                today_type.setText(today.getType());
                            }
                            if (tomorrow != null) {
                                Matcher m = p.matcher(tomorrow.getHigh());
                                String tomorrowHigh = m.replaceAll("").trim() + "°";
                                m = p.matcher(tomorrow.getLow());
                                String tomorrowLow = m.replaceAll("").trim() + "°";
                                // Tomorrow shows low before high, e.g. low "18℃" and high "28℃"
                                // give "18°/28°".
                                tomorrow_temperature.setText(tomorrowLow + "/" + tomorrowHigh);
                                tomorrow_type.setText(tomorrow.getType());
                            }
                            // A null type for tomorrow leaves tomorrow's icon as it was.
                            updateWeatherIcons(today.getType(), tomorrow == null ? null : tomorrow.getType());
                        }
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    AppLog.warn("TAG", "解析错误");
                }
                // The loading dialog is dismissed after a parsed response and after an
                // unreadable one. onFailure dismisses it for network errors and error statuses.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void updateWeatherIcons(String today, String tomorrow) {
        // Icons follow keywords: 雨 is tested before 晴, so a type containing both gets the rainy
        // icon, and any other non-empty text gets the cloudy one; null or empty text leaves the
        // current image.
        if (today != null && !TextUtils.isEmpty(today)) {
            if (today.contains("雨")) {
                today_pic.setImageResource(R.mipmap.icon_rainy);
            } else if (today.contains("晴")) {
                today_pic.setImageResource(R.mipmap.icon_sunshine);
            } else {
                today_pic.setImageResource(R.mipmap.icon_cloudy);
            }
        }
        // Same choice for tomorrow, using the second set of icon resources.
        if (tomorrow != null && !TextUtils.isEmpty(tomorrow)) {
            if (tomorrow.contains("雨")) {
                tomorrow_pic.setImageResource(R.mipmap.icon_rainy2);
            } else if (tomorrow.contains("晴")) {
                tomorrow_pic.setImageResource(R.mipmap.icon_sunshine2);
            } else {
                tomorrow_pic.setImageResource(R.mipmap.icon_cloudy2);
            }
        }

    }
}
