/*
 * States of the download screen, set and read by DownloadScreenViewModel. Every state after a
 * successful fetch extends the nested sealed Downloaded, which exposes fileInfo, so callers can
 * reach the file without matching each case; only Downloading and ErrorDownloading carry none.
 */
package com.calvera.app.main.ui.screens.download

import android.net.Uri
import com.calvera.app.daos.FileInfo

sealed class State {
    data class Downloading(val url: String) : State()
    data class SavingOnDisk(override val fileInfo: FileInfo) : Downloaded(fileInfo)
    data class MovingFileFromInternalToUsersDirectory(override val fileInfo: FileInfo, val uri: Uri) :
        Downloaded(fileInfo)

    data class FileReadyForOpen(override val fileInfo: FileInfo, val uri: Uri) : Downloaded(fileInfo)
    data class ErrorDownloading(val isHttpError: Boolean) : State()
    data class ErrorSaving(override val fileInfo: FileInfo) : Downloaded(fileInfo)

    data class OfferOpen(override val fileInfo: FileInfo, val uri: Uri) : Downloaded(fileInfo)

    data class OfferSend(override val fileInfo: FileInfo, val uri: Uri) : Downloaded(fileInfo)

    sealed class Downloaded(open val fileInfo: FileInfo) : State()
}
