/*
 * Logs news-section events through logEvent: article views, link clicks, sharing, similar-article
 * picks and the profession-choice flow. Each method makes one call, and no state is kept between
 * calls. An article is identified by a NewsId string, and choice sets are turned into a single
 * value by formatChoice before logging.
 */
package com.calvera.stat.flurry

import analytics.formatChoice
import com.calvera.app.util.logEvent

object NewsEvents {
    @JvmStatic
    fun trackNewsArticleAfterDocumentLinkClick(newsId: Int?, urlTo: String?) {
        // The id is interpolated, so a null id is logged as the text "null"; the target URL is
        // passed through unchanged.
        logEvent("News Article After Document Link Click", "NewsId" to "$newsId", "URLTo" to urlTo)
    }

    @JvmStatic
    fun trackNewsArticleInnerLinkClick(newsId: Int?, urlTo: String?) {
        logEvent("News Article Inner Link Click", "NewsId" to "$newsId", "URLTo" to urlTo)
    }

    @JvmStatic
    fun trackNewsArticleSharingCompleted(sharedLink: String, activity: String) {
        // Both arguments are non-null Kotlin types, so Kotlin's parameter checks throw if a Java
        // caller passes null.
        logEvent("News Article Sharing Completed", "SharedLink" to sharedLink, "Activity" to activity)
    }

    @JvmStatic
    fun trackNewsArticleSharingStart(sharedLink: String) {
        logEvent("News Article Sharing Start", "SharedLink" to sharedLink)
    }

    @JvmStatic
    fun trackNewsArticleWatch(newsId: Int?, headerText: String?, publishDate: String?, source: Source?) {
        logEvent(
            "News Article Watch",
            "NewsId" to "$newsId",
            "NewsHeaderText" to headerText,
            "PublishDate" to publishDate,
            "Source" to source?.value
        )
    }

    @JvmStatic
    fun trackNewsGeneral() {
        logEvent("News General")
    }

    @JvmStatic
    fun trackNewsListArticleClick(newsId: Int?, headerText: String?, publishDate: String?, important: Boolean?) {
        logEvent("News List Article Click", "NewsId" to "$newsId", "NewsHeaderText" to headerText, "PublishDate" to publishDate, "Important" to "$important")
    }

    @JvmStatic
    fun trackNewsListWatch(source: Source?) {
        logEvent("News List Watch", "Source" to source?.value)
    }

    @JvmStatic
    fun trackNewsProfChoiceApply(choice: Set<String>?) {
        // formatChoice runs only on a non-null set; a null set sends a null Choice value without
        // calling it.
        logEvent("News Prof Choice Apply", "Choice" to choice?.formatChoice())
    }

    @JvmStatic
    fun trackNewsProfChoiceCancel() {
        logEvent("News Prof Choice Cancel")
    }

    @JvmStatic
    fun trackNewsProfChoiceStart() {
        logEvent("News Prof Choice Start")
    }

    @JvmStatic
    fun trackNewsProfList(choice: Set<String>?) {
        logEvent("News Prof List", "Choice" to choice?.formatChoice())
    }

    @JvmStatic
    fun trackNewsSimilarArticleSelected(newsId: Int?, urlTo: String?) {
        logEvent("News Similar Article Selected", "NewsId" to "$newsId", "URLTo" to urlTo)
    }

    /**
     * The logged string can differ from the constant: SIMILAR logs "Related" and DEFAULT logs
     * "Click".
     */
    enum class Source(val value: String) {
        HOME("Home"),
        LINK("Link"),
        SIMILAR("Related"),
        PUSH("Push"),
        UNIVERSAL_LINK("UniversalLink"),
        FULL_LIST("FullList"),
        DEFAULT("Click")
    }
}
