/*
 * Returns the okhttp3 CookieJar that module.provideCookieJar builds from the Context; a null
 * result throws NullPointerException.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import android.content.Context;

import okhttp3.CookieJar;

import dagger.internal.Preconditions;

public abstract class ProvideOkHttpClient implements Factory {
    public static CookieJar provideOkHttpClient(OnlineModule module, Context context) {
        return (CookieJar) Preconditions.checkNotNullFromProvides(module.provideCookieJar(context));
    }
}
