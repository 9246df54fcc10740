/*
 * Assembles the collaborators the online layer needs: a cookie jar built from persistent and
 * temporary cookie databases, a main-thread coroutine scope, default collections and flows read
 * from an optional DefaultsDelegate, shared storage and DAO instances, WorkManager, and a
 * configured DocumentLoader. All the defaults providers read the same Optional delegate. When it
 * is absent they fall back to an empty list, set or flow, except the user agent, which may be
 * null. provideContentLoader attaches optional and required collaborators to the loader through
 * its setters. The companion's accept functions pass a value to a handler.
 */
package com.calvera.onlinex

import android.content.Context
import androidx.work.WorkManager
import app.history.HistoryDao
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import app.search.InfoList
import app.search.ItemList
import app.search.ReviewList
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.FavStorage
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.history.HistoryDatabase2
import com.calvera.onlinex.api.persistentCookieDatabase
import com.calvera.onlinex.api.temporaryCookieDatabase
import com.calvera.onlinex.internal.CookieJarImpl
import com.calvera.onlinex.repository.DefaultsDelegate
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.CookieJar

class OnlineModule {

    fun provideCookieJar(context: Context): CookieJar {
        // Both cookie databases are read through Context extension properties, and the jar
        // receives the persistent one first and the temporary one second.
        val persistent = context.persistentCookieDatabase
        val temporary = context.temporaryCookieDatabase
        return CookieJarImpl(persistent, temporary)
    }

    fun provideCoroutineScope(): CoroutineScope {
        // A SupervisorJob stops one failing child coroutine from cancelling its siblings or the
        // scope. Combined with Dispatchers.Main, launched work runs on the main thread unless a
        // child picks another dispatcher. Every call creates a new job, and nothing here ever
        // cancels it.
        val job = SupervisorJob()
        val dispatcher = Dispatchers.Main
        val scope = CoroutineScope(job + dispatcher)
        return scope
    }

    /**
     * This and the other defaults providers never return null. An absent delegate gives an empty
     * collection, e.g. ItemList(listOf()).
     */
    fun provideRubrDefaults(defaultsDelegate: Optional<DefaultsDelegate>): ItemList {
        // getOrNull turns an empty Optional into null, and the safe call then skips the property
        // read, so a missing delegate reaches the fallback on the next line.
        val result = defaultsDelegate.getOrNull()
            ?.itemList
        return result ?: ItemList(listOf())
    }

    fun provideSearchDefaults(defaultsDelegate: Optional<DefaultsDelegate>): InfoList {
        val result = defaultsDelegate.getOrNull()
            ?.infoList
        return result ?: InfoList(listOf())
    }

    fun provideCatalogDefaults(defaultsDelegate: Optional<DefaultsDelegate>): ReviewList {
        val result = defaultsDelegate.getOrNull()
            ?.reviewList
        return result ?: ReviewList(listOf())
    }

    fun provideFilterDefaults(defaultsDelegate: Optional<DefaultsDelegate>): FilterDefaults {
        val result = defaultsDelegate.getOrNull()
            ?.filterDefaults
        // Filter defaults and favorite ids fall back to empty sets rather than empty lists.
        return result ?: FilterDefaults(setOf())
    }

    fun provideListcutsDefaults(defaultsDelegate: Optional<DefaultsDelegate>): FavoriteIds {
        val result = defaultsDelegate.getOrNull()
            ?.favoriteIds
        return result ?: FavoriteIds(setOf())
    }

    fun provideStorageDefaults(defaultsDelegate: Optional<DefaultsDelegate>): CodeSummaries {
        val result = defaultsDelegate.getOrNull()
            ?.codeSummaries
        return result ?: CodeSummaries(listOf())
    }

    /**
     * Unlike the providers above, this has no fallback. It returns null when the delegate is
     * absent, so consumers must handle null.
     */
    fun provideUserAgent(defaultsDelegate: Optional<DefaultsDelegate>): String? {
        // The value is the delegate's cacheKey, passed through unchanged.
        val result = defaultsDelegate.getOrNull()
            ?.cacheKey
        return result
    }

    fun provideContentStorage(contentLoader: DocumentLoader): AbstractDocStorage {
        return AbstractDocStorage.getInstance()
    }

    fun provideHistoryRepository(contentLoader: DocumentLoader): HistoryDao {
        return HistoryDatabase2.getInstance().getHistoryDao()
    }

    fun provideRubrFilterFlow(defaultsDelegate: Optional<DefaultsDelegate>): Flow<Any?> {
        val result = defaultsDelegate.getOrNull()
            ?.itemListFlow
        // flow<Any?> { } is a cold flow whose block emits nothing, so a collector completes at
        // once with zero items when the delegate is absent.
        val flow = result ?: flow<Any?> { }
        return flow
    }

    fun provideRubrFullTreeFlow(defaultsDelegate: Optional<DefaultsDelegate>): Flow<Any?> {
        // This provider reads favoritesFlow from the delegate.
        val result = defaultsDelegate.getOrNull()
            ?.favoritesFlow
        val flow = result ?: flow<Any?> { }
        return flow
    }

    fun provideRubrMainFlow(defaultsDelegate: Optional<DefaultsDelegate>): Flow<Any?> {
        // rubrMainFlow is a function call rather than a property read, so it runs on every call of
        // this provider when the delegate is present.
        val result = defaultsDelegate.getOrNull()
            ?.rubrMainFlow()
        // The element type of the empty fallback is inferred from the declared Flow<Any?> return
        // type.
        val flow = result ?: flow { }
        return flow
    }

    fun provideWorkManager(context: Context): WorkManager {
        // WorkManager.getInstance(context) returns the process-wide WorkManager.
        return WorkManager.getInstance(context)
    }

    fun provideBookmarksDao(contentLoader: DocumentLoader): BookmarksDao {
        return FavStorage.getInstance().getBookmarksDao()
    }

    fun provideContentLoader(
        checkFullLoggingDelegateOptional: Optional<DocumentLoader.ConnectivityChecker>,
        profilerDelegateOptional: Optional<DocumentLoader.StorageSink>,
        okHttpClientListenerOptional: Optional<DocumentLoader.DownloadListener>,
        exceptionHandlerOptional: Optional<DocumentLoader.EventListener>,
        unauthorizedHandlerOptional: Optional<DocumentLoader.ErrorMapper>,
        userAgentDelegateOptional: Optional<DocumentLoader.IdProvider>,
        listcutsCoefDelegateImpl: DocumentLoader.Counter,
        storageVersionDelegateImpl: DocumentLoader.ProgressSource,
        cookieJarDelegateImpl: DocumentLoader.LoaderStub,
        onDocLoadedListenerOptional: Optional<DocumentLoader.Listener>,
        context: Context
    ): DocumentLoader {
        val result = DocumentLoader.getInstance()
        // Each present Optional is handed to its matching setter, and an empty one leaves that
        // setter uncalled. The three non-optional collaborators are always set.
        result.apply {
            checkFullLoggingDelegateOptional.ifPresent { setConnectivity(it) }
            profilerDelegateOptional.ifPresent { setStorage(it) }
            okHttpClientListenerOptional.ifPresent { setDownloadListener(it) }
            exceptionHandlerOptional.ifPresent { setEventListener(it) }
            unauthorizedHandlerOptional.ifPresent { setErrorMapper(it) }
            userAgentDelegateOptional.ifPresent { setIdProvider(it) }
            setCounter(listcutsCoefDelegateImpl)
            setProgressSource(storageVersionDelegateImpl)
            setLoaderStub(cookieJarDelegateImpl)
            // The Listener optional is passed to setErrorHandler, not to a listener setter.
            onDocLoadedListenerOptional.ifPresent { setErrorHandler(it) }

            // The context is set after every other collaborator.
            setContext(context)
        }
        return result
    }

    companion object {
        // The Consumer* classes hand each value that an Optional holds to its handler through these.
        @JvmStatic
        fun acceptCheckFullLogging(handler: (Any?) -> Any?, value: Any?) {
            // The handler's return value is discarded, so only its side effects count.
            handler(value)
        }

        @JvmStatic
        fun acceptProfiler(handler: (Any?) -> Any?, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun acceptOkHttpListener(handler: (Any?) -> Any?, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun acceptExceptionHandler(handler: (Any?) -> Any?, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun acceptUnauthorizedHandler(handler: (Any?) -> Any?, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun acceptUserAgent(handler: (Any?) -> Any?, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun acceptOnDocLoaded(handler: (Any?) -> Any?, value: Any?) {
            handler(value)
        }
    }
}
