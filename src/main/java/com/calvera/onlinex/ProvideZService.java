package com.calvera.onlinex;

import S2.Z_2;

import j$.util.Optional;

import t5.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideStorageDefaults.
 */
public abstract class ProvideZService implements t5.e_2 {
    public static Z_2 provideZService(OnlineModule module,
                                      Optional content) {
        return (Z_2) d_2.c(module.provideStorageDefaults(content));
    }
}
