/*
 * Declares the Retrofit suspend call for the scopes list, with the same User-Agent and
 * X-Api-Client headers and a chosen set of scope fields.
 */
package api

import com.calvera.news.retrofit.model.ScopesList
import network.StringList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ScopesApi {
    @GET("scopes/")
    suspend fun getScopes(
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Client") clientName: String,
        @Query("fields[scope]") fields: StringList,
    ): Response<ScopesList>
}
