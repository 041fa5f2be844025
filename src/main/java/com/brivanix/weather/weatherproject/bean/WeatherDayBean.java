/*
 * Carries one forecast day between processes. writeToParcel writes icon, day and dt, and CREATOR
 * rebuilds the bean through the Parcel constructor, which reads them in that same order.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One forecast day that the weather app serves: its icon code, its day temperature and its dt in
 * Unix seconds.
 */
public class WeatherDayBean implements Parcelable {
    private String icon;
    private int day;
    /**
     * Written with writeLong and read with readLong, so the pair must change together; an int on
     * either side would misread the value.
     */
    private long dt;

    public WeatherDayBean(String icon, int day, long dt) {
        this.icon = icon;
        this.day = day;
        this.dt = dt;
    }

    protected WeatherDayBean(Parcel in) {
        // Reads a string, then an int, then a long, matching the order in writeToParcel.
        this(in.readString(), in.readInt(), in.readLong());
    }

    public static final Creator<WeatherDayBean> CREATOR = new Creator<WeatherDayBean>() {
        @Override
        public WeatherDayBean createFromParcel(Parcel in) {
            return new WeatherDayBean(in);
        }

        @Override
        public WeatherDayBean[] newArray(int size) {
            return new WeatherDayBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeInt(day);
        dest.writeLong(dt);
    }

    public String getIcon() {
        return icon;
    }

    public int getDay() {
        return day;
    }

    public long getDt() {
        return dt;
    }
}
