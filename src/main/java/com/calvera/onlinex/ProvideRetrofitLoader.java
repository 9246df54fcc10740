package com.calvera.onlinex;

import android.content.Context;

import com.calvera.app.retrofit.loader.DocumentLoader;

import j$.util.Optional;

import t5.d_2;

public abstract class ProvideRetrofitLoader implements t5.e_2 {
    /**
     * Seven parameters share the raw Optional type, so swapping two still compiles but passes the
     * wrong defaults.
     */
    public static DocumentLoader provideRetrofitLoader(OnlineModule module,
                                                       Optional defaultITSRubs,
                                                       Optional defaultSearchContext,
                                                       Optional defaultCatalogInfo,
                                                       Optional defaultFilterDefaults,
                                                       Optional listcutsDefaults,
                                                       Optional storageDefaults,
                                                       DocumentLoader.Counter referenceCounter,
                                                       DocumentLoader.ProgressSource progressSource,
                                                       DocumentLoader.LoaderStub loaderStub,
                                                       Optional currentUserIDP,
                                                       Context context) {
        // Arguments must stay in exactly the order provideContentLoader declares; only the module
        // and context are non-Optional inputs besides the three loader parts.
        return (DocumentLoader) d_2.c(module.provideContentLoader(defaultITSRubs,
                defaultSearchContext, defaultCatalogInfo, defaultFilterDefaults, listcutsDefaults,
                storageDefaults, referenceCounter, progressSource, loaderStub, currentUserIDP,
                context));
    }
}
