/*
 * Static setters that write a DocumentLoader into DocumentView.contentLoader and a Settings into
 * DocumentView.settings, so an injector can fill both fields.
 */
package com.calvera.app.doc.viewer.kitkat;

import com.calvera.app.settings.Settings;

import com.calvera.app.retrofit.loader.DocumentLoader;

public abstract class DocumentViewInjections {
    public static void setLoader(DocumentView instance, DocumentLoader value) {
        instance.contentLoader = value;
    }

    public static void setSettings(DocumentView instance, Settings value) {
        instance.settings = value;
    }
}
