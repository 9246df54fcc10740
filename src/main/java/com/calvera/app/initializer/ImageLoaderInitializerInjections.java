/*
 * Stores a UserAgentCalveRa into ImageLoaderInitializer.userAgentCalveRa so an injector can fill
 * that field directly.
 */
package com.calvera.app.initializer;

import com.calvera.app.util.UserAgentCalveRa;

public abstract class ImageLoaderInitializerInjections {
    public static void setUserAgent(ImageLoaderInitializer instance, UserAgentCalveRa value) {
        instance.userAgentCalveRa = value;
    }
}
