package com.calvera.app.retrofit.api

import com.calvera.app.retrofit.loader.HttpClientConfigurer
import com.calvera.online.adapter.Boolean01Adapter
import com.calvera.online.adapter.LocalDateAdapter
import com.calvera.online.adapter.OffsetDateTimeAdapter
import com.squareup.moshi.Moshi
import io.reactivex.subjects.a_2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import u5.h_2

class ApiProvider {

    data class State(val apiMethods: ApiMethods, val baseUrl: String)

    private val states: a_2<State> = a_2.Q()

    /**
     * Built on first use and shared by every Retrofit instance this provider creates.
     */
    private val moshi by lazy {
        Moshi.Builder()
                .add(OffsetDateTimeAdapter())
                .add(LocalDateAdapter())
                .add(Boolean01Adapter())
                .build()
    }

    /**
     * Null while no State has been published.
     */
    fun getCurrentBaseUrl(): String? =
        states.R()?.baseUrl

    fun observeApi(): h_2<ApiMethods> {
        return states
                .w { api -> api.apiMethods }
    }

    /**
     * Each call builds a new client and Retrofit and publishes them; observers of observeApi
     * receive the new ApiMethods.
     */
    fun setServerUrl(serverUrl: String) {
        val baseUrl = withCgiPath(serverUrl)
        val retrofit = buildRetrofit(baseUrl)
        states.onNext(State(retrofit.create(ApiMethods::class.java), baseUrl))
    }

    /**
     * Example: "srv" becomes "srv/cgi/". The trailing slash is needed because Retrofit requires a
     * base URL ending in "/".
     */
    private fun withCgiPath(s: String) = "$s/cgi/"

    private fun buildRetrofit(s: String): Retrofit {
        val mockConfig: OkHttpClient.Builder = OkHttpClient.Builder()
        HttpClientConfigurer.configure(s, mockConfig)

        // Retrofit tries converters in the order they are added, so ResponseConverterFactory gets
        // each type before Moshi.
        return Retrofit.Builder()
            .addCallAdapterFactory(W6.g_2.d())
            .addConverterFactory(ResponseConverterFactory())
            .addConverterFactory(X6.a_2.f(moshi))
            .client(mockConfig.build())
            .baseUrl(s)
            .build()
    }
}
