package com.calvera.onlinex;

import S2.n_2;

import j$.util.Optional;

import t5.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideRubrDefaults.
 */
public abstract class ProvideNService implements t5.e_2 {
    public static n_2 provideNService(OnlineModule module, Optional content) {
        return (n_2) d_2.c(module.provideRubrDefaults(content));
    }
}
