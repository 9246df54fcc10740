package com.calvera.auth.retrofit.api

import com.calvera.auth.retrofit.model.CreateMobileBindingRequest
import com.calvera.auth.retrofit.model.MobileBindingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Creates mobile bindings for user.
 * Its caller uses named arguments and calls the endpoint as a suspend function.
 */
interface MobileApi {

    /**
     * toString returns the lowercase value sent in X-Api-Client, not the constant name.
     */
    enum class XApiClientCreateMobileBinding(private val value: String) {
        WEB("web"),
        MOBILE("mobile");

        override fun toString(): String = value
    }

    /**
     * Posts to mobile-binding/ relative to the base URL, with the request as body.
     */
    @POST("mobile-binding/")
    suspend fun createMobileBinding(
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Client") xApiClientCreateMobileBinding: XApiClientCreateMobileBinding,
        @Body request: CreateMobileBindingRequest,
    ): Response<MobileBindingResponse>
}
