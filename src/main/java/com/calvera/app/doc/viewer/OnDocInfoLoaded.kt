/*
 * Passes the loaded document info on to the fragment's onDocInfoLoaded, unchanged.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.DocInfoDao

fun DocumentViewFragment.onDocInfoLoaded(docInfo: DocInfoDao) {
    onDocInfoLoaded(docInfo)
}
