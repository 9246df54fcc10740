/*
 * Single-method receiver interface that accepts a delivered DocListDao through onDocListReceived.
 */
package com.calvera.app.storage;

import com.calvera.app.daos.DocListDao;

public interface DocListReceiver {
    void onDocListReceived(DocListDao list);
}
