/*
 * Dagger provision helper that passes the Optional to module.provideRubrFilterFlow and returns the
 * resulting Flow, throwing NullPointerException if that Flow is null.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

import kotlinx.coroutines.flow.Flow;

public abstract class ProvideFlowP implements Factory {
    public static Flow provideFlowP(OnlineModule module,
                                   Optional defaultITSRubs) {
        return (Flow) Preconditions.checkNotNullFromProvides(module.provideRubrFilterFlow(defaultITSRubs));
    }
}
