/*
 * Reports whether a package with the given name is installed: the PackageManager lookup succeeds
 * only if it is, and NameNotFoundException maps to false.
 */
package com.melsanix.shivaradio;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean appInstalledOrNot(Context context, String pname) {
        boolean installed = false;

        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(pname, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }
}
