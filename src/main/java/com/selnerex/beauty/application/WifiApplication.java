/*
 * Keeps a static reference to the single Application object so that code without a Context can
 * reach it. At start-up it also passes itself to ApplicationDelegate, initialises JPush and starts
 * a Baidu LocationClient. The client and its listener are stored on the LoginDataHelper singleton,
 * and the listener is given the same helper, so later location results and stopping the client
 * both go through that shared object.
 */
package com.selnerex.beauty.application;

import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.MyLocationListener;
import com.selnerex.common.runtime.ApplicationDelegate;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: a process-wide Context for code that has none, and the start of push and
 * location.
 */
public class WifiApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance and getContext return null before then and
     * getAppContext needs onCreate to have run.
     */
    private static WifiApplication instance;

    public static WifiApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other start-up steps so the static getters already work while they run.
        instance = this;
        ApplicationDelegate.setApplication(this);

        JPushInterface.init(this);
        startLocation();
    }

    /**
     * 启动百度定位。MyLocationListener 保存每次定位结果并在首次定位后停止客户端，LoginDataHelper 持有客户端与监听器。
     */
    private void startLocation() {
        LoginDataHelper helper = LoginDataHelper.getInstance();
        LocationClient locationClient = new LocationClient(this);
        MyLocationListener locationListener = new MyLocationListener();
        locationListener.loginDataHelper = helper;
        locationClient.registerLocationListener(locationListener);
        helper.locationClient = locationClient;
        helper.locationListener = locationListener;
        locationClient.start();
    }
}
