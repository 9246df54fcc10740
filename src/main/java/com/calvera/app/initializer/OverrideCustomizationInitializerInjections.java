/*
 * Stores an AppConfig into OverrideCustomizationInitializer.customization so an injector can fill
 * that field.
 */
package com.calvera.app.initializer;

import com.calvera.app.core.AppConfig;

public abstract class OverrideCustomizationInitializerInjections {

    public static void setCustomization(OverrideCustomizationInitializer instance, AppConfig value) {
        instance.customization = value;
    }
}
