package com.calvera.onlinex.service;

import callbacks.Consumer2;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class SyncFoldersConsumer implements Consumer {
    public final Consumer2 handler;

    public SyncFoldersConsumer(Consumer2 handler) {
        this.handler = handler;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // No state besides handler; each value goes straight to the worker's static forwardValue
        // with that handler.
        SyncFoldersListWorker.forwardValue(this.handler, obj);
    }

    public Consumer andThen(Consumer consumer) {
        // Default composition runs this consumer first, then the given one, which must not be
        // null.
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
