package com.calvera.auth.retrofit.api

import com.calvera.auth.retrofit.model.AuthProcessResponse
import com.calvera.auth.retrofit.model.StartAuthRequest
import com.calvera.auth.retrofit.model.StartAuthResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Endpoints to start an auth process and to obtain the state of an auth process by its id.
 * Its caller uses named arguments and calls the endpoints as suspend functions.
 */
interface AuthApi {

    /**
     * toString returns the lowercase value, and that value is sent in X-Api-Client, not the
     * constant name.
     */
    enum class XApiClientGetAuth(private val value: String) {
        WEB("web"),
        MOBILE("mobile");

        override fun toString(): String = value
    }

    /**
     * Kept apart from XApiClientGetAuth although the values match, so each endpoint's header type
     * can change on its own.
     */
    enum class XApiClientStartAuth(private val value: String) {
        WEB("web"),
        MOBILE("mobile");

        override fun toString(): String = value
    }

    @POST("auth/")
    suspend fun startAuth(
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Client") xApiClientStartAuth: XApiClientStartAuth,
        @Body request: StartAuthRequest,
    ): Response<StartAuthResponse>

    /**
     * The id fills the path segment: for example, id abc gives auth/abc/ relative to the base URL.
     */
    @GET("auth/{id}/")
    suspend fun getAuthProcess(
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Client") xApiClientGetAuth: XApiClientGetAuth,
        @Path("id") id: String,
    ): Response<AuthProcessResponse>
}
