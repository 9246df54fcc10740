package com.calvera.onlinex;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.storage.AbstractDocStorage;

import t5.d_2;

/**
 * Storage is derived only from the given DocumentLoader; nothing else reaches
 * provideContentStorage.
 */
public abstract class ProvideLoaderStorage implements t5.e_2 {
    public static AbstractDocStorage provideLoaderStorage(OnlineModule module,
                                                          DocumentLoader contentLoader) {
        return (AbstractDocStorage) d_2.c(module.provideContentStorage(contentLoader));
    }
}
