/*
 * Refreshes stored history entries in the background. It reads the current history once, builds
 * one base, number and actualize key per entry, fetches update info for all keys in one request,
 * then writes each returned info back through historyDao. An empty history succeeds without a
 * request, other errors give failure, and cancellation is rethrown so the job can stop.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.history.HistoryDao
import com.calvera.app.daos.UpdateInfoDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.onlinex.api.GetHistory
import com.calvera.onlinex.internal.toDocStatus
import com.calvera.onlinex.model.DocStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.awaitFirst

/**
 * The class extends worker to perform a history fetch in a background.
 *
 */
class HistoryWorker(
    context: Context,
    params: WorkerParameters,
    private val getHistory: GetHistory,
    private val historyDao: HistoryDao
) : CoroutineWorker(context, params) {

    private data class BaseDocNumActualize(
        val base: String, val docNum: Int, val actualize:Boolean
    )

    private suspend fun refreshHistory(updateInfoList: UpdateInfoDao): Result {
        try {
            // When no newDocNumber comes back, the old docNumber is passed as the new one, so the
            // entry keeps its number.
            updateInfoList.infos.forEach { info ->
                historyDao.updateDocument(
                    info.base, info.docNumber, info.newDocNumber ?: info.docNumber, info.title,
                    info.redDate, info.type, info.edDate,
                    info.header, info.docType
                )
            }
        } catch (throwable: Throwable) {
            Log.e("HistoryWorker", "Update failed", throwable)
            // Check if current job has been cancelled
            if (throwable is CancellationException) {
                throw throwable
            }
            // Any update error fails the whole run, and updates already written stay in place.
            return Result.failure()
        }
        return Result.success()
    }

    override suspend fun doWork(): Result {
        return getHistory().first().map {
            // actualize is false only when the entry's dtil maps to one of the two listed
            // statuses.
            BaseDocNumActualize(
                it.doc.base, it.doc.docNum.toInt(), !listOf(
                    DocStatus.Недействующая_редакция,
                    DocStatus.Редакция_с_изменениями_не_вступившими_в_силу
                ).contains(it.doc.updatableInfo.dtil.toDocStatus())
            )
        }.toList().takeIf(List<BaseDocNumActualize>::isNotEmpty)?.run {
            val updateInfoList = try {
                // Each key has the form base_number_flag_, so base "ABC", docNum 42 and actualize
                // true give "ABC_42_1_".
                DocumentApi.fetchDocumentsInfo(map { "${it.base}_${it.docNum}_${if (it.actualize) 1 else 0}_"}).awaitFirst()
            } catch (throwable: Throwable) {
                Log.e("HistoryWorker", "Fetch failed", throwable)
                // Check if current job has been cancelled
                if (throwable is CancellationException) {
                    throw throwable
                }
                // run is inline, so this return leaves doWork itself.
                return Result.failure()
            }
            refreshHistory(updateInfoList)
        } ?: Result.success()
    }

    companion object

}
