/*
 * Adapts a Kotlin Function1 to a Consumer: accept passes the stored handler and each value to
 * SyncFoldersListWorker.forwardResult.
 */
package com.calvera.onlinex.service;

import kotlin.jvm.functions.Function1;

import java.util.function.Consumer;

public final class SyncFoldersListConsumer implements Consumer {
    public final Function1 handler;

    public SyncFoldersListConsumer(Function1 handler) {
        this.handler = handler;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        SyncFoldersListWorker.forwardResult(this.handler, obj);
    }

    /**
     * Keeps the default chaining, so this accept runs first and the given consumer runs after it.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
