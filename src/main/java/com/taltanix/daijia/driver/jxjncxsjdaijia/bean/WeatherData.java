package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

/**
 * Answer of the weather service: data.city and data.forecast, today first.
 */
public class WeatherData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String city;
        private List<Forecast> forecast;

        public String getCity() {
            return city;
        }

        public List<Forecast> getForecast() {
            return forecast;
        }
    }
}
