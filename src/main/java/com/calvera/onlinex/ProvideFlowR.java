package com.calvera.onlinex;

import j$.util.Optional;

import kotlinx.coroutines.flow.d_2;

/**
 * Holds no state; the Optional goes unchanged to provideRubrMainFlow.
 */
public abstract class ProvideFlowR implements t5.e_2 {
    public static d_2 provideFlowR(OnlineModule module,
                                   Optional modelsBasTree) {
        return (d_2) t5.d_2.c(module.provideRubrMainFlow(modelsBasTree));
    }
}
