/*
 * The contract that AbstractDocumentView casts its generated component to, in order to inject a
 * DocumentView.
 */
package com.calvera.app.doc.viewer.kitkat;

public interface DocumentViewInjector {
    void inject(final DocumentView self);
}
