/*
 * Receives Baidu location fixes, turns each into a LocationData with string coordinates, stores it
 * through LoginDataHelper and posts an OnLocateEvent. The loginDataHelper field must be assigned
 * before the first callback, because the fix and the client are reached through it.
 */
package com.selnerex.beauty.util;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.selnerex.beauty.pages.personal.model.LocationData;
import com.selnerex.beauty.pages.wifi.event.OnLocateEvent;

import de.greenrobot.event.EventBus;

public class MyLocationListener implements BDLocationListener {

    public LoginDataHelper loginDataHelper;

	private LocationData locationData;

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Keeps the raw fix on the helper so getBdLocation and the posted event can use it.
            loginDataHelper.bdLocation = location;

            // 更新位置数据
            if (locationData == null) locationData = new LocationData();
            locationData.latitude = String.valueOf(location.getLatitude());
            locationData.longitude = String.valueOf(location.getLongitude());
            // The previously stored city is carried over first and replaced only when the SDK
            // supplies a non-empty city.
            if (LoginDataHelper.getInstance().getLocationData() != null) {
                locationData.city = LoginDataHelper.getInstance().getLocationData().city;
            }
            if (!TextUtils.isEmpty(location.getCity())) {
                locationData.city = location.getCity();
            }

            LoginDataHelper.getInstance().saveLocationData(locationData);
            if (loginDataHelper.locationClient != null) {
                // Stopping after each fix makes every start of the client yield a single update.
                loginDataHelper.locationClient.stop();
            }
            EventBus.getDefault().post(new OnLocateEvent(loginDataHelper.bdLocation));
        }
    }
}
