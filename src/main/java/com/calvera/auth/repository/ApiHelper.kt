/*
 * Builds the HTTP client and API services for the auth flow on first use, and exposes suspend
 * calls that start an auth process, read it by id and create a mobile binding. Subclasses supply
 * userAgent and baseUrl and may override createClientBuilder. baseUrl and the client builder are
 * read when the lazy client is first built, so they must be ready before the first call. Each call
 * goes through request, which runs it on the IO dispatcher and turns the response into a Result,
 * with error responses carried as ApiException.
 */
package com.calvera.auth.repository

import api.client.ApiClient
import com.calvera.auth.model.ApiException
import com.calvera.auth.retrofit.api.AuthApi
import com.calvera.auth.retrofit.api.MobileApi
import com.calvera.auth.retrofit.model.AuthType
import com.calvera.auth.retrofit.model.CreateMobileBindingRequest
import com.calvera.auth.retrofit.model.CreateMobileBindingRequestData
import com.calvera.auth.retrofit.model.CreateMobileBindingRequestDataAttributes
import com.calvera.auth.retrofit.model.MobileAuthData
import com.calvera.auth.retrofit.model.StartAuthRequest
import com.calvera.auth.retrofit.model.StartAuthRequestData
import com.calvera.auth.retrofit.model.StartAuthRequestDataAttributes
import com.calvera.auth.model.UserInfo
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Response
import java.util.concurrent.CancellationException

abstract class ApiHelper {
    abstract val userAgent: String
    abstract val baseUrl: String

    /**
     * The lazies chain, so the first access to authApi or mobileApi builds the shared ApiClient.
     * Both services then reuse one client, and baseUrl is read only once.
     */
    private val retrofitLazy = lazy(::createRetrofit)
    private val authApiLazy = lazy(::createAuthApi)
    private val mobileApiLazy = lazy(::createMobileApi)

    private val retrofit: ApiClient
        get() = retrofitLazy.value

    private val authApi: AuthApi
        get() = authApiLazy.value

    private val mobileApi: MobileApi
        get() = mobileApiLazy.value

    private fun createRetrofit(): ApiClient {
        return ApiClient(baseUrl, createClientBuilder())
    }

    private fun createAuthApi(): AuthApi {
        return retrofit.createService(AuthApi::class.java)
    }

    private fun createMobileApi(): MobileApi {
        return retrofit.createService(MobileApi::class.java)
    }

    /**
     * This is called once, when the lazy ApiClient is built; by default it returns a builder from
     * a fresh OkHttpClient.
     */
    open fun createClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient().newBuilder()
    }

    /**
     * The argument goes into the request body as mobile auth data; the User-Agent header carries
     * this helper's userAgent.
     */
    internal suspend fun startAuth(accessToken: String) = request {
        val request = StartAuthRequest(
            StartAuthRequestData(
                attributes = StartAuthRequestDataAttributes(
                    authData = MobileAuthData(accessToken),
                    authType = AuthType.MOBILE,
                ),
                type = StartAuthRequestData.Type.AUTH,
            )
        )
        authApi.startAuth(userAgent, xApiClientStartAuth = AuthApi.XApiClientStartAuth.MOBILE, request = request)
    }

    /**
     * Reads the auth process with the given id, sending the same mobile client header value as
     * startAuth.
     */
    internal suspend fun getAuth(id: String) = request {
        authApi.getAuthProcess(
            userAgent = userAgent,
            xApiClientGetAuth = AuthApi.XApiClientGetAuth.MOBILE,
            id = id,
        )
    }

    internal suspend fun createMobileBinding(code: String, userInfo: UserInfo) = request {
        val request = CreateMobileBindingRequest(
            CreateMobileBindingRequestData(
                attributes = CreateMobileBindingRequestDataAttributes(
                    code = code,
                    userInfo = userInfo.fields,
                ),
                type = CreateMobileBindingRequestData.Type.MOBILE_MINUS_BINDING,
            )
        )
        mobileApi.createMobileBinding(userAgent,
            xApiClientCreateMobileBinding = MobileApi.XApiClientCreateMobileBinding.MOBILE, request = request)
    }
}

/**
 * Runs the call on Dispatchers.IO; a non-null success body is returned as success, and
 * every other outcome becomes a failed Result.
 */
suspend fun <T> request(call: suspend () -> Response<T>): Result<T> {
    val result = runCatching {
        withContext(Dispatchers.IO) {
            val response = call()
            // A successful response with a null body is handled like an error response, so a
            // successful Result never holds a null body.
            return@withContext if (response.isSuccessful) {
                response.body()
                    ?: response.handleErrorResponse()
            } else {
                response.handleErrorResponse()
            }
        }
    }
    // Cancellation is passed on to the caller instead of being kept in the result.
    val exception = result.exceptionOrNull()
    if (exception is CancellationException) {
        throw exception
    }
    return result
}

/**
 * Returns Nothing because it always throws. Inside request, runCatching catches the ApiException
 * and makes it the failed Result, carrying the HTTP status code and the error body read as text.
 */
fun Response<*>.handleErrorResponse(): Nothing {
    val e = ApiException(code(), errorBody()?.string())
    throw e
}
