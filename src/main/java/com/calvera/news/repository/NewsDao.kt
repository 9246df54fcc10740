package com.calvera.news.repository

import app.util.DateUtils
import com.calvera.news.data.News
import com.calvera.news.retrofit.model.NewsModel
import kotlinx.coroutines.flow.Flow

/**
 * The news store's suspend interface, with default bodies that NewsDaoImpl keeps.
 */
interface NewsDao {
  suspend fun insertEntity(newsEntity: News)

  /**
   * Only the resolved id and isViewed reach the DAO. No other field of the model is read.
   */
  suspend fun updateViewed(newsModel: NewsModel? = null, id: Int = 0, isViewed: Boolean = false) {
    // The model's own id wins when it is a valid number
    updateViewedById(newsModel?.id?.toIntOrNull() ?: id, isViewed)
  }

  suspend fun updateViewedById(id: Int, isViewed: Boolean)

  fun observeNews(): Flow<List<News>>

  /**
   * A null model, or one without attributes, still inserts a row. That row keeps the passed id
   * and has a null date, title and descr.
   */
  suspend fun insert(newsModel: NewsModel? = null, id: Int = 0, isViewed: Boolean = false) {
    insertEntity(
      News(
        newsModel?.id?.toIntOrNull() ?: id,
        isViewed,
        // The date is set only when the model, its attributes and publishedAt are all present.
        newsModel?.attributes?.publishedAt?.let(DateUtils::toLocalDate),
        newsModel?.attributes?.title,
        newsModel?.attributes?.descr
      )
    )
  }
}
