/*
 * Single-method callback interface that hands a finished DocListDao to the implementer.
 */
package com.calvera.app.storage;

import com.calvera.app.daos.DocListDao;

public interface DocListCallback {
    void onDocList(DocListDao list);
}
