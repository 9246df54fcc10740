/*
 * Static helpers that ask the PackageManager whether a package is installed, which package
 * installed it, and whether an Intent resolves to an activity of this app.
 */
package com.calvera.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * Полезные методы для работы с пакетом приложения.
 */
public abstract class PackageUtils {

    /**
     * Возвращает <code>true</code>, если пакет уже установлен на устройстве.
     *
     * @param context     {@link android.content.Context}
     * @param packageName Имя пакета приложения
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any successful lookup means the package is installed; NameNotFoundException is the
            // only not-installed signal.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Возвращает название пакета, который установил приложение.
     *
     * @param context     {@link android.content.Context}
     * @param packageName Имя пакета приложения
     */
    public static String getInstallerPackage(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later the install-source API is used. String.valueOf turns a
                // missing installer into the text "null", so a real null is returned only when the
                // package is not found.
                return String.valueOf(context.getPackageManager().getInstallSourceInfo(packageName).getInstallingPackageName());
            }
            @SuppressWarnings("deprecation")
            String installerPackage = context.getPackageManager().getInstallerPackageName(packageName);
            return String.valueOf(installerPackage);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isHandledByOwnApp(Context context, Intent intent) {
        try {
            PackageManager manager = context.getPackageManager();
            // Only activities matching the default category are considered. When several apps
            // match and no default is chosen, the system resolver is returned, whose package
            // differs from ours, so the result is false.
            ResolveInfo resolveInfo = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo == null) {
                return false;
            }
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            return activityInfo != null && TextUtils.equals(activityInfo.packageName, context.getPackageName());
        } catch (Exception ignore) {
            return false;
        }
    }
}
