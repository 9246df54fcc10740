package com.calvera.onlinex;

import android.content.Context;

import androidx.work.WorkManager;

import t5.d_2;

/**
 * Only the Context is forwarded; OnlineModule builds the WorkManager from it.
 */
public abstract class ProvideWorkManager implements t5.e_2 {
    public static WorkManager provideWorkManager(OnlineModule module, Context context) {
        return (WorkManager) d_2.c(module.provideWorkManager(context));
    }
}
