/*
 * Static checks of screen size and Android version.
 */
package com.calvera.app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public abstract class DeviceUtils {

    public static boolean isXLargeTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int smallestWidth = configuration.smallestScreenWidthDp;
        // smallestScreenWidthDp is the shorter screen side in dp and does not change with
        // rotation. 800 counts as extra large, while 600 passes only isTablet.
        return smallestWidth >= 720;
    }

    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int smallestWidth = configuration.smallestScreenWidthDp;
        // Any device that passes isXLargeTablet also passes this check.
        return smallestWidth >= 600;
    }

    public static boolean isMarshmallowOrLater() {
        // M, N and O are API levels 23, 24 and 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
