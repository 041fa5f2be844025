/*
 * Drives both widgets end to end under Robolectric through WidgetHost. Each test builds a host
 * with or without the weather app, starts the service the providers asked for, waits for the clock
 * and then reads the widget views. The weather comes from stubs/weather.properties, which is
 * loaded into mWeather before each test. The bound weather manager reads mWeather on every call,
 * so a test can change a property and see the change after the next redraw.
 */
package com.brivanix.weather.weatherproject.bean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.bean.activity.NoDataActivity;
import com.brivanix.weather.weatherproject.bean.service.AIDLService;
import com.brivanix.weather.weatherproject.host.WidgetHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The widget jobs, through the app as the host joins it: widgets placed, AIDLService started by the
 * providers, bound to the stand-in weather app.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    /**
     * Handed to the served weather manager by reference, so a setProperty call here changes what
     * its next call returns.
     */
    private final Properties mWeather = new Properties();
    private WidgetHost mHost;

    @Before
    public void setUp() throws Exception {
        // The relative path requires tests to run with the project root as the working directory.
        try (Reader reader = new FileReader("stubs/weather.properties")) {
            mWeather.load(reader);
        }
    }

    /**
     * The order matters. The constructor places both widgets and queues the providers' starts, run
     * then creates and starts the service, and awaitClock waits for time2 on both widgets.
     */
    private void start(boolean weatherApp) throws Exception {
        mHost = new WidgetHost(weatherApp ? mWeather : null);
        mHost.run();
        mHost.awaitClock();
    }

    @After
    public void tearDown() {
        if (mHost != null) {
            mHost.destroy();
        }
    }

    private Bitmap icon(int widgetId, int viewId) {
        // Assumes the ImageView holds a BitmapDrawable. Comparing bitmaps with sameAs shows which
        // icon was set without knowing its resource id.
        return ((BitmapDrawable) ((ImageView) mHost.view(widgetId, viewId)).getDrawable()).getBitmap();
    }

    private int bindCount() {
        // Counts the service connections bound so far. A rise of one shows that the service bound
        // the weather app again.
        return shadowOf(mHost.app).getBoundServiceConnections().size();
    }

    @Test
    public void placingEitherWidgetStartsTheService() {
        // No run call here: placing the widgets alone queues two starts, one from each provider,
        // which are read before any service exists.
        mHost = new WidgetHost(null);
        Intent started = shadowOf(mHost.app).getNextStartedService();
        assertEquals(AIDLService.class.getName(), started.getComponent().getClassName());
        assertEquals(AIDLService.class.getName(), shadowOf(mHost.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void clockShowsOnBothWidgets() throws Exception {
        long before = System.currentTimeMillis();
        start(false);
        String time = mHost.text(mHost.normalId, R.id.time2);
        // Either minute is accepted because the clock may tick between taking before and the
        // widget being drawn.
        assertTrue(time, time.equals(new SimpleDateFormat("HH:mm").format(new Date(before)))
                || time.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), mHost.text(mHost.normalId, R.id.time_month_name));
        assertEquals(mHost.text(mHost.normalId, R.id.time_month), mHost.text(mHost.bigId, R.id.time_month));
        // The big widget splits the time into hour and minute views. Joined with a colon, they
        // must equal the normal widget's time2.
        assertEquals(time, mHost.text(mHost.bigId, R.id.time_hour) + ":" + mHost.text(mHost.bigId, R.id.time_minute));
    }

    @Test
    public void withTheWeatherAppATapOpensItsMainActivity() throws Exception {
        start(true);
        assertEquals(View.GONE, mHost.view(mHost.bigId, R.id.iv_no_data).getVisibility());
        mHost.view(mHost.normalId, R.id.rl_layout).performClick();
        Intent opened = shadowOf(mHost.app).getNextStartedActivity();
        // The tap opens the weather app's main activity and passes this service's class name and
        // this app's package as extras.
        assertEquals("com.brivanix.weather.weatherproject.activity.MainActivity", opened.getComponent().getClassName());
        assertEquals(AIDLService.class.getName(), opened.getStringExtra("serviceName"));
        assertEquals(mHost.app.getPackageName(), opened.getStringExtra("packageName"));
    }

    @Test
    public void withoutTheWeatherAppTheNoDataImageOpensNoDataActivity() throws Exception {
        start(false);
        View noData = mHost.view(mHost.normalId, R.id.iv_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("", mHost.text(mHost.normalId, R.id.tv_temp));
        noData.performClick();
        Intent opened = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(NoDataActivity.class.getName(), opened.getComponent().getClassName());
        NoDataActivity activity = Robolectric.buildActivity(NoDataActivity.class, opened).setup().get();
        // Takes the first child of the content frame, the root of activity_no_data, as the message
        // view.
        TextView message = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.no_data_message), message.getText().toString());
    }

    @Test
    public void weatherShowsOnBothWidgets() throws Exception {
        start(true);
        Thread.sleep(5500); // past the clock's next tick, which must leave the weather in place
        for (int id : new int[]{mHost.normalId, mHost.bigId}) {
            assertEquals("12", mHost.text(id, R.id.tv_temp));
            assertEquals("°C", mHost.text(id, R.id.tv_temp_icon));
            assertEquals("Berlin,DE", mHost.text(id, R.id.tv_city));
            assertEquals("light rain", mHost.text(id, R.id.tv_description));
        }
        assertEquals("4.1m/s", mHost.text(mHost.normalId, R.id.tv_wind));
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // Sunrise and sunset are served in Unix seconds, so the expected texts use them times
        // 1000, formatted as HH:mm in the device zone and joined by a slash.
        assertEquals(hhmm.format(new Date(1765955160000L)) + "/" + hhmm.format(new Date(1765983780000L)),
                mHost.text(mHost.normalId, R.id.tv_sun));
        assertEquals("81%", mHost.text(mHost.normalId, R.id.tv_humidity));
        assertEquals("11°", mHost.text(mHost.bigId, R.id.tv_day_temp1));
        assertEquals(new SimpleDateFormat("EEE").format(new Date(1766401200000L)), mHost.text(mHost.bigId, R.id.tv_day_week5));
    }

    @Test
    public void forecastFillsFiveSlotsAndUnknownIconsFallBackTo01d() throws Exception {
        // Adds a sixth day at 30, so slot 5 still reading 5° shows that no sixth day is drawn over
        // it.
        mWeather.setProperty("day.6", "01d,30,1766487600");
        // An icon code with no match. Slot 2 must show the same image as slot 3's 01d, and slot 3
        // must differ from slot 1.
        mWeather.setProperty("day.2", "xyz,9,1766142000");
        mWeather.setProperty("day.3", "01d,7,1766228400");
        start(true);
        assertEquals("5°", mHost.text(mHost.bigId, R.id.tv_day_temp5));
        assertTrue(icon(mHost.bigId, R.id.iv_day_icon3).sameAs(icon(mHost.bigId, R.id.iv_day_icon2)));
        assertFalse(icon(mHost.bigId, R.id.iv_day_icon3).sameAs(icon(mHost.bigId, R.id.iv_day_icon1)));
    }

    @Test
    public void refreshTapRebindsAndIgnoresTapsDuringTheSpin() throws Exception {
        start(true);
        // Records the threads alive now, so that the threads the refresh starts can be told apart
        // and joined below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        int binds = bindCount();
        mHost.view(mHost.normalId, R.id.iv_refresh).performClick();
        shadowOf(getMainLooper()).idle();
        // A second tap, on the other widget, comes while the first refresh is still spinning. The
        // bind count must still rise by only one.
        mHost.view(mHost.bigId, R.id.iv_refresh).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(binds + 1, bindCount());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Skips Timer threads, which keep running for the service's repeating timers and so
            // would not finish within the join.
            if (!before.contains(thread) && !thread.getName().startsWith("Timer")) {
                thread.join(5000);
            }
        }
        assertEquals("12", mHost.text(mHost.bigId, R.id.tv_temp));
    }

    @Test
    public void weatherAppBroadcastsRedraw() throws Exception {
        start(true);
        Thread.sleep(1500); // past the hourly timer's first redraw, 1 s after connecting
        mWeather.setProperty("temp", "3");
        // Idling the main looper delivers the broadcast, and the service redraws from the
        // properties as they now stand.
        mHost.app.sendBroadcast(new Intent("weather_success_action"));
        shadowOf(getMainLooper()).idle();
        assertEquals("3", mHost.text(mHost.bigId, R.id.tv_temp));
        mWeather.setProperty("tempIcon", "°F");
        int binds = bindCount();
        mHost.app.sendBroadcast(new Intent("weather_temp_unit_change"));
        shadowOf(getMainLooper()).idle();
        assertEquals(binds + 1, bindCount());
        assertEquals("°F", mHost.text(mHost.normalId, R.id.tv_temp_icon));
    }

    @Test
    public void weatherIsRedrawnByTheHourlyTimer() throws Exception {
        start(true);
        mWeather.setProperty("description", "snow");
        // Waits longer than the 1 s delay before the timer's first redraw, so the description set
        // after connecting must appear without any broadcast.
        Thread.sleep(1500);
        assertEquals("snow", mHost.text(mHost.normalId, R.id.tv_description));
    }

    @Test
    public void destroyedServiceReleasesItsReceiverAndStartsAgain() throws Exception {
        start(true);
        mHost.destroy();
        // After destroy, no receiver for the refresh action may remain registered, and a new start
        // of AIDLService must be queued.
        assertFalse(shadowOf(mHost.app).hasReceiverForIntent(new Intent("click_refresh_3")));
        assertEquals(AIDLService.class.getName(), shadowOf(mHost.app).getNextStartedService().getComponent().getClassName());
    }
}
