package com.calvera.onlinex;

import S2.M_2;

import j$.util.Optional;

import t5.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideSearchDefaults.
 */
public abstract class ProvideMService implements t5.e_2 {
    public static M_2 provideMService(OnlineModule module, Optional content) {
        return (M_2) d_2.c(module.provideSearchDefaults(content));
    }
}
