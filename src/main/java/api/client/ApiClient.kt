/*
 * Builds Retrofit service proxies from a base URL and optional OkHttp, Moshi, call-adapter and
 * converter settings. The Retrofit and OkHttp builders are lazy, so they are first assembled
 * inside createService, after init has fixed the base URL.
 */
package api.client

import com.squareup.moshi.Moshi
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.function.Consumer

/**
 * Converters default to scalars before Moshi, and Retrofit asks them in that order, so plain
 * String bodies go to the scalars converter.
 */
class ApiClient @JvmOverloads constructor(
    private var baseUrl: String = defaultBaseUrl,
    private val okHttpBuilder: OkHttpClient.Builder? = null,
    private val serializerBuilder: Moshi.Builder = MoshiProvider.moshiBuilder,
    private val callFactory: Call.Factory? = null,
    private val callAdapterFactories: List<CallAdapter.Factory> = emptyList(),
    private val converterFactories: List<Converter.Factory> = listOf(
        ScalarsConverterFactory.create(),
        MoshiConverterFactory.create(serializerBuilder.build())
    )
) {
    companion object Defaults {
        private val baseUrlProperty = "com.calvera.auth.client.baseUrl"

        val defaultBaseUrl: String by lazy {
            // Read once, on first access, and a set system property overrides the built-in URL.
            System.getProperties().getProperty(baseUrlProperty, "https://login.auth.example/api")
        }
    }

    private var logger: Consumer<String>? = null

    private val cache: MutableMap<kotlin.reflect.KClass<out Any>, Any> = mutableMapOf()

    private val retrofitBuilder: Retrofit.Builder by lazy {
        val builder = Retrofit.Builder().baseUrl(baseUrl)
        callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
        converterFactories.forEach { builder.addConverterFactory(it) }
        builder
    }

    private val httpBuilder: OkHttpClient.Builder by lazy {
        // A builder supplied by the caller fully replaces the logging one.
        okHttpBuilder ?: loggingBuilder
    }

    private val loggingBuilder: OkHttpClient.Builder by lazy {
        val builder = OkHttpClient().newBuilder()
        builder.addInterceptor(
            HttpLoggingInterceptor { message -> logger?.accept(message) }.apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        )
    }

    init {
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/"
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <S : Any> createService(serviceClass: Class<S>): S {
        // Each call builds a new Retrofit instance and, unless callFactory is set, a new
        // OkHttpClient from the shared builder.
        return retrofitBuilder
            .callFactory(callFactory ?: httpBuilder.build())
            .build()
            .create(serviceClass)
    }
}
