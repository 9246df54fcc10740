/*
 * Stores a Repository into the online field of OnlineInitializer so an injector can fill it.
 */
package com.calvera.app.initializer;

import com.calvera.onlinex.repository.Repository;

public abstract class OnlineInitializerInjections {
    public static void setRepository(OnlineInitializer instance, Repository value) {
        instance.online = value;
    }
}
