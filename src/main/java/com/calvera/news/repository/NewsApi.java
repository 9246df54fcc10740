package com.calvera.news.repository;

import N5.c_2;

import Z6.f_2;

import com.calvera.news.retrofit.model.NewsInfo;
import com.calvera.news.retrofit.model.NewsList;

import retrofit2.y_2;

public interface NewsApi {
  /**
   * The caller supplies the full request url and both header values. $completion is the suspend
   * continuation.
   */
  @f_2
  Object fetchNewsList(
      @Z6.i_2("User-Agent")
      String userAgent,
      @Z6.i_2("X-Api-Client")
      String clientName,
      @Z6.y_2
      String url,
      c_2<? super y_2<NewsList>> $completion
  );

  @f_2
  Object fetchNewsInfo(
      @Z6.i_2("User-Agent")
      String userAgent,
      @Z6.i_2("X-Api-Client")
      String clientName,
      @Z6.y_2
      String url,
      c_2<? super y_2<NewsInfo>> $completion
  );
}
