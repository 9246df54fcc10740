/*
 * Runs a download-and-save flow as a state machine: init collects the state flow in
 * viewModelScope, and each new state triggers the next step. The first state, Downloading, fetches
 * file info through DocumentLoader and moves to SavingOnDisk, where the UI picks a destination.
 * The chosen Uri triggers saveFile, and an intent lookup then decides between offering to open or
 * to send the file. Public methods act only from the one state they expect and are ignored
 * otherwise, and onCleared deletes the fetched file once one is known.
 */
package com.calvera.app.main.ui.screens.download

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import retrofit2.HttpException
import com.calvera.app.daos.FileDao
import com.calvera.app.daos.FileInfo
import com.calvera.app.main.ui.screens.download.State.Downloading
import com.calvera.app.main.ui.screens.download.State.ErrorDownloading
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.app.util.mimeTypeOf
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DownloadScreenViewModel(
    ctx: Context,
    private val contentLoader: DocumentLoader,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing argument becomes an empty string, and startDownloading then does nothing, so the
     * state stays at Downloading.
     */
    val url = savedStateHandle.get<String>("arg_url") ?: ""

    /**
     * The flow starts with Downloading(url), so the collector in init starts the first download
     * without any call from the UI.
     */
    private val state = MutableStateFlow<State>(Downloading(url))

    val uiState = state.asStateFlow()

    init {
        uiState
            .onEach {
                // Branch order matters: MovingFileFromInternalToUsersDirectory and
                // FileReadyForOpen are also Downloaded, so they must be tested before the
                // Downloaded branch, which swallows SavingOnDisk, ErrorSaving, OfferOpen and
                // OfferSend.
                when (it) {
                    is State.Downloading -> startDownloading(url)

                    is State.MovingFileFromInternalToUsersDirectory -> saveToDestination(
                        it.fileInfo,
                        it.uri
                    )

                    is State.FileReadyForOpen -> {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(it.uri, mimeTypeOf(it.fileInfo.name))
                        }

                        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT,
                        // which are the ones an implicit ACTION_VIEW can start; if there are none,
                        // the file is offered for sending instead.
                        val resInfoList: List<ResolveInfo> = ctx.packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )

                        if (resInfoList.isEmpty()) {
                            state.value = State.OfferSend(it.fileInfo, it.uri)
                        } else {
                            state.value = State.OfferOpen(it.fileInfo, it.uri)
                        }
                    }

                    is State.Downloaded -> { /* skip */
                    }
                    is State.ErrorDownloading -> {/* skip */
                    }
                }
            }.launchIn(viewModelScope)
    }

    private fun fetchFileInfo(url: String) {
        contentLoader.fetchAttachments(url, object : ResultSubscriber<FileDao>() {
            override fun onSuccess(fileDao: FileDao) {
                // The path in this FileInfo is what saveFile copies from and what onCleared
                // deletes.
                val fileInfo = FileInfo(fileDao.filename, fileDao.filepath, fileDao.contentType)
                state.value = State.SavingOnDisk(fileInfo)
            }

            override fun onError(throwable: Throwable) {
                // Only retrofit's HttpException counts as an HTTP error; any other failure reports
                // false.
                state.value = State.ErrorDownloading(throwable is HttpException)
            }
        })
    }

    private fun saveToDestination(fileInfo: FileInfo, uri: Uri) {
        contentLoader.saveFile(fileInfo.filepath, uri, object : ResultSubscriber<Boolean>() {
            override fun onSuccess(success: Boolean) {
                // A false result comes with no throwable, so it is reported as a non-HTTP download
                // error.
                if (success)
                    state.value = State.FileReadyForOpen(fileInfo, uri)
                else
                    state.value =
                        ErrorDownloading(false) //не удалось сохранить файл по неизвестной причине
            }

            override fun onError(throwable: Throwable) {
                state.value = ErrorDownloading(throwable is HttpException)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()

        val fileState = uiState.value

        // Every state holding a FileInfo is Downloaded, so clearing after a successful fetch
        // deletes the file at its path; in Downloading or ErrorDownloading nothing is removed.
        if (fileState is State.Downloaded) {
            val file = File(fileState.fileInfo.filepath)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * This only acts in SavingOnDisk; ErrorSaving keeps the FileInfo, so retrySaving can go back
     * to SavingOnDisk without downloading again.
     */
    fun reportSavingError() {
        val fileState = uiState.value
        if (fileState is State.SavingOnDisk) {
            state.value = State.ErrorSaving(fileState.fileInfo)
        }
    }

    /**
     * Emitting Downloading(url) again makes the collector rerun startDownloading; the state
     * differs from ErrorDownloading, so the StateFlow does emit it.
     */
    fun retryDownloading() {
        if (uiState.value is State.ErrorDownloading) {
            state.value = State.Downloading(url)
        }
    }

    fun retrySaving() {
        val errorSaving = uiState.value
        if (errorSaving is State.ErrorSaving) {
            state.value = State.SavingOnDisk(errorSaving.fileInfo)
        }
    }

    /**
     * The new state makes the collector call saveToDestination with this Uri.
     */
    fun selectDestination(uri: Uri) {
        val fileState = uiState.value
        if (fileState is State.SavingOnDisk) {
            state.value =
                State.MovingFileFromInternalToUsersDirectory(fileState.fileInfo, uri)
        }
    }

    /**
     * The coroutine only starts the callback-based fetch; results come back through
     * ResultSubscriber and set the state from there.
     */
    fun startDownloading(url: String) {
        if (url.isNotEmpty()) {
            viewModelScope.launch {
                fetchFileInfo(url)
            }
        }
    }
}
