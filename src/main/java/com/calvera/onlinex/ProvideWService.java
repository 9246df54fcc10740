package com.calvera.onlinex;

import S2.W_2;

import j$.util.Optional;

import t5.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideCatalogDefaults.
 */
public abstract class ProvideWService implements t5.e_2 {
    public static W_2 provideWService(OnlineModule module, Optional content) {
        return (W_2) d_2.c(module.provideCatalogDefaults(content));
    }
}
