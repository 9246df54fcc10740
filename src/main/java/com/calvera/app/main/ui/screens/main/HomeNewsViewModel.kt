/*
 * Sends analytics events for the home-page news card and keeps no state of its own.
 */
package com.calvera.app.main.ui.screens.main

import androidx.lifecycle.ViewModel

import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.stat.flurry.HomePageEvents

import kotlin.text.toIntOrNull

class HomeNewsViewModel : ViewModel() {
    fun trackNewsClick() {
        HomePageEvents.trackCardTitleClick("Новости")
    }

    /**
     * Logs the article's id (null when it isn't an integer), title, publish time and whether it
     * has labels (null when labels are null), then returns the same item.
     */
    fun trackNewsItemClick(newsListItem: NewsListItem): NewsListItem {
        HomePageEvents.trackNewsCardArticleClick(
            newsListItem.id.toIntOrNull(),
            newsListItem.attributes.title,
            newsListItem.attributes.publishedAt?.toString(),
            newsListItem.attributes.labels?.isNotEmpty()
        )
        return newsListItem
    }
}
