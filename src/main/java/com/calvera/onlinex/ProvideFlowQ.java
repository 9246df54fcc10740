package com.calvera.onlinex;

import j$.util.Optional;

import kotlinx.coroutines.flow.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideRubrFullTreeFlow.
 */
public abstract class ProvideFlowQ implements t5.e_2 {
    public static d_2 provideFlowQ(OnlineModule module,
                                   Optional shortCodeSummaries) {
        return (d_2) t5.d_2.c(module.provideRubrFullTreeFlow(shortCodeSummaries));
    }
}
