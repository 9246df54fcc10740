package com.calvera.onlinex.service;

import callbacks.Consumer2;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class BookmarksUploadConsumer implements Consumer {
    public final Consumer2 handler;

    public BookmarksUploadConsumer(Consumer2 handler) {
        this.handler = handler;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Every accepted value is passed with the stored handler to the worker's static emit,
        // nothing else.
        BookmarksUploadWorker.emit(this.handler, obj);
    }

    public Consumer andThen(Consumer consumer) {
        // Order is fixed: this accept runs before the given consumer's accept in the composition.
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
