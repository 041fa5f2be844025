package com.brivanix.weather.weatherproject.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.bean.service.AIDLService;
import com.brivanix.weather.weatherproject.service.StandInWeatherManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Properties;

/**
 * The host's part that Android plays on a device, under Robolectric: the weather app installed or
 * not, a home screen with both widgets placed, and the services that the app asks for started.
 */
public class WidgetHost {
    public static final ComponentName WEATHER_APP = new ComponentName("com.brivanix.weather.weatherproject3",
            "com.brivanix.weather.weatherproject.service.AIDLService");

    public final Application app = RuntimeEnvironment.getApplication();
    public final int normalId;
    public final int bigId;
    private final ShadowAppWidgetManager mWidgets = shadowOf(AppWidgetManager.getInstance(app));
    private ServiceController<AIDLService> mService;
    private int mStartId;

    /**
     * With weather, installs the weather app as the stand-in that serves it; with null, the weather
     * app is missing and cannot be bound. Then places both widgets as a launcher does.
     */
    public WidgetHost(Properties weather) {
        if (weather != null) {
            PackageInfo weatherApp = new PackageInfo();
            weatherApp.packageName = WEATHER_APP.getPackageName();
            shadowOf(app.getPackageManager()).installPackage(weatherApp);
            shadowOf(app).setComponentNameAndServiceForBindService(WEATHER_APP, new StandInWeatherManager(weather));
        } else {
            shadowOf(app).declareComponentUnbindable(WEATHER_APP);
        }
        normalId = mWidgets.createWidget(WeatherNormalWidget.class, R.layout.weather_normal_widget);
        bigId = mWidgets.createWidget(WeatherBigWidget.class, R.layout.weather_big_widget);
    }

    /**
     * Starts each of this app's services that was asked for (a running one gets the start command
     * again) and runs the main looper until nothing more is asked.
     */
    public void run() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (app.getPackageName().equals(intent.getComponent().getPackageName())) {
                if (mService == null) {
                    mService = Robolectric.buildService(AIDLService.class, intent).create();
                }
                mService.startCommand(0, ++mStartId);
            }
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits up to 5 s for the service's clock timer to draw both widgets.
     */
    public void awaitClock() throws InterruptedException {
        for (int i = 0; i < 100 && (text(normalId, R.id.time2).isEmpty() || text(bigId, R.id.time2).isEmpty()); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Destroys the running service, as Android does when it stops it.
     */
    public void destroy() {
        if (mService != null) {
            mService.destroy();
            mService = null;
        }
    }

    public View view(int widgetId, int viewId) {
        return mWidgets.getViewFor(widgetId).findViewById(viewId);
    }

    public String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    /**
     * Each view with an id: its name, its text or whether it shows an image, and hidden when not
     * visible.
     */
    public String show(int widgetId) {
        StringBuilder out = new StringBuilder();
        show(mWidgets.getViewFor(widgetId), out);
        return out.toString();
    }

    private void show(View view, StringBuilder out) {
        if (view.getId() != View.NO_ID) {
            out.append("  ").append(app.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            } else if (view instanceof ImageView) {
                out.append(((ImageView) view).getDrawable() == null ? " (no image)" : " (image)");
            }
            out.append(view.getVisibility() == View.VISIBLE ? "" : " hidden").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
