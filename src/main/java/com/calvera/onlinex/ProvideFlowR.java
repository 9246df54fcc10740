/*
 * Dagger provision helper returning the Flow that the module's provideRubrMainFlow builds.
 * checkNotNullFromProvides rejects a null Flow with NullPointerException instead of letting it be
 * injected.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no state; the Optional goes unchanged to provideRubrMainFlow.
 */
public abstract class ProvideFlowR implements Factory {
    public static Flow provideFlowR(OnlineModule module,
                                   Optional modelsBasTree) {
        return (Flow) Preconditions.checkNotNullFromProvides(module.provideRubrMainFlow(modelsBasTree));
    }
}
