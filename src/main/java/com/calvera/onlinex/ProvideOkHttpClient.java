package com.calvera.onlinex;

import android.content.Context;

import okhttp3.m_2;

import t5.d_2;

/**
 * Only the Context is forwarded; the module decides what to build from it.
 */
public abstract class ProvideOkHttpClient implements t5.e_2 {
    public static m_2 provideOkHttpClient(OnlineModule module, Context context) {
        return (m_2) d_2.c(module.provideCookieJar(context));
    }
}
