/*
 * Holds one process-wide coroutine scope, created at class load, on the main dispatcher under a
 * supervisor job, so a failing child does not cancel its siblings.
 */
package com.calvera.app.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class AppScope {
    private static final CoroutineScope appScope;
    static {
        appScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null)
                .plus(Dispatchers.getMain()));
    }

    public static CoroutineScope getAppScope() {
        return appScope;
    }
}
