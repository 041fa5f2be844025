/*
 * Keeps two home-screen widget layouts, normal and big, up to date by reading weather data over
 * AIDL from a service in a separate weather app and pushing partial RemoteViews updates.
 * onStartCommand starts a five-second clock timer, starts the remote service and, if that app is
 * installed, binds to it. Once connected, an hourly timer and an immediate call to
 * updateWidgetWeatherMessage fill in the weather fields. A receiver registered in onCreate handles
 * success, failure, unit-change and refresh-click broadcasts, and a refresh click spins the
 * refresh icon on a background thread for about three seconds, gated by mIsRefresh and mIsRun.
 * Icon bitmaps are decoded once in onCreate and shared by every update until onDestroy recycles
 * them.
 */
package com.brivanix.weather.weatherproject.bean.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;
import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.activity.NoDataActivity;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.bean.uitls.AndroidUtils;
import com.brivanix.weather.weatherproject.bean.uitls.TimeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AIDLService extends Service {
    /**
     * Obtained lazily by the clock timer and the refresh thread, and reassigned on every weather
     * update.
     */
    private AppWidgetManager mAppWidgetManager;
    /**
     * Each icon bitmap is decoded once in initBitmap, handed out by getBitmapByIcon for every
     * update, and set to null by recycleBitmap.
     */
    private Bitmap mWeatherIcon01dBitmap;
    private Bitmap mWeatherIcon01nBitmap;
    private Bitmap mWeatherIcon02dBitmap;
    private Bitmap mWeatherIcon02nBitmap;
    private Bitmap mWeatherIcon03dBitmap;
    private Bitmap mWeatherIcon03nBitmap;
    private Bitmap mWeatherIcon04dBitmap;
    private Bitmap mWeatherIcon04nBitmap;
    private Bitmap mWeatherIcon09dBitmap;
    private Bitmap mWeatherIcon09nBitmap;
    private Bitmap mWeatherIcon10dBitmap;
    private Bitmap mWeatherIcon10nBitmap;
    private Bitmap mWeatherIcon11dBitmap;
    private Bitmap mWeatherIcon11nBitmap;
    private Bitmap mWeatherIcon13dBitmap;
    private Bitmap mWeatherIcon13nBitmap;
    private Bitmap mWeatherIcon50dBitmap;
    private Bitmap mWeatherIcon50nBitmap;
    /**
     * Fires every five seconds despite its name; each start cancels the previous instance first.
     */
    private Timer mWidgetTimerSecond;
    /**
     * Created only after a connection to the remote service, because its task needs the AIDL
     * proxy.
     */
    private Timer mWidgetTimerHour;
    /**
     * Set true only in onServiceConnected; cleared on disconnect or when
     * updateWidgetWeatherMessage finds no usable proxy.
     */
    private boolean mBound = false;
    /**
     * True while the refresh animation thread runs; together with mIsRefresh it blocks a second
     * animation from starting.
     */
    private boolean mIsRun;
    /**
     * True from a refresh click until a success or failure broadcast arrives or the animation
     * ends.
     */
    private boolean mIsRefresh;
    
    /**
     * Stays null until the first connection and is not cleared on disconnect, so mBound is checked
     * alongside it.
     */
    private AIDLWeatherManager mWeatherManager = null;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy, so later calls on mWeatherManager go across
            // processes and can throw RemoteException.
            mWeatherManager = AIDLWeatherManager.Stub.asInterface(service);
            mBound = true;
            // Restarting cancels any older hourly timer, so repeated reconnections do not stack
            // timers.
            startWidgetTimerHour();
            updateWidgetWeatherMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    /**
     * Binds by explicit component in the other app's package. Flags of 0 mean the bind does not
     * create the remote service, which is why onStartCommand starts it first.
     */
    private void attempToBindService() {
        Intent intent = new Intent();
        intent.setAction("com.weather3.aidl");
        intent.setComponent(new ComponentName("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.service.AIDLService"));
        getApplicationContext().bindService(intent, mServiceConnection, 0);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it only drives the widgets.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bitmaps are decoded before the receiver is registered, so an update triggered by a
        // broadcast finds them loaded.
        initBitmap();
        IntentFilter filter = new IntentFilter();
        filter.addAction("weather_success_action");
        filter.addAction("click_refresh_3");
        filter.addAction("weather_temp_unit_change");
        filter.addAction("weather_fail_action");
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On success it rebinds, updates right away with the current proxy, then clears
            // mIsRefresh so the next click can animate again.
            if (intent.getAction().equals("weather_success_action")) {
                attempToBindService();
                updateWidgetWeatherMessage();
                mIsRefresh = false;
            }else if (intent.getAction().equals("weather_temp_unit_change")){
                // A unit change only calls attempToBindService; no direct widget update is made
                // here.
                attempToBindService();
            }else if (intent.getAction().equals("weather_fail_action")){
                // A failure leaves the widget unchanged and only clears mIsRefresh so a new click
                // is accepted.
                mIsRefresh = false;
            }else if (intent.getAction().equals("click_refresh_3")) {
                //点击刷新
                if (!mIsRefresh && !mIsRun) {
                    if (!AndroidUtils.isExistAPP(context, "com.brivanix.weather.weatherproject3")) {
                    }
                    // Set before the thread starts, so a second click that arrives before the
                    // thread sets mIsRun is still rejected.
                    mIsRefresh = true;
                    attempToBindService();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread because the loop sleeps and pushes widget
                            // updates for about three seconds.
                            mIsRun = true;
                            Bitmap refreshBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_refresh_back);
                            if (mAppWidgetManager == null) {
                                mAppWidgetManager = AppWidgetManager.getInstance(AIDLService.this);
                            }
                            long startTime = System.currentTimeMillis();
                            // Each frame adds 5 degrees and sleeps 10 ms, so at most about 300
                            // frames run in 3000 ms. The modulo wraps the angle, so 355 becomes 0
                            // on the next frame.
                            while (System.currentTimeMillis() - startTime <= 3000) {
                                degree = (degree + 5.0f) % 360f;
                                // Fresh RemoteViews each frame hold only the iv_refresh image, so
                                // the partial update changes nothing else on the widget.
                                RemoteViews normalRemoteViews = new RemoteViews(AIDLService.this.getPackageName(), R.layout.weather_normal_widget);
                                RemoteViews bigRemoteViews = new RemoteViews(AIDLService.this.getPackageName(), R.layout.weather_big_widget);
                                Bitmap bitmap = rotateBitmap(refreshBitmap, degree);
                                normalRemoteViews.setImageViewBitmap(R.id.iv_refresh, bitmap);
                                bigRemoteViews.setImageViewBitmap(R.id.iv_refresh, bitmap);
                                mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(new ComponentName(AIDLService.this, WeatherNormalWidget.class)), normalRemoteViews);
                                mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(new ComponentName(AIDLService.this, WeatherBigWidget.class)), bigRemoteViews);
                                SystemClock.sleep(10);
                            }
                            // Both flags are cleared when the spin ends, even if no success or
                            // failure broadcast has come.
                            mIsRefresh = false;
                            mIsRun = false;
                        }
                    }).start();
                }
            }
        }
    };
    /**
     * Shared across animations, so each spin continues from the angle where the last one stopped.
     */
    private float degree = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted on every start command; the cancel inside startWidgetTimerSecond keeps only
        // one clock timer alive.
        startWidgetTimerSecond();
        Intent remoteServiceIntent = new Intent();
        remoteServiceIntent.setComponent(new ComponentName("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.service.AIDLService"));
        // Started explicitly because attempToBindService binds without auto-create.
        startService(remoteServiceIntent);
        // Without the other app installed nothing is bound, and the clock timer shows the no-data
        // view instead.
        if (AndroidUtils.isExistAPP(this, "com.brivanix.weather.weatherproject3")) {
            if (!mBound) {
                attempToBindService();
            } else {
                updateWidgetWeatherMessage();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    /**
     * Clock tick: rebuilds the time, date and weekday text for both layouts and also re-sets every
     * click handler each time.
     */
    private void startWidgetTimerSecond() {
        cancelWidgetTimerSecond();
        mWidgetTimerSecond = new Timer();
        mWidgetTimerSecond.schedule(new TimerTask() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                String time =TimeUtils.getHHmm(currentTimeMillis);
                RemoteViews normalRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_normal_widget);
                normalRemoteViews.setTextViewText(R.id.time2,time);
                normalRemoteViews.setTextViewText(R.id.time_month,TimeUtils.getMMdd(currentTimeMillis));
                normalRemoteViews.setTextViewText(R.id.time_month_name,TimeUtils.getWeekName());
                //创建一个RemoteViews
                RemoteViews bigRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_big_widget);
                bigRemoteViews.setTextViewText(R.id.time2,time);
                bigRemoteViews.setTextViewText(R.id.time_month,TimeUtils.getMMdd(currentTimeMillis));
                bigRemoteViews.setTextViewText(R.id.time_hour,TimeUtils.getHH(currentTimeMillis));
                bigRemoteViews.setTextViewText(R.id.time_minute,TimeUtils.getMM(currentTimeMillis));
                bigRemoteViews.setTextViewText(R.id.time_month_name,TimeUtils.getWeekName());

                // Checked on each tick, so installing or removing the other app switches the click
                // targets within five seconds.
                if (AndroidUtils.isExistAPP(AIDLService.this, "com.brivanix.weather.weatherproject3")) {
                    int startType = 1;
                    //给控件设置点击属性
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.activity.MainActivity"));
                    // These extras tell the other app's activity which service and package opened
                    // it.
                    intent.putExtra("serviceName", "com.brivanix.weather.weatherproject.bean.service.AIDLService");
                    intent.putExtra("packageName", getPackageName());
                    //点击之后打开一个Activity
                    PendingIntent pendingIntent = PendingIntent.getActivity(AIDLService.this, startType, intent, 0);
                    normalRemoteViews.setOnClickPendingIntent(R.id.rl_layout, pendingIntent);
                    bigRemoteViews.setOnClickPendingIntent(R.id.rl_layout, pendingIntent);
                    normalRemoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
                    bigRemoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
                } else {
                    // With the app absent, only the no-data image is clickable and it opens
                    // NoDataActivity; NEW_TASK is set because the intent is launched from outside
                    // an activity.
                    Intent noDataIntent = new Intent(AIDLService.this,NoDataActivity.class);
                    noDataIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(AIDLService.this, 1, noDataIntent, 0);
                    normalRemoteViews.setOnClickPendingIntent(R.id.iv_no_data,pendingIntent);
                    bigRemoteViews.setOnClickPendingIntent(R.id.iv_no_data,pendingIntent);
                    normalRemoteViews.setViewVisibility(R.id.iv_no_data, View.VISIBLE);
                    bigRemoteViews.setViewVisibility(R.id.iv_no_data, View.VISIBLE);
                }
                //点击刷新
                Intent refreshIntent = new Intent("click_refresh_3");
                // The implicit action matches this service's receiver filter. FLAG_CANCEL_CURRENT
                // replaces the previous pending intent on each tick.
                PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(AIDLService.this, 1, refreshIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                normalRemoteViews.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);
                bigRemoteViews.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);
                if (mAppWidgetManager == null) {
                    mAppWidgetManager = AppWidgetManager.getInstance(AIDLService.this);
                }
                // partiallyUpdateAppWidget merges only the views set here, so weather fields from
                // the last data update stay on screen.
                mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(new ComponentName(AIDLService.this, WeatherNormalWidget.class)), normalRemoteViews);
                mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(new ComponentName(AIDLService.this, WeatherBigWidget.class)), bigRemoteViews);
            }
        }, 0, 1 * 1000 * 5);
    }

    private void cancelWidgetTimerSecond() {
        if (mWidgetTimerSecond != null) {
            mWidgetTimerSecond.cancel();
            mWidgetTimerSecond = null;
        }
    }

    /**
     * The hourly refresh starts one second after scheduling, then repeats every 3,600,000 ms.
     */
    private void startWidgetTimerHour() {
        cancelWidgetTimerHour();
        mWidgetTimerHour = new Timer();
        mWidgetTimerHour.schedule(new TimerTask() {
            @Override
            public void run() {
                updateWidgetWeatherMessage();
            }
        }, 1000, 60 * 60 * 1000);
    }

    private void cancelWidgetTimerHour() {
        if (mWidgetTimerHour != null) {
            mWidgetTimerHour.cancel();
            mWidgetTimerHour = null;
        }
    }

    private void initBitmap() {
        mWeatherIcon01dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01d);
        mWeatherIcon01nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01n);
        mWeatherIcon02dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02d);
        mWeatherIcon02nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02n);
        mWeatherIcon03dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03d);
        mWeatherIcon03nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03n);
        mWeatherIcon04dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04d);
        mWeatherIcon04nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04n);
        mWeatherIcon09dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09d);
        mWeatherIcon09nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09n);
        mWeatherIcon10dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10d);
        mWeatherIcon10nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10n);
        mWeatherIcon11dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11d);
        mWeatherIcon11nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11n);
        mWeatherIcon13dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13d);
        mWeatherIcon13nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13n);
        mWeatherIcon50dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50d);
        mWeatherIcon50nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50n);
    }

    /**
     * After this, getBitmapByIcon returns null for every code, so it must not run before an update
     * that still needs icons.
     */
    public void recycleBitmap() {
        if (mWeatherIcon01dBitmap != null) mWeatherIcon01dBitmap.recycle();
        if (mWeatherIcon01nBitmap != null) mWeatherIcon01nBitmap.recycle();
        if (mWeatherIcon02dBitmap != null) mWeatherIcon02dBitmap.recycle();
        if (mWeatherIcon02nBitmap != null) mWeatherIcon02nBitmap.recycle();
        if (mWeatherIcon03dBitmap != null) mWeatherIcon03dBitmap.recycle();
        if (mWeatherIcon03nBitmap != null) mWeatherIcon03nBitmap.recycle();
        if (mWeatherIcon04dBitmap != null) mWeatherIcon04dBitmap.recycle();
        if (mWeatherIcon04nBitmap != null) mWeatherIcon04nBitmap.recycle();
        if (mWeatherIcon09dBitmap != null) mWeatherIcon09dBitmap.recycle();
        if (mWeatherIcon09nBitmap != null) mWeatherIcon09nBitmap.recycle();
        if (mWeatherIcon10dBitmap != null) mWeatherIcon10dBitmap.recycle();
        if (mWeatherIcon10nBitmap != null) mWeatherIcon10nBitmap.recycle();
        if (mWeatherIcon11dBitmap != null) mWeatherIcon11dBitmap.recycle();
        if (mWeatherIcon11nBitmap != null) mWeatherIcon11nBitmap.recycle();
        if (mWeatherIcon13dBitmap != null) mWeatherIcon13dBitmap.recycle();
        if (mWeatherIcon13nBitmap != null) mWeatherIcon13nBitmap.recycle();
        if (mWeatherIcon50dBitmap != null) mWeatherIcon50dBitmap.recycle();
        if (mWeatherIcon50nBitmap != null) mWeatherIcon50nBitmap.recycle();
        mWeatherIcon01dBitmap = null;
        mWeatherIcon01nBitmap = null;
        mWeatherIcon02dBitmap = null;
        mWeatherIcon02nBitmap = null;
        mWeatherIcon03dBitmap = null;
        mWeatherIcon03nBitmap = null;
        mWeatherIcon04dBitmap = null;
        mWeatherIcon04nBitmap = null;
        mWeatherIcon09dBitmap = null;
        mWeatherIcon09nBitmap = null;
        mWeatherIcon10dBitmap = null;
        mWeatherIcon10nBitmap = null;
        mWeatherIcon11dBitmap = null;
        mWeatherIcon11nBitmap = null;
        mWeatherIcon13dBitmap = null;
        mWeatherIcon13nBitmap = null;
        mWeatherIcon50dBitmap = null;
        mWeatherIcon50nBitmap = null;
    }

    /**
     * Creates a new bitmap for each call. For angles that are not multiples of 90, the result
     * grows to the rotated bounding box, and filtering smooths the edges.
     */
    private Bitmap rotateBitmap(Bitmap origin, float degrees) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin
                .getHeight(), matrix, true);
    }

    private void updateWidgetWeatherMessage() {
        // Without a live connection it resets mBound and binds instead; onServiceConnected calls
        // this method again once the connection arrives.
        if(!mBound||mWeatherManager==null){
            mBound = false;
            attempToBindService();
            return;
        }

        WeatherCurrentBean weatherCurrentBean = null;
        String tempIcon = null;
        List<WeatherDayBean> weatherDayBeenList = null;
        String name = "";
        String country = "";
        String description = "";
        Bitmap icon = null;
        String temp = "";
        String wind = "";
        String sunTime = "";

        String humidity = "";
        int[] widgetIconIds = new int[]{R.id.iv_day_icon1,R.id.iv_day_icon2,R.id.iv_day_icon3,R.id.iv_day_icon4,R.id.iv_day_icon5};
        int[] widgetIconTemp = new int[]{R.id.tv_day_temp1,R.id.tv_day_temp2,R.id.tv_day_temp3,R.id.tv_day_temp4,R.id.tv_day_temp5};
        int[] widgetIconWeek = new int[]{R.id.tv_day_week1,R.id.tv_day_week2,R.id.tv_day_week3,R.id.tv_day_week4,R.id.tv_day_week5};
        // If a remote call throws, values not yet fetched stay null, and the fields that depend on
        // them keep their previous text.
        try {
            tempIcon = mWeatherManager.getTempIcon();
            weatherCurrentBean = mWeatherManager.getWeatherCurrentBean();
            weatherDayBeenList = mWeatherManager.getWeatherDayBean();
            mWeatherManager.getWeatherHourBean();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // With no current bean, every string stays empty and icon stays null, so the checks below
        // skip those fields.
        if (weatherCurrentBean != null) {
            name = weatherCurrentBean.getName();
            country = weatherCurrentBean.getCountry();
            description = weatherCurrentBean.getDescription();
            icon = getBitmapByIcon(weatherCurrentBean.getIcon());
            temp = weatherCurrentBean.getTemp() + "";
            //保存的是m/s
            wind = weatherCurrentBean.getSpeed() + "m/s";
            humidity = weatherCurrentBean.getHumidity() + "%";

            // Sunrise and sunset are in seconds; multiplying by 1000L promotes to long, so an
            // epoch value such as 1,700,000,000 does not overflow int when converted to
            // milliseconds.
            sunTime = TimeUtils.getHHmm(weatherCurrentBean.getSunrise() * 1000L) + "/"
                    + TimeUtils.getHHmm(weatherCurrentBean.getSunset() * 1000L);
        }

        // Fetched again on each call, which also fills the field for the timer and refresh paths.
        mAppWidgetManager = AppWidgetManager.getInstance(AIDLService.this);
        RemoteViews normalRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_normal_widget);
        RemoteViews bigRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_big_widget);
        long currentTimeMillis = System.currentTimeMillis();
        String time = TimeUtils.getHHmm(currentTimeMillis);
        normalRemoteViews.setTextViewText(R.id.time2, time);
        normalRemoteViews.setTextViewText(R.id.time_month, TimeUtils.getMMdd(currentTimeMillis));
        normalRemoteViews.setTextViewText(R.id.time_month_name, TimeUtils.getWeekName());

        //大桌面设置时间
        bigRemoteViews.setTextViewText(R.id.time2, time);
        bigRemoteViews.setTextViewText(R.id.time_month, TimeUtils.getMMdd(currentTimeMillis));
        bigRemoteViews.setTextViewText(R.id.time_hour, TimeUtils.getHH(currentTimeMillis));
        bigRemoteViews.setTextViewText(R.id.time_minute, TimeUtils.getMM(currentTimeMillis));
        bigRemoteViews.setTextViewText(R.id.time_month_name, TimeUtils.getWeekName());

        // Only the big layout shows the forecast. At most five days fill the slots, matching the
        // three five-element id arrays, and a null day leaves its slot unchanged.
        if(weatherDayBeenList!=null&&weatherDayBeenList.size()>0){
            for (int i=0;i<weatherDayBeenList.size()&&i<=4;i++){
                WeatherDayBean dayBean = weatherDayBeenList.get(i);
                if(dayBean!=null){
                    Bitmap iconBitmap = getBitmapByIcon(dayBean.getIcon());
                    bigRemoteViews.setImageViewBitmap(widgetIconIds[i], iconBitmap);


                    // Shows the day temperature followed by the tem_icon string resource.
                    bigRemoteViews.setTextViewText(widgetIconTemp[i], dayBean.getDay()+getString(R.string.tem_icon));
                    bigRemoteViews.setTextViewText(widgetIconWeek[i], TimeUtils.UTCparseGetWeek(dayBean.getDt(),this,true));
                }
            }
        }

        //设置图片
        if (icon != null) {
            normalRemoteViews.setImageViewBitmap(R.id.iv_icon, icon);
            bigRemoteViews.setImageViewBitmap(R.id.iv_icon, icon);
        }

        //设置温度和单位符号
        if (!TextUtils.isEmpty(temp)) {
            normalRemoteViews.setTextViewText(R.id.tv_temp, temp);
            bigRemoteViews.setTextViewText(R.id.tv_temp, temp);
        }

        // The unit symbol comes from the remote service, so a unit change shows up here on the
        // next update.
        if (!TextUtils.isEmpty(tempIcon)) {
            normalRemoteViews.setTextViewText(R.id.tv_temp_icon, tempIcon);
            bigRemoteViews.setTextViewText(R.id.tv_temp_icon, tempIcon);
        }
        //设置城市和国家
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(country)) {
            normalRemoteViews.setTextViewText(R.id.tv_city, name + "," + country);
            bigRemoteViews.setTextViewText(R.id.tv_city, name + "," + country);
        }
        //设置描述
        if (!TextUtils.isEmpty(description)) {
            normalRemoteViews.setTextViewText(R.id.tv_description, description);
            bigRemoteViews.setTextViewText(R.id.tv_description, description);
        }

        // Wind, sun times and humidity are set only on the normal layout.
        if (!TextUtils.isEmpty(wind)) {
            normalRemoteViews.setTextViewText(R.id.tv_wind, wind);
        }

        if (!TextUtils.isEmpty(sunTime)) {
            normalRemoteViews.setTextViewText(R.id.tv_sun, sunTime);
        }

        if (!TextUtils.isEmpty(humidity)) {
            normalRemoteViews.setTextViewText(R.id.tv_humidity, humidity);
        }

        // The no-data overlay is hidden whenever this method gets past the binding check, even if
        // the remote calls returned nothing.
        normalRemoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
        bigRemoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
        ComponentName normalName = new ComponentName(this, WeatherNormalWidget.class);
        ComponentName bigName = new ComponentName(this, WeatherBigWidget.class);

        mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(normalName), normalRemoteViews);
        mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(bigName), bigRemoteViews);
    }

    /**
     * Null, empty or unrecognised codes all return the 01d bitmap. Each recognised code returns
     * its own preloaded bitmap.
     */
    private Bitmap getBitmapByIcon(String icon) {
        Bitmap bitmap = mWeatherIcon01dBitmap;
        if(icon==null||icon.length()==0){
            return bitmap;
        }
        if (icon.equals("01d")) {
            bitmap = mWeatherIcon01dBitmap;
        } else if (icon.equals("01n")) {
            bitmap = mWeatherIcon01nBitmap;
        } else if (icon.equals("02d")) {
            bitmap = mWeatherIcon02dBitmap;
        } else if (icon.equals("02n")) {
            bitmap = mWeatherIcon02nBitmap;
        } else if (icon.equals("03d")) {
            bitmap = mWeatherIcon03dBitmap;
        } else if (icon.equals("03n")) {
            bitmap = mWeatherIcon03nBitmap;
        } else if (icon.equals("04d")) {
            bitmap = mWeatherIcon04dBitmap;
        } else if (icon.equals("04n")) {
            bitmap = mWeatherIcon04nBitmap;
        } else if (icon.equals("09d")) {
            bitmap = mWeatherIcon09dBitmap;
        } else if (icon.equals("09n")) {
            bitmap = mWeatherIcon09nBitmap;
        } else if (icon.equals("10d")) {
            bitmap = mWeatherIcon10dBitmap;
        } else if (icon.equals("10n")) {
            bitmap = mWeatherIcon10nBitmap;
        } else if (icon.equals("11d")) {
            bitmap = mWeatherIcon11dBitmap;
        } else if (icon.equals("11n")) {
            bitmap = mWeatherIcon11nBitmap;
        } else if (icon.equals("13d")) {
            bitmap = mWeatherIcon13dBitmap;
        } else if (icon.equals("13n")) {
            bitmap = mWeatherIcon13nBitmap;
        } else if (icon.equals("50d")) {
            bitmap = mWeatherIcon50dBitmap;
        } else if (icon.equals("50n")) {
            bitmap = mWeatherIcon50nBitmap;
        }
        return bitmap;
    }

    /**
     * Releases bitmaps, timers, the receiver and the binding to the weather app, then starts this
     * service again, so a new instance goes through onCreate and onStartCommand.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmap();
        cancelWidgetTimerSecond();
        cancelWidgetTimerHour();
        unregisterReceiver(mReceiver);
        // Unbinding is done only while mBound is true, since unbindService rejects a connection
        // that is not registered.
        if (mBound) {
            getApplicationContext().unbindService(mServiceConnection);
        }
        // Runs after the cleanup above, so the new instance registers its receiver and timers from
        // scratch.
        startService(new Intent(this, AIDLService.class));
    }
}
