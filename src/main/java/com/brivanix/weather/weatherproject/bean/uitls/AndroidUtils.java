/*
 * Tells whether a package is installed by asking the PackageManager.
 */
package com.brivanix.weather.weatherproject.bean.uitls;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidUtils {

    /**
     * Whether the package is installed on this device.
     */
    public static boolean isExistAPP(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and that
            // exception becomes false. The returned info itself is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
