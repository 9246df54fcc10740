/*
 * Adapts a no-value callback to the Action and error Consumer that Completable.subscribe takes.
 * The error side goes through ErrorDispatch, so errors are published on the shared processor even
 * for the empty() callback, which ignores both outcomes.
 */
package com.calvera.app.retrofit.loader;

import io.reactivex.processors.PublishProcessor;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Callback for tasks that complete without a value; errors go through {@link ErrorHandler}.
 */
public abstract class ResultCallback implements ErrorHandler {

    public static ResultCallback empty() {
        return new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            protected void onSuccess() {
            }
        };
    }

    public Action asConsumer() {
        return this::onSuccess;
    }

    protected abstract void onSuccess();

    public Consumer asSubscriber(PublishProcessor subscriptions) {
        return ErrorDispatch.createErrorHandler(this, subscriptions);
    }
}
