package com.brivanix.weather.weatherproject.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The start, not a test: hosts both widgets under Robolectric and prints what each shows.
 * mvn -q test -Dtest=WeatherWidgetStart -Dweather=stubs/weather.properties
 * Without -Dweather the weather app counts as not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetStart {
    @Test
    public void start() throws Exception {
        Properties weather = null;
        if (System.getProperty("weather") != null) {
            weather = new Properties();
            try (Reader reader = new FileReader(System.getProperty("weather"))) {
                weather.load(reader);
            }
        }
        WidgetHost host = new WidgetHost(weather);
        host.run();
        host.awaitClock();
        System.out.println("Normal widget:\n" + host.show(host.normalId) + "Big widget:\n" + host.show(host.bigId));
        host.destroy();
    }
}
