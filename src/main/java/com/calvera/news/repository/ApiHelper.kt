/*
 * Wraps three remote service interfaces in suspend calls run inside request, and each call sends
 * the device id and session id, plus scopes and a fixed field list where needed. Subclasses supply
 * the base URL and the ids. One lazily built ServiceFactory serves every interface, so the base
 * URL and client builder are read once, on the first call that touches any interface. The
 * overloads split by argument: a url goes to NewsApi, while scopes or an id go to NewsRemoteApi.
 */
package com.calvera.news.repository

import network.ServiceFactory
import network.StringList
import api.NewsRemoteApi
import api.ScopesApi
import com.calvera.news.retrofit.model.NewsBlockAlias
import com.calvera.news.retrofit.model.NewsListField
import com.calvera.news.retrofit.model.ScopesListField
import okhttp3.OkHttpClient

abstract class ApiHelper {
    abstract fun getBaseUrl(): String;
    abstract fun getSessionId(): String;
    // Sent as the User-Agent; the session id goes in X-Api-Client.
    abstract fun getDeviceId(): String;
    /**
     * Each read makes a fresh builder, and subclasses can override it to configure the client, but
     * only the builder read when config is first built is used.
     */
    open val httpClientBuilder get() = OkHttpClient().newBuilder()

    /**
     * Lazy so the abstract getters are not called during construction, before subclass state is
     * initialised.
     */
    private val config by lazy { ServiceFactory(getBaseUrl(), httpClientBuilder) }

    private val scopesApi by lazy { config.create(ScopesApi::class.java) }

    private val newsApi by lazy { config.create(NewsRemoteApi::class.java) }

    private val newsListApi by lazy { config.create(NewsApi::class.java) }

    suspend fun getScopes() = request {
        scopesApi.getScopes(
            getDeviceId(),
            getSessionId(),
            listOf(
                ScopesListField.NAME,
                ScopesListField.SHORT_NAME,
                ScopesListField.SORT
            ).map { it.value }.let(::StringList)
        )
    }

    /**
     * Asks for the same five fields as getNewsListItems(scopes); consProfile is passed through
     * unchanged.
     */
    suspend fun getBlock(blockId: NewsBlockAlias, scopes: List<String>, consProfile: String) =
        request {
            newsApi.getBlock(
                blockId,
                getDeviceId(),
                getSessionId(),
                scopes.let(::StringList),
                listOf(
                    NewsListField.TITLE,
                    NewsListField.DESCR,
                    NewsListField.PUBLISHED_AT,
                    NewsListField.ACTUALIZED_AT,
                    NewsListField.LABELS
                ).map { it.value }.let(::StringList),
                consProfile
            )
        }

    suspend fun getNewsListItems(url: String) = request {
        newsListApi.fetchNewsList(
            getDeviceId(),
            getSessionId(),
            url
        )
    }

    suspend fun getNews(url: String) = request {
        newsListApi.fetchNewsInfo(
            getDeviceId(),
            getSessionId(),
            url
        )
    }

    /**
     * The numeric id is sent as a string, so 42 becomes "42".
     */
    suspend fun getNews(newsId: Int, scopes: List<String>) = request {
        newsApi.getNews(
            newsId.toString(),
            getDeviceId(),
            getSessionId(),
            scopes.let(::StringList))
    }

    suspend fun getNewsListItems(scopes: List<String>) = request {
        newsApi.getNewsListItems(
            getDeviceId(),
            getSessionId(),
            scopes.let(::StringList),
            fields = listOf(
                NewsListField.TITLE,
                NewsListField.DESCR,
                NewsListField.PUBLISHED_AT,
                NewsListField.ACTUALIZED_AT,
                NewsListField.LABELS,
            ).map { it.value }.let(::StringList)
        )
    }
}
