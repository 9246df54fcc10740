package com.calvera.news.data

import com.calvera.news.html.android.Ref
import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.news.retrofit.model.NewsModel

/**
 * Closed set of UI events: a new subclass breaks every exhaustive `when` over Event until it is
 * handled.
 */
sealed class Event {
    data class PageViewed(val newsModel: NewsModel): Event()
    data class RefClick(val ref: Ref, val newsModel: NewsModel, val refContext: RefContext): Event() {
        /**
         * Which block of the article held the clicked reference.
         */
        enum class RefContext {
            DESCR, CONTENT, NEWS_DOCS, NEWS_LINKS, USEFUL_LINKS
        }
    }
    data class SimilarClick(val newsModel: NewsModel, val newsListItem: NewsListItem): Event()
    /**
     * Private properties still take part in the generated equals, hashCode and toString.
     */
    data class NetworkError(private val throwable: Throwable): Event()
    data class NewsArticleSharingStart(val sharedLink: String): Event()
    data class NewsArticleSharingCompleted(val sharedLink: String, val activity: String): Event()
    data class ScopesDialogViewed(private val selectedScopes : Set<String>) : Event()
    /**
     * @param active - активные разделы, переданные в параметрах роута
     * @param choice - разделы для подписки, выбранные пользователем
     * @param previous - предыдущие разделы для подписки, сохраненные на устройстве
     * @param error - нажатие на кнопку подтверждения подписки на разделы
     **/
    data class ApplyScopesDialog(val active: Set<String>, private val choice: Set<String>, private val previous: Set<String>, private val error: Boolean) : Event()
    data class CancelScopesDialog(private val active: Set<String>, private val choice: Set<String>) : Event()
    data class ScopeCheckbox(private val scope: String, private val checked: Boolean, private val selectedScopes : Set<String>) : Event()
}
