/*
 * Adapts a value callback to the two Consumers that Observable.subscribe takes. Each emitted item
 * goes to onSuccess, and errors pass through ErrorDispatch to the shared processor and then to
 * onError.
 */
package com.calvera.app.retrofit.loader;

import io.reactivex.processors.PublishProcessor;

import io.reactivex.functions.Consumer;

/**
 * Callback for tasks that deliver a value; errors go through {@link ErrorHandler}.
 */
public abstract class ResultSubscriber<T> implements ErrorHandler {

    public static ResultSubscriber empty() {
        return new ResultSubscriber<Object>() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            protected void onSuccess(Object data) {

            }
        };
    }

    protected abstract void onSuccess(T data);

    public Consumer asSubscriber(PublishProcessor disposables) {
        return ErrorDispatch.createErrorHandler(this, disposables);
    }

    public Consumer asConsumer() {
        return data -> {
            // The cast is unchecked because the sources are raw Observables, so the item's type is
            // not verified here.
            onSuccess((T) data);
        };
    }

    public boolean isRetryable(Throwable e) {
        return ErrorDispatch.isRetryable(this, e);
    }
}
