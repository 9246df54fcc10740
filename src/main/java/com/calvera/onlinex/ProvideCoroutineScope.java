package com.calvera.onlinex;

import kotlinx.coroutines.L_2;

import t5.d_2;

/**
 * Takes nothing but the module, so any scope settings live in OnlineModule.
 */
public abstract class ProvideCoroutineScope implements t5.e_2 {
    public static L_2 provideCoroutineScope(OnlineModule module) {
        return (L_2) d_2.c(module.provideCoroutineScope());
    }
}
