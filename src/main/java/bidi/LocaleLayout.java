/*
 * Returns Android's layout direction for a locale, where 1 means right to left.
 */
package bidi;

import android.text.TextUtils;

import java.util.Locale;

public abstract class LocaleLayout {
    public static int layoutDirectionOf(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
