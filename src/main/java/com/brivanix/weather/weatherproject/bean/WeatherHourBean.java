package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An hourly forecast entry of the weather app. AIDLService reads nothing of it, so it carries no
 * fields here; it exists for the AIDL contract.
 */
public class WeatherHourBean implements Parcelable {
    public static final Creator<WeatherHourBean> CREATOR = new Creator<WeatherHourBean>() {
        @Override
        public WeatherHourBean createFromParcel(Parcel in) {
            return new WeatherHourBean();
        }

        @Override
        public WeatherHourBean[] newArray(int size) {
            return new WeatherHourBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
