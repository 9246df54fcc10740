/*
 * Routes errors for ResultSubscriber and ResultCallback. A non-null throwable is first published
 * on the shared processor, then passed to the handler. A null one reaches the handler as
 * IllegalStateException and is not published.
 */
package com.calvera.app.retrofit.loader;

import com.calvera.app.retrofit.api.ApiUtils;

import io.reactivex.processors.PublishProcessor;

import io.reactivex.functions.Consumer;

public abstract class ErrorDispatch {

    public static Consumer createErrorHandler(
            ErrorHandler callback, PublishProcessor subscriptions) {
        return o -> {
            dispatchError(callback, subscriptions, (Throwable) o);
        };
    }

    /**
     * The answer depends only on whether ApiUtils.isNotFound accepts the throwable.
     */
    public static boolean isRetryable(ErrorHandler handler, Throwable throwable) {
        return ApiUtils.isNotFound(throwable);
    }

    public static void dispatchError(ErrorHandler handler, PublishProcessor subscriptions, Throwable throwable) {
        if (throwable != null && subscriptions != null) {
            subscriptions.onNext(throwable);
        }
        Throwable err = (throwable != null) ? throwable
                : new IllegalStateException("Unknown exception");
        handler.onError(err);
    }
}
