package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Lets MyFcmService show in-app promos while MainActivity is open; its onDestroy clears the
     * flag again.
     */
    public static void initServices(Activity activity) {
        MyFcmService.inAppEnabled = true;
    }
}
