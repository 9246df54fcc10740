/*
 * Builds a Retrofit-backed CalveRaApi for a server URL and publishes it, with its base URL, as the
 * latest State in a BehaviorSubject. Callers subscribe through observeApi, and each setServerUrl
 * call replaces the API they receive. The shared Moshi instance registers date, date-time and 0/1
 * boolean adapters, and every Retrofit instance reuses it. Nothing is emitted and
 * getCurrentBaseUrl returns null until setServerUrl has run once.
 */
package com.calvera.app.retrofit.api

import com.calvera.app.retrofit.loader.configure
import com.calvera.online.adapter.Boolean01Adapter
import com.calvera.online.adapter.LocalDateAdapter
import com.calvera.online.adapter.OffsetDateTimeAdapter
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiProvider {

    data class State(val apiMethods: CalveRaApi, val baseUrl: String)

    /**
     * BehaviorSubject replays the latest State, so a late subscriber to observeApi gets the
     * current API at once instead of waiting for the next URL change.
     */
    private val states: BehaviorSubject<State> = BehaviorSubject.create()

    private val moshi by lazy {
        Moshi.Builder()
                .add(OffsetDateTimeAdapter())
                .add(LocalDateAdapter())
                .add(Boolean01Adapter())
                .build()
    }

    fun getCurrentBaseUrl(): String? =
        states.value?.baseUrl

    fun observeApi(): Observable<CalveRaApi> {
        return states
                .map { api -> api.apiMethods }
    }

    /**
     * Each call builds a new client and Retrofit and publishes them; observers of observeApi
     * receive the new CalveRaApi.
     */
    fun setServerUrl(serverUrl: String) {
        val baseUrl = withCgiPath(serverUrl)
        val retrofit = buildRetrofit(baseUrl)
        states.onNext(State(retrofit.create(CalveRaApi::class.java), baseUrl))
    }

    private fun withCgiPath(s: String) = "$s/cgi/"

    private fun buildRetrofit(s: String): Retrofit {
        val mockConfig: OkHttpClient.Builder = OkHttpClient.Builder()
        // configure receives the base URL and the builder before build, so anything it adds is
        // part of the client that Retrofit uses.
        configure(s, mockConfig)

        // Retrofit consults converter factories in the order they are added, so
        // ResponseConverterFactory gets the first chance at each type and Moshi handles the rest.
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(mockConfig.build())
            .baseUrl(s)
            .build()
    }
}
