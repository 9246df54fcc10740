/*
 * Single-method listener interface invoked with a DocListDao once a document list is ready.
 */
package com.calvera.app.storage;

import com.calvera.app.daos.DocListDao;

public interface DocListHandler {
    void onDocListReady(DocListDao list);
}
