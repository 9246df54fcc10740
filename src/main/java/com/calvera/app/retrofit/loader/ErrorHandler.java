package com.calvera.app.retrofit.loader;

/**
 * This interface defines following functions:<br/>
 * processing of errors.<br/>
 */
public interface ErrorHandler {

    /**
     * When called through ErrorDispatch.dispatchError, throwable is never null.
     */
    void onError(Throwable throwable);

}
