/*
 * Retrofit interface with two GET calls, for a news list and one news item. Each call sends
 * User-Agent and X-Api-Client headers and finishes through a Continuation that receives the
 * Response.
 */
package com.calvera.news.repository;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import com.calvera.news.retrofit.model.NewsInfo;
import com.calvera.news.retrofit.model.NewsList;

import retrofit2.Response;

public interface NewsApi {
  @GET
  Object fetchNewsList(
      @Header("User-Agent")
      String userAgent,
      @Header("X-Api-Client")
      String clientName,
      @Url
      String url,
      Continuation<? super Response<NewsList>> $completion
  );

  @GET
  Object fetchNewsInfo(
      @Header("User-Agent")
      String userAgent,
      @Header("X-Api-Client")
      String clientName,
      @Url
      String url,
      Continuation<? super Response<NewsInfo>> $completion
  );
}
