package com.brivanix.weather.weatherproject.service;

import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A plain stand-in for the weather app's AIDL service (package com.brivanix.weather.weatherproject3),
 * another program that can't be had here. It serves the weather it is given, read on every call, so
 * a change to the Properties shows in the next call. Keys are those of stubs/weather.properties:
 * tempIcon, the current weather's fields, and forecast days day.1, day.2, ... as icon,day,dt.
 * It serves no hourly forecast.
 */
public class StandInWeatherManager extends AIDLWeatherManager.Stub {
    private final Properties mWeather;

    public StandInWeatherManager(Properties weather) {
        mWeather = weather;
    }

    @Override
    public String getTempIcon() {
        return mWeather.getProperty("tempIcon");
    }

    @Override
    public WeatherCurrentBean getWeatherCurrentBean() {
        return new WeatherCurrentBean(mWeather.getProperty("name"), mWeather.getProperty("country"),
                mWeather.getProperty("description"), mWeather.getProperty("icon"), getInt("temp"),
                Double.parseDouble(mWeather.getProperty("speed")), getInt("humidity"), getInt("sunrise"),
                getInt("sunset"));
    }

    @Override
    public List<WeatherDayBean> getWeatherDayBean() {
        List<WeatherDayBean> days = new ArrayList<>();
        for (int i = 1; mWeather.containsKey("day." + i); i++) {
            String[] day = mWeather.getProperty("day." + i).split(",");
            days.add(new WeatherDayBean(day[0], Integer.parseInt(day[1]), Long.parseLong(day[2])));
        }
        return days;
    }

    @Override
    public List<WeatherHourBean> getWeatherHourBean() {
        return new ArrayList<>();
    }

    private int getInt(String key) {
        return Integer.parseInt(mWeather.getProperty(key));
    }
}
