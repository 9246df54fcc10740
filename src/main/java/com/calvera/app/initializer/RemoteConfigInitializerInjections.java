/*
 * Stores a HomePromoStore into the remoteConfig field of RemoteConfigInitializer so an injector
 * can fill it.
 */
package com.calvera.app.initializer;

import com.calvera.app.core.HomePromoStore;

public abstract class RemoteConfigInitializerInjections {
    public static void setConfig(RemoteConfigInitializer instance, HomePromoStore value) {
        instance.remoteConfig = value;
    }
}
