/*
 * Declares the news service's Retrofit calls as suspend functions: one news block by its alias,
 * one news item by id, and the news list. Each call sends the User-Agent and X-Api-Client headers
 * and a scopes filter. The block and list calls also name the news fields to return, and the block
 * call adds a consProfile query. Results stay wrapped in Response, so callers read the status and
 * the body themselves.
 */
package api

import com.calvera.news.retrofit.model.NewsBlock
import com.calvera.news.retrofit.model.NewsBlockAlias
import com.calvera.news.retrofit.model.NewsInfo
import com.calvera.news.retrofit.model.NewsList
import network.StringList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsRemoteApi {
    @GET("news-blocks/{blockId}/")
    suspend fun getBlock(
        @Path("blockId") blockId: NewsBlockAlias,
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Client") clientName: String,
        @Query("filter[scopes]") scopes: StringList,
        @Query("fields[news]") fields: StringList,
        @Query("consProfile") consProfile: String,
    ): Response<NewsBlock>

    @GET("news/{id}/")
    suspend fun getNews(
        @Path("id") id: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Client") clientName: String,
        @Query("filter[scopes]") scopes: StringList,
    ): Response<NewsInfo>

    @GET("news/")
    suspend fun getNewsListItems(
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Client") clientName: String,
        @Query("filter[scopes]") scopes: StringList,
        @Query("fields[news]") fields: StringList,
    ): Response<NewsList>
}
