package com.calvera.onlinex;

import S2.Y_2;

import j$.util.Optional;

import t5.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideListcutsDefaults.
 */
public abstract class ProvideYService implements t5.e_2 {
    public static Y_2 provideYService(OnlineModule module,
                                      Optional content) {
        return (Y_2) d_2.c(module.provideListcutsDefaults(content));
    }
}
