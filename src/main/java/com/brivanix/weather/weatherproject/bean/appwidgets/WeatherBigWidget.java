/*
 * Handles home-screen update broadcasts for the big widget by starting AIDLService, without using
 * the widget ids it is given.
 */
package com.brivanix.weather.weatherproject.bean.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.service.AIDLService;

/**
 * The big home-screen widget. It only starts AIDLService, which draws it.
 */
public class WeatherBigWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Runs on each update broadcast. Starting a service that is already running delivers
        // another start command rather than creating a second instance.
        context.startService(new Intent(context, AIDLService.class));
    }
}
