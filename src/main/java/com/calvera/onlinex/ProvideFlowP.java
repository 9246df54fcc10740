package com.calvera.onlinex;

import j$.util.Optional;

import kotlinx.coroutines.flow.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideRubrFilterFlow.
 */
public abstract class ProvideFlowP implements t5.e_2 {
    public static d_2 provideFlowP(OnlineModule module,
                                   Optional defaultITSRubs) {
        return (d_2) t5.d_2.c(module.provideRubrFilterFlow(defaultITSRubs));
    }
}
