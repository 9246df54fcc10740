package com.calvera.onlinex;

import S2.X_2;

import j$.util.Optional;

import t5.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideFilterDefaults.
 */
public abstract class ProvideXService implements t5.e_2 {
    public static X_2 provideXService(OnlineModule module,
                                      Optional content) {
        return (X_2) d_2.c(module.provideFilterDefaults(content));
    }
}
