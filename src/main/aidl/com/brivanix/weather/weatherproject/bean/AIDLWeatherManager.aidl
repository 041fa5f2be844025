package com.brivanix.weather.weatherproject.bean;

import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;

// Served by the weather app; AIDLService binds to it and reads the weather it shows.
interface AIDLWeatherManager {
    String getTempIcon();
    WeatherCurrentBean getWeatherCurrentBean();
    List<WeatherDayBean> getWeatherDayBean();
    List<WeatherHourBean> getWeatherHourBean();
}
