/*
 * Dagger provision helper that forwards eleven dependencies, seven of them raw Optionals, to
 * module.provideContentLoader and returns the resulting DocumentLoader. checkNotNullFromProvides
 * turns a null loader into a NullPointerException.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import android.content.Context;

import com.calvera.app.retrofit.loader.DocumentLoader;

import java.util.Optional;

import dagger.internal.Preconditions;

public abstract class ProvideRetrofitLoader implements Factory {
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
        // Arguments go through in exactly the order received. Because the Optionals are raw,
        // swapping two of them would still compile and hand the module the wrong value, so any
        // reordering must match provideContentLoader's parameter list.
        return (DocumentLoader) Preconditions.checkNotNullFromProvides(module.provideContentLoader(defaultITSRubs,
                defaultSearchContext, defaultCatalogInfo, defaultFilterDefaults, listcutsDefaults,
                storageDefaults, referenceCounter, progressSource, loaderStub, currentUserIDP,
                context));
    }
}
