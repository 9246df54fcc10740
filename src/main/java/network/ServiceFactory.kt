/*
 * One Retrofit instance per factory backs every service that create makes, so they all share its
 * client and converters.
 */
package network

import json.MoshiProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the news server's Retrofit services on one base URL and client.
 */
class ServiceFactory(baseUrl: String, httpClientBuilder: OkHttpClient.Builder) {

    /**
     * Retrofit rejects a base URL without a trailing slash, so a base ending in "/api" gets
     * "/api/"; scalars go before Moshi because converters are tried in order, keeping plain-string
     * bodies out of JSON parsing.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .client(httpClientBuilder.build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.getMoshi()))
        .build()

    fun <S> create(serviceClass: Class<S>): S = retrofit.create(serviceClass)
}
