/*
 * DocumentLoader.Counter that reports the same count of 3 on every call, with no state or
 * configuration.
 */
package com.calvera.onlinex.internal;

import com.calvera.app.retrofit.loader.DocumentLoader;

public final class RetryLimitProvider implements DocumentLoader.Counter {
    @Override // com.calvera.app.retrofit.loader.DocumentLoader.Counter
    public int count() {
        return 3;
    }
}
