/*
 * Carries one current-weather reading between processes as a Parcelable. writeToParcel writes the
 * nine fields in a fixed order, and CREATOR rebuilds the bean through the Parcel constructor,
 * which reads them back in that same order. Each field is set once in the public constructor and
 * is then only read through its getter.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current weather that the weather app serves over AIDLWeatherManager. Sunrise and sunset are
 * Unix seconds; speed is in m/s and humidity in %.
 */
public class WeatherCurrentBean implements Parcelable {
    private String name;
    private String country;
    private String description;
    private String icon;
    private int temp;
    private double speed;
    private int humidity;
    private int sunrise;
    private int sunset;

    public WeatherCurrentBean(String name, String country, String description, String icon, int temp,
                              double speed, int humidity, int sunrise, int sunset) {
        this.name = name;
        this.country = country;
        this.description = description;
        this.icon = icon;
        this.temp = temp;
        this.speed = speed;
        this.humidity = humidity;
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    protected WeatherCurrentBean(Parcel in) {
        // Java evaluates arguments left to right, so these reads follow the write order in
        // writeToParcel exactly: four strings, temp, speed as a double, then humidity, sunrise and
        // sunset. Reordering either side, or changing one type, shifts every field read after it.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readDouble(), in.readInt(), in.readInt(), in.readInt());
    }

    /**
     * Android looks this field up by name to unmarshal the bean, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<WeatherCurrentBean> CREATOR = new Creator<WeatherCurrentBean>() {
        @Override
        public WeatherCurrentBean createFromParcel(Parcel in) {
            return new WeatherCurrentBean(in);
        }

        @Override
        public WeatherCurrentBean[] newArray(int size) {
            return new WeatherCurrentBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeInt(temp);
        dest.writeDouble(speed);
        dest.writeInt(humidity);
        dest.writeInt(sunrise);
        dest.writeInt(sunset);
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getTemp() {
        return temp;
    }

    public double getSpeed() {
        return speed;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getSunrise() {
        return sunrise;
    }

    public int getSunset() {
        return sunset;
    }
}
