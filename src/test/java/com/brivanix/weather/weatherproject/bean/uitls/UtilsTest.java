/*
 * Checks the time helpers under a fixed default time zone, and the package check against the test
 * app's own package. Each test changes the JVM default zone, and tearDown restores the zone that
 * was saved when the test instance was built.
 */
package com.brivanix.weather.weatherproject.bean.uitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Without this restore, the zone set by one test would carry over into every later test in
        // the same JVM.
        TimeZone.setDefault(mZone);
    }

    @Test
    public void widgetTimeTextsFollowTheDeviceZone() {
        // Tokyo has no daylight saving, so the expected texts depend only on the instant.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        long millis = 1765955160000L; // Wed 2025-12-17 07:06 UTC, 16:06 in Tokyo
        assertEquals("16:06", TimeUtils.getHHmm(millis));
        assertEquals("12/17", TimeUtils.getMMdd(millis));
        assertEquals("16", TimeUtils.getHH(millis));
        assertEquals("06", TimeUtils.getMM(millis));
    }

    @Test
    public void forecastWeekdayTakesSecondsOrMilliseconds() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        // 1766055600 seconds times 1000 is 1766055600000 milliseconds, the same instant, so both
        // calls must give the same weekday.
        assertEquals("Thu", TimeUtils.UTCparseGetWeek(1766055600L, app, true));
        assertEquals("Thu", TimeUtils.UTCparseGetWeek(1766055600000L, app, false));
    }

    @Test
    public void isExistAppAsksThePackageManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AndroidUtils.isExistAPP(app, app.getPackageName()));
        // No package of this name is installed here, so getPackageInfo throws and the result is
        // false.
        assertFalse(AndroidUtils.isExistAPP(app, "com.brivanix.weather.weatherproject3"));
    }
}
