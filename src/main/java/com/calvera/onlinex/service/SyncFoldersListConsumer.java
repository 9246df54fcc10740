package com.calvera.onlinex.service;

import callbacks.Consumer2;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class SyncFoldersListConsumer implements Consumer {
    public final Consumer2 handler;

    public SyncFoldersListConsumer(Consumer2 handler) {
        this.handler = handler;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Forwards every result unchanged to the worker's static forwardResult, passing the
        // handler held since construction.
        SyncFoldersListWorker.forwardResult(this.handler, obj);
    }

    public Consumer andThen(Consumer consumer) {
        // Composed consumer calls accept here first, then the argument; a null argument fails
        // immediately.
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
