package app.nav;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;

/**
 * Some static utility methods to interact with the orientation of the device.
 */
public final class OrientationUtils {

    /**
     * Checks, if the layout direction of the device is RTL (Right-To-Left).
     *
     * @param context The context
     * @return true, if the layout-direction is RTL, else false
     */
    public static boolean isLayoutRtl(Context context) {
        // getLayoutDirection and FLAG_SUPPORTS_RTL exist only from API 17. Older devices are
        // always reported as left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int flags = context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL;
            int dir = context.getResources().getConfiguration().getLayoutDirection();
            // Both must hold. An app that doesn't declare RTL support stays left-to-right even
            // under an RTL locale.
            return (flags == ApplicationInfo.FLAG_SUPPORTS_RTL) &&
                    (dir == View.LAYOUT_DIRECTION_RTL);
        }

        return false;
    }

    /**
     * Sets the given activity to landscape orientation, disabling the ability to change this by
     * rotating the device.
     *
     * @param activity The activity, whose orientation should be changed
     */
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Sets the given activity to portrait orientation, disabling the ability to change this by
     * rotating the device.
     *
     * @param activity The activity, whose orientation should be changed
     */
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
