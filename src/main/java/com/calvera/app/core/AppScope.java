package com.calvera.app.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.N0_2;
import kotlinx.coroutines.Y_2;

/**
 * Holds one process-wide coroutine scope. It is built once in the static initializer and this
 * class never cancels it.
 */
public abstract class AppScope {
    private static final CoroutineScope appScope;
    static {
        appScope = CoroutineScopeKt.CoroutineScope(N0_2.b(null, 1, null)
                .C(Y_2.c()));
    }

    public static CoroutineScope getAppScope() {
        return appScope;
    }
}
