/*
 * Supplies reusable RxJava transformers for compose() that subscribe upstream on the io scheduler
 * and deliver results on the Android main thread.
 */
package com.calvera.online.utils;

import io.reactivex.CompletableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class SchedulerUtils {
    /**
     * Applies to Completable streams; the Observable counterpart is singleSchedulers.
     */
    public static CompletableTransformer observableSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> singleSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
