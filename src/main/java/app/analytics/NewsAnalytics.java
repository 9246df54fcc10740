package app.analytics;

import com.calvera.app.util.AnalyticsKt;

import common.PairFactory;

public abstract class NewsAnalytics {
    public static final void logNewsArticleSuggestedLinkClick(Integer newsId, String url) {
        // A null newsId is sent as the text "null", not omitted.
        AnalyticsKt.logEvent("news_article_after_suggested_link_click",
                PairFactory.of("news_id", String.valueOf(newsId)), PairFactory.of("url_to", url));
    }
}
