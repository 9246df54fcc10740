/*
 * When a network becomes available, asks the view model to fetch document info again.
 */
package com.calvera.app.doc.viewer

import android.net.Network

internal suspend fun DocViewerActivity.handleNetwork(network: Network) {
    viewModel.fetchDocInfo()
}
