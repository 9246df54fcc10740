/*
 * Dagger provision helper that passes the Optional to module.provideRubrFullTreeFlow and returns
 * its Flow, throwing NullPointerException when the module yields null.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

import kotlinx.coroutines.flow.Flow;

public abstract class ProvideFlowQ implements Factory {
    public static Flow provideFlowQ(OnlineModule module,
                                   Optional shortCodeSummaries) {
        return (Flow) Preconditions.checkNotNullFromProvides(module.provideRubrFullTreeFlow(shortCodeSummaries));
    }
}
