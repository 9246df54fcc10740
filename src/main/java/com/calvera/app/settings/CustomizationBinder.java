/*
 * Static helper that writes an AppConfig straight into an OverrideCustomizationActivity's
 * customization field, so that field must be visible within this package.
 */
package com.calvera.app.settings;

import com.calvera.app.core.AppConfig;

public abstract class CustomizationBinder {

    public static void setCustomization(OverrideCustomizationActivity activity, AppConfig customization) {
        activity.customization = customization;
    }
}
