package com.calvera.onlinex;

import A2.c_2;

import com.calvera.app.retrofit.loader.DocumentLoader;

import t5.d_2;

/**
 * The loader is the only input passed on to provideHistoryRepository.
 */
public abstract class ProvideCacheClient implements t5.e_2 {
    public static c_2 provideCacheClient(OnlineModule module,
                                         DocumentLoader contentLoader) {
        return (c_2) d_2.c(module.provideHistoryRepository(contentLoader));
    }
}
