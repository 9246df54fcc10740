/*
 * Declares persistence calls for news rows and, in NewsDaoDefaults, static bodies that take the
 * DAO explicitly as $this. convertAndInsert works out an id, publish date, title and description
 * from a NewsModel, builds a NewsEntity from them and passes it to insertEntity.
 * convertAndUpdateViewed works out the id the same way and calls updateViewedById. The $default
 * variants replace masked arguments with fixed values and then call the abstract insert or
 * updateViewed.
 */
package com.calvera.news.repository;

import com.calvera.news.retrofit.model.NewsModel;
import com.calvera.news.retrofit.model.NewsModelAttributes;

import db.DateUtils;
import db.NewsEntity;

import j$.time.LocalDate;
import j$.time.OffsetDateTime;

import kotlinx.coroutines.flow.d_2;

public interface NewsDao {
  Object insertEntity(NewsEntity newsEntity, N5.c_2 $completion);

  Object updateViewed(NewsModel newsModel, int id, boolean isViewed, N5.c_2 $completion);

  Object updateViewedById(int id, boolean isViewed, N5.c_2 $completion);

  d_2 observeNews();

  Object insert(NewsModel newsModel, int id, boolean isViewed, N5.c_2 $completion);

  /**
   * Each method receives the DAO as a parameter instead of through this.
   */
  public abstract static class NewsDaoDefaults {
    public static Object convertAndInsert(
        NewsDao $this,
        NewsModel newsModel,
        int id,
        boolean isViewed,
        N5.c_2 $completion
    ) {
      // The model's own id wins when it is a valid number
      if (newsModel != null) {
        String modelId = newsModel.getId();
        if (modelId != null) {
          // The caller's id stays in use when the model is null, its id is null, or h_2.t returns
          // null.
          Integer parsedId = kotlin.text.h_2.t(modelId);
          if (parsedId != null) {
            id = parsedId;
          }
        }
      }

      String descr = null;
      NewsModelAttributes dateAttributes;
      OffsetDateTime publishedAt;
      LocalDate date;
      // A null model, null attributes or null publishedAt each leave date null; otherwise
      // DateUtils.toLocalDate converts the OffsetDateTime.
      if (newsModel != null && (dateAttributes = newsModel.getAttributes()) != null
          && (publishedAt = dateAttributes.getPublishedAt()) != null) {
        date = DateUtils.toLocalDate(publishedAt);
      } else {
        date = null;
      }

      NewsModelAttributes titleAttributes;
      String title;
      if (newsModel != null && (titleAttributes = newsModel.getAttributes()) != null) {
        title = titleAttributes.getTitle();
      } else {
        title = null;
      }

      if (newsModel != null) {
        NewsModelAttributes descrAttributes = newsModel.getAttributes();
        if (descrAttributes != null) {
          descr = descrAttributes.getDescr();
        }
      }

      // The entity gets the resolved id and the caller's isViewed flag; title and descr may be
      // null.
      Object result = $this.insertEntity(new NewsEntity(id, isViewed, date, title, descr), $completion);
      // If insertEntity returns the same object as a_2.f(), that object is passed back unchanged;
      // any other result is replaced by I5.u_2.a.
      if (result == kotlin.coroutines.intrinsics.a_2.f()) {
        return result;
      }
      return I5.u_2.a;
    }

    public static Object convertAndInsert$default(
        NewsDao dao,
        NewsModel newsModel,
        int id,
        boolean isViewed,
        N5.c_2 $completion,
        int mask,
        Object handler
    ) {
      // A non-null handler always throws, so only a null handler reaches the insert call.
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: insert"
        );
      }
      // Mask bit 1 nulls the model, bit 2 zeroes the id and bit 4 sets isViewed false; for
      // example, mask 6 keeps the model but passes id 0 and false.
      return dao.insert(
          (mask & 1) != 0 ? null : newsModel,
          (mask & 2) != 0 ? 0 : id,
          (mask & 4) != 0 ? false : isViewed,
          $completion);
    }

    public static Object convertAndUpdateViewed(
        NewsDao $this,
        NewsModel newsModel,
        int id,
        boolean isViewed,
        N5.c_2 $completion
    ) {
      // The model's own id wins when it is a valid number
      if (newsModel != null) {
        String modelId = newsModel.getId();
        if (modelId != null) {
          Integer parsedId = kotlin.text.h_2.t(modelId);
          if (parsedId != null) {
            id = parsedId;
          }
        }
      }

      // The model's attributes are not read here; only the resolved id and the flag reach the DAO.
      Object result = $this.updateViewedById(id, isViewed, $completion);
      if (result == kotlin.coroutines.intrinsics.a_2.f()) {
        return result;
      }
      return I5.u_2.a;
    }

    public static Object convertAndUpdateViewed$default(
        NewsDao dao,
        NewsModel newsModel,
        int id,
        boolean isViewed,
        N5.c_2 $completion,
        int mask,
        Object handler
    ) {
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: updateViewed"
        );
      }
      // Only bits 1 and 2 are honoured here; isViewed is always passed through as given.
      return dao.updateViewed(
          (mask & 1) != 0 ? null : newsModel,
          (mask & 2) != 0 ? 0 : id,
          isViewed,
          $completion);
    }
  }
}
