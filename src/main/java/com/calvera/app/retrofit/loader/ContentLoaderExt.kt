/*
 * Turns DocumentLoader's Rx and callback calls into forms callers can consume. loadDocument maps a
 * fetched response to an extracted, validated document, records timing and size figures, and emits
 * its DocInfoDao. Each suspend function wraps one callback-based loader call in
 * suspendCancellableCoroutine and resumes with a Result, so loader failures arrive as
 * Result.failure rather than as thrown exceptions. createMigrations builds the migration list that
 * upgradeVersion passes to the storage upgrade.
 */
package com.calvera.app.retrofit.loader

import android.util.Log

import com.calvera.app.daos.CSSDao
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.FileDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.search.SearchCriteria
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.AttachmentStorage
import com.calvera.app.storage.BaseNameMigration
import com.calvera.app.storage.CacheClearOperation
import com.calvera.app.storage.CssResetOperation
import com.calvera.app.storage.DocBaseMigration
import com.calvera.app.storage.DocTypeMigration
import com.calvera.app.storage.EditionTypeMigration
import com.calvera.app.storage.FavDocsCleanupMigration
import com.calvera.app.storage.FavDocsToStorageMigration
import com.calvera.app.storage.MigrationBase
import com.calvera.app.storage.OfflineDocsFromBookmarksMigration
import com.calvera.app.storage.RecentDocsMigration
import com.calvera.app.storage.SkipOfflineDocsStateMigration

import app.docs.zip.ExtractedDocZip
import app.docs.zip.extract
import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import okhttp3.ResponseBody

import retrofit2.Response


fun DocumentLoader.loadDocument(base: String, docNumber: String): Observable<DocInfoDao> {

    // Obtained once per loadDocument call and captured by the mapper, so every response from this
    // call is validated against the same storage instance.
    val storage = AbstractDocStorage.getInstance()
    val mapper = saveDocumentResponse(
        storage = storage,
        base = base,
        docNumber = docNumber,
    )

    // The mapper turns each emitted response into either one DocInfoDao or an error that
    // terminates the stream.
    return (DocumentApi.submitEvent(base, docNumber) as Observable<Response<ResponseBody>>)
        .flatMap(mapper)
}

/**
 * Returns a mapper that never throws: a missing body, extraction or validation failure all come
 * back through Observable.error instead.
 */
private fun DocumentLoader.saveDocumentResponse(
    storage: AbstractDocStorage,
    base: String,
    docNumber: String,
): (Response<ResponseBody>) -> ObservableSource<DocInfoDao> {
    return { response: Response<ResponseBody> ->
        val result: Result<ExtractedDocZip> = runCatching {
            // A null body becomes an IllegalStateException, which runCatching captures like any
            // extraction or validation failure.
            val body = response.body() ?: error("Response has no body")
            val extracted = context.extract(body)

            // Only this invalid path closes the extracted directory here; on success it travels on
            // inside the returned ExtractedDocZip.
            val valid = storage.validate(extracted.dir, extracted.doc)
            if (!valid) {
                extracted.dir.close()
                error("copyOfflineDocument failed")
            }
            extracted
        }

        // Observable.error never yields null, so the elvis branch runs only when runCatching
        // succeeded and getOrThrow cannot throw.
        result.exceptionOrNull()?.let { e ->
            Log.e("DocReader-App", "UPDATE_INFO document not saved", e)
            Observable.error<DocInfoDao>(e)
        } ?: run {
            val extracted = result.getOrThrow()
            val dao = extracted.doc
            Log.d(
                "DocReader-App",
                "UPDATE_INFO document saved state=${dao.state} $base $docNumber ${dao.title}"
            )

            // Lazy, so the key is built only when the loader's storage is non-null; base "abc"
            // with docNumber "42" gives "abc_42".
            val docKey by lazy { makeDocKey(base, docNumber) }
            // This is the DocumentLoader's own nullable storage property, not the
            // AbstractDocStorage parameter; when it is null nothing is recorded but the document
            // is still emitted.
            this@saveDocumentResponse.storage?.run {
                replaceRecord(docKey, "", extracted.responseProcessingMs)
                saveRecord(docKey, "", extracted.responseSizeKb)
                updateRecord(docKey, "", extracted.docProcessingMs)
            }

            Observable.just(extracted.doc)
        }
    }
}

/**
 * No escaping is applied, so ("a_b", "c") and ("a", "b_c") both give "a_b_c".
 */
private fun makeDocKey(base: String, docNumber: String) = base + "_" + docNumber

/**
 * Both callbacks resume with a Result, so an executeDocInfo failure reaches the caller as
 * Result.failure instead of an exception.
 */
suspend fun DocumentLoader.export(base: String, docNumber: String, edition: String): Result<AttachmentStorage> =
    suspendCancellableCoroutine { cont ->
        executeDocInfo(base, docNumber, edition, object : ResultSubscriber<AttachmentStorage>() {
            override fun onSuccess(t: AttachmentStorage) {
                cont.resume(Result.success(t))
            }

            public override fun onError(throwable: Throwable) {
                cont.resume(Result.failure(throwable))
            }
        })
    }

/**
 * Arguments go to searchDocumentInfo unchanged, including null edition, editionTypeStr and
 * tagName.
 */
suspend fun DocumentLoader.fetchDocInfoCommon(
    base: String, docNumber: String, edition: String?,
    editionTypeStr: String?,
    removeBm: Boolean,
    tagName: String?
): Result<DocInfoDao> = suspendCancellableCoroutine { cont ->
    searchDocumentInfo(
        base, docNumber, edition, editionTypeStr, removeBm, tagName,
        object : ResultSubscriber<DocInfoDao>() {
            override fun onSuccess(t: DocInfoDao) {
                cont.resume(Result.success(t))
            }

            public override fun onError(throwable: Throwable) {
                cont.resume(Result.failure(throwable))
            }
        })
}

/**
 * Note the parameter order differs from fetchDocInfoCommon: tagName comes before removeBm here,
 * matching searchDocument's order.
 */
suspend fun DocumentLoader.fetchDocInfoSearch(
    base: String, docNumber: String, edition: String?,
    editionTypeStr: String?,
    tagName: String?, removeBm: Boolean,
    searchCriteria: SearchCriteria?
): Result<DocInfoDao> = suspendCancellableCoroutine { cont ->
    searchDocument(
        base, docNumber, edition, editionTypeStr, tagName, removeBm, searchCriteria,
        object : ResultSubscriber<DocInfoDao>() {
            override fun onSuccess(t: DocInfoDao) {
                cont.resume(Result.success(t))
            }

            public override fun onError(throwable: Throwable) {
                cont.resume(Result.failure(throwable))
            }
        })
}

// Gives up with a timeout exception after 40 seconds.
suspend fun DocumentLoader.file(url: String): Result<FileDao> =
    withTimeout(TimeUnit.SECONDS.toMillis(40)) {
        // FileCallback resumes with a Result, but the timeout's cancellation exception is thrown
        // to the caller rather than wrapped in Result.failure.
        suspendCancellableCoroutine { cont ->
            fetchCardList(url, FileCallback(cont))
        }
    }

/**
 * Resumes with the CSSDao delivered by the task that execute runs for
 * DocumentStorageTasks.openStorage().
 */
suspend fun DocumentLoader.getCss(): Result<CSSDao> = suspendCancellableCoroutine { cont ->
    execute(DocumentStorageTasks.openStorage(), object : ResultSubscriber<CSSDao>() {
        override fun onSuccess(css: CSSDao) {
            cont.resume(Result.success(css))
        }

        public override fun onError(throwable: Throwable) {
            cont.resume(Result.failure(throwable))
        }
    })
}

/**
 * The success value is the requested newVersion itself; the callback supplies no value, and
 * migrations, null included, are forwarded as given.
 */
suspend fun DocumentLoader.upgradeVersion(
    oldVersion: Int, newVersion: Int,
    migrations: List<MigrationBase?>? = listOf()
): Result<Int> = suspendCancellableCoroutine { cont ->
    upgradeStorage(oldVersion, newVersion, migrations, object : ResultCallback() {
        override fun onSuccess() {
            cont.resume(Result.success(newVersion))
        }

        override fun onError(throwable: Throwable) {
            cont.resume(Result.failure(throwable))
        }
    })
}

/**
 * The returned list always holds these eleven entries in this order; any version left unset stays
 * at Int.MAX_VALUE.
 */
fun DocumentLoader.createMigrations(
    editionTypeMigrationVersion: Int = Int.MAX_VALUE,
    docTypeMigrationVersion: Int = Int.MAX_VALUE,
    favDocsCleanupMigrationVersion: Int = Int.MAX_VALUE,
    docBaseMigrationVersion: Int = Int.MAX_VALUE,
    favDocsToStorageMigrationVersion: Int = Int.MAX_VALUE,
    recentDocsMigrationVersion: Int = Int.MAX_VALUE,
    skipOfflineDocsStateMigrationVersion: Int = Int.MAX_VALUE,
    cssResetVersion: Int = Int.MAX_VALUE,
    cacheClearVersion: Int = Int.MAX_VALUE,
    baseNameVersion: Int = Int.MAX_VALUE,
    offlineDocsFromBookmarksVersion: Int = Int.MAX_VALUE
): List<MigrationBase> {
    return listOf(
        EditionTypeMigration(editionTypeMigrationVersion),
        DocTypeMigration(docTypeMigrationVersion),
        FavDocsCleanupMigration(favDocsCleanupMigrationVersion),
        DocBaseMigration(docBaseMigrationVersion),
        FavDocsToStorageMigration(favDocsToStorageMigrationVersion),
        RecentDocsMigration(recentDocsMigrationVersion),
        SkipOfflineDocsStateMigration(skipOfflineDocsStateMigrationVersion),
        CssResetOperation(cssResetVersion),
        CacheClearOperation(cacheClearVersion),
        BaseNameMigration(baseNameVersion),
        OfflineDocsFromBookmarksMigration(offlineDocsFromBookmarksVersion)
    )
}
