/*
 * Builds a readable WebView description, "label versionName", from the installed WebView package,
 * and falls back to "Android <release>" when no package is found.
 */
package com.calvera.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import com.calvera.app.core.DeviceUtils;

public abstract class WebViewInfo {
    public static String getWebViewVersion(Context context) {
        PackageInfo webViewPackage = null;

        // From Oreo on, the platform reports the current WebView package directly; before that, a
        // fixed package name chosen by Android version is looked up.
        if (DeviceUtils.isOreoOrLater()) {
            // можно получить версию Webview напрямую
            webViewPackage = WebView.getCurrentWebViewPackage();
        } else {
            // получаем версию Webview по названию пакета
            PackageManager pm = context.getPackageManager();
            String webviewPackage;

            if (DeviceUtils.isNougatOrLater()) {
                webviewPackage = "com.android.chrome"; // на Android 7 и выше с Webview работает Chrome
            } else {
                webviewPackage = "com.google.android.webview";
            }

            try {
                // A missing package only prints the trace and leaves webViewPackage null, which
                // leads to the fallback below.
                webViewPackage = pm.getPackageInfo(webviewPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (webViewPackage != null) {
            // получить человекочитаемое название приложения
            PackageManager pm = context.getPackageManager();
            CharSequence webviewName = pm.getApplicationLabel(webViewPackage.applicationInfo);
            return String.format("%s %s", webviewName, webViewPackage.versionName);
        } else {
            return String.format("Android %s", Build.VERSION.RELEASE);
        }
    }
}
