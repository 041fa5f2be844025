/*
 * Checks that each bean survives a write to a Parcel and a read back through its CREATOR, field by
 * field. It also checks that each read consumes exactly the bytes that were written.
 */
package com.brivanix.weather.weatherproject.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The beans cross the process boundary: written to a Parcel and read back through CREATOR.
 */
@RunWith(RobolectricTestRunner.class)
public class BeansParcelTest {
    private static <T extends Parcelable> T roundTrip(T bean, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start, because writing leaves the position at the end, where a read would
        // find no data.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // Equal size and position mean the read consumed exactly what was written. Reading an int
        // for a long field, for example, would leave four bytes behind.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    @Test
    public void beansKeepEveryFieldAcrossAParcel() {
        WeatherCurrentBean current = roundTrip(new WeatherCurrentBean("Berlin", "DE", "light rain", "10d", -3,
                4.5, 81, 1765955160, 1765983780), WeatherCurrentBean.CREATOR);
        assertEquals("Berlin", current.getName());
        assertEquals("DE", current.getCountry());
        assertEquals("light rain", current.getDescription());
        assertEquals("10d", current.getIcon());
        assertEquals(-3, current.getTemp());
        assertEquals(4.5, current.getSpeed(), 0);
        assertEquals(81, current.getHumidity());
        assertEquals(1765955160, current.getSunrise());
        assertEquals(1765983780, current.getSunset());

        WeatherDayBean day = roundTrip(new WeatherDayBean("04n", 7, 1766055600L), WeatherDayBean.CREATOR);
        assertEquals("04n", day.getIcon());
        assertEquals(7, day.getDay());
        assertEquals(1766055600L, day.getDt());

        // WeatherHourBean writes nothing, so only the byte check in roundTrip applies here: zero
        // bytes written and zero bytes read.
        roundTrip(new WeatherHourBean(), WeatherHourBean.CREATOR);
    }
}
