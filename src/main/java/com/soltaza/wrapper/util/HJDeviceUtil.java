/*
 * Reads the device model, OS release, processor count, total memory and the app's version code
 * from the platform. Each call queries the platform again.
 */
package com.soltaza.wrapper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 设备与应用信息
 */
public class HJDeviceUtil {
    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Counts the processors available to the runtime right now, which can be fewer than the
     * physical cores.
     */
    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 总内存，单位字节
     */
    public static long getTotalRAM(Context context) {
        // getMemoryInfo fills this object in place.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            HJLog.exception(e);
            // 0 means the package could not be found; it is not a real version code.
            return 0;
        }
    }
}
