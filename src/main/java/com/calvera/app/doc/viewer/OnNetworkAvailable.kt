/*
 * Refreshes the document view when a network becomes available; the network itself is ignored.
 */
package com.calvera.app.doc.viewer

import android.net.Network

fun DocumentViewFragment.onNetworkAvailable(@Suppress("UNUSED_PARAMETER") network: Network) {
    docView.refresh()
}
