package com.calvera.onlinex.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.daos.ListCutsDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.AbstractDocStorage
import kotlinx.coroutines.rx2.awaitFirst
import u5.h_2

class ListCutsWorker(context: Context, params: 
        WorkerParameters,
                     
        private val documentStorage: AbstractDocStorage) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The worker's Result comes from the first item the counters stream emits. A fetched
        // ListCutsDao maps to success only when saveListCuts returns true.
        return DocumentApi.fetchCounters()
                .p { listCuts: ListCutsDao ->
                    h_2.v(if (documentStorage.saveListCuts(listCuts)) 
Result.success() else 
                Result.a()) }
                .z(h_2.v(Result.b()))
                .awaitFirst()
    }

    companion object
}
