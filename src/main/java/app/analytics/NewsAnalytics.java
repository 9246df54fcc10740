/*
 * Logs a click on a suggested link from a news article, with the id as text (a null id becomes
 * "null") and the target URL.
 */
package app.analytics;

import com.calvera.app.util.AnalyticsKt;

import kotlin.TuplesKt;

public abstract class NewsAnalytics {
    public static final void logNewsArticleSuggestedLinkClick(Integer newsId, String url) {
        AnalyticsKt.logEvent("news_article_after_suggested_link_click",
                TuplesKt.to("news_id", String.valueOf(newsId)), TuplesKt.to("url_to", url));
    }
}
