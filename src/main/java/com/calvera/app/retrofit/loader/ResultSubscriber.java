package com.calvera.app.retrofit.loader;

import io.reactivex.processors.PublishProcessor;

import z5.d_2;

/**
 * Callback for tasks that deliver a value; errors go through {@link ErrorHandler}.
 */
public abstract class ResultSubscriber implements ErrorHandler {

    /**
     * No-op subscriber. When it runs through DocumentLoader.execute, non-null errors still reach
     * the shared processor.
     */
    public static ResultSubscriber empty() {
        return new ResultSubscriber() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            protected void onSuccess(Object data) {

            }
        };
    }

    protected abstract void onSuccess(Object data);

    /**
     * In DocumentLoader.execute, this receives the loader's shared processor.
     */
    public d_2 asSubscriber(PublishProcessor disposables) {
        return ErrorDispatch.createErrorHandler(this, disposables);
    }

    /**
     * The value is passed to onSuccess unchanged, with no null check.
     */
    public d_2 asConsumer() {
        return data -> {
            onSuccess(data);
        };
    }

    /**
     * Delegates to ErrorDispatch, which ignores this handler and decides by ApiUtils.isNotFound.
     */
    public boolean isRetryable(Throwable e) {
        return ErrorDispatch.isRetryable(this, e);
    }
}
