package com.brivanix.weather.weatherproject.bean.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brivanix.weather.weatherproject.bean.R;

/**
 * Opened from the widgets' no-data image: tells the user that the weather app is not installed.
 */
public class NoDataActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_data);
    }
}
