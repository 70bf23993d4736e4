/*
 * Static helpers for app and device state: a common request-parameter map, the logged-in user id,
 * version name and code, the manifest channel id, and two ways to decide whether the app is in the
 * foreground. getCommonParams draws on getUserId, getChannelId, getVersionCode and
 * LoginDataHelper's location, leaving out user, channel and location entries that are absent.
 * isAppInBackground picks a per-API strategy through the private getRunningPackageNames or
 * getTopPackageNames, while isAppInForeground checks process importance directly. Version and
 * channel lookups fall back to 0 or null when the package lookup fails.
 */
package com.selnerex.beauty.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.personal.model.LocationData;
import com.selnerex.common.device.AppEnvUtils;
import com.selnerex.common.runtime.ApplicationDelegate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtil {

    /**
     * Returns a new mutable map on each call, so callers may add entries freely. Fixed entries are
     * deviceId, model, brand, os "ANDROID", app "3" and vcode; userId and channel are added only
     * when non-empty, and lng, lati and pcity only when a LocationData is cached.
     */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deviceId", AppEnvUtils.getAndroidId(ApplicationDelegate.getApplication()));
        map.put("model", AppEnvUtils.getModel());
        map.put("brand", AppEnvUtils.getEncodedBrand());
        map.put("os", "ANDROID");
        map.put("app", "3");
        map.put("vcode", "" + getVersionCode());

        // userId
        if (!TextUtils.isEmpty(getUserId())) {
            map.put("userId", getUserId());
        }
        // channel id
        String channelId = getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            map.put("channel", channelId);
        }
        LocationData locationData = LoginDataHelper.getInstance()
                .getLocationData();
        if (locationData != null) {
            map.put("lng", locationData.longitude);
            map.put("lati", locationData.latitude);
            map.put("pcity", locationData.city);
        }
        return map;
    }
    
    /**
     * Null when no user info is stored, otherwise the stored user's id.
     */
    public static String getUserId() {
        
        return LoginDataHelper.getInstance().getUserInfo() == null ? null
                : LoginDataHelper.getInstance().getUserInfo().userid;
    }
    
    /**
     * <p>判断app是否在后台
     */
    public static boolean isAppInBackground(final Context context) {
        // Starts as true, so a null context, a null package list or no match all report "in
        // background"; the app counts as foreground only when its own package name appears among
        // the packages found for the current API level.
        boolean isInBackground = true;
        if (context != null) {

            // Android 5.0以下使用ActivityManager.getRunningTasks()，
            // Android 5.0使用ActivityMangager.getRunningAppProcesses();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                // 获取运行中的包
                String[] packages = getRunningPackageNames(context);
                if (packages != null) {
                    for (String packageName : packages) {
                        // 包与当前包相等，app位于前台
                        if (packageName.equals(context.getPackageName())) {
                            isInBackground = false;
                            break;
                        }

                    }
                }
            } else {
                // 获取顶层activity的包名
                String[] activities = getTopPackageNames(context);
                if (activities != null) {
                    for (String packageName : activities) {
                        if (packageName.equals(context.getPackageName())) {
                            isInBackground = false;
                            break;
                        }
                    }
                }
            }
        }
        return isInBackground;

    }
    
    /**
     * <p>判断当前程序是否在前台运行
     * 
     * @return true, if is app in foreground
     */
    public static boolean isAppInForeground(Context context) {
        // Foreground here means a process named exactly like the package has
        // IMPORTANCE_FOREGROUND; a null process list gives false. The context must be non-null.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /** 获取位于顶层的包名 */
    private static String[] getTopPackageNames(Context context) {

        // Returns null for a null context; otherwise a one-element array holding the package of
        // the top activity of the most recent task.
        String[] topPackageNames = null;
        if (context == null) {
            return topPackageNames;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取最近任务的顶层activity
        ComponentName topActivity = activityManager
                .getRunningTasks(1).get(0).topActivity;

        
        String packageName = topActivity.getPackageName();
        topPackageNames = new String[]{packageName};
        return topPackageNames;
    }
    
    /** 获取前台进程中的应用包名 */
    private static String[] getRunningPackageNames(final Context context) {

        // Returns null for a null context, an empty array when the system lists no process, and
        // otherwise the distinct package names of every foreground-importance process.
        String[] runningPackageNames = null;
        if (context == null) {
            return runningPackageNames;
        }

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // 存放前台进程的包名
        Set<String> result = new HashSet<String>();
        // 获取当前运行的所有进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        // The system answers null when it lists no process: then no package is in the foreground.
        if (appProcesses == null) {
            return new String[0];
        }
        // A process can host several packages, so its whole pkgList is added; the HashSet drops
        // names shared by several processes, leaving the array order unspecified.
        for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
            // 获取包名
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                String[] packages = process.pkgList;
                result.addAll(Arrays.asList(packages));
            }
        }

        // 集合转数组
        runningPackageNames = new String[result.size()];
        runningPackageNames = result.toArray(runningPackageNames);

        return runningPackageNames;
    }

    
    
    public static String getVersionName(Context context) {  
        // Returns null when the own package cannot be found, so callers must handle null.
        String version = null;
        //获取包管理器   
        PackageManager pm = context.getPackageManager();    
        //获取包信息   
        try {  
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);  
            version = packageInfo.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();
        }  
        return version;
    }
    
    public static int getVersionCode() {
       // Returns 0 when the package lookup fails, and getCommonParams and the statistics report
       // then send "0".
       int versionCode=0;
       try{
           Context appContext = WifiApplication.getAppContext();
           PackageManager pm = appContext.getPackageManager();  
           versionCode= pm.getPackageInfo(appContext.getPackageName(), 0).versionCode;  
       }catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }
        return versionCode;
    }
    
    /**
     * 获取渠道号
     * 
     * @return 渠道号
     */
    public static String getChannelId() {
        // Read from the manifest meta-data key com.selnerex.beauty.KEY_APP_CHANNEL_ID. Null when the
        // key is absent or the package lookup fails.
        String channelId = null;
        try {
            ApplicationInfo ai = WifiApplication.getAppContext()
                    .getPackageManager().getApplicationInfo(WifiApplication.getAppContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            
            if (ai != null) {
                channelId = ai.metaData.getString("com.selnerex.beauty.KEY_APP_CHANNEL_ID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

}
