/*
 * Hilt module in the singleton component that supplies news persistence and concurrency. It
 * provides one Room database file named "news" with its DAO, the "news" Preferences DataStore
 * under the name "dataStore", and a coroutine scope qualified by NewsScope.
 */
package com.calvera.news.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
internal class NewsModule {

    @Singleton
    @Provides
    fun provideNewsDatabase(@ApplicationContext appContext: Context): NewsDatabase {
        // No migrations or fallback are set on the builder, so upgrades use only the ones the
        // generated database returns.
        return Room.databaseBuilder(
            appContext,
            NewsDatabase::class.java,
            "news"
        )
            .build()
    }

    @Singleton
    @Provides
    fun provideNewsDao(newsDatabase: NewsDatabase): NewsDao {
        return newsDatabase.newsDao()
    }

    @NewsScope
    @Provides
    fun provideScope(): CoroutineScope {
        // SupervisorJob lets one child coroutine fail without cancelling the others, and the work
        // runs on Dispatchers.Default.
        return CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    @Singleton
    @Named("dataStore")
    @Provides
    fun provideNewsDataStore(@ApplicationContext appContext: Context): DataStore<Preferences> {
        // Returns the delegated property, so every caller shares the same DataStore for the file.
        return appContext.newsDataStore
    }

    companion object
}
