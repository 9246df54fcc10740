/*
 * Sends one analytics event per dialog interaction through AnalyticsKt.logEvent, with a fixed name
 * and no parameters. Two dialog kinds, scheduled and unavailable doc, each have a demo and a price
 * variant. Each variant has one event for being shown and one for being tapped, so there are eight
 * event names. Callers pick the method that matches the interaction, and nothing is stored or
 * counted here.
 */
package app.analytics;

import com.calvera.app.util.AnalyticsKt;

public abstract class DialogAnalytics {
    public static final void logScheduledDocDemoShown() {
        AnalyticsKt.logEvent("dialog_scheduled_doc_demo_shown");
    }

    public static final void logScheduledDocPriceShown() {
        AnalyticsKt.logEvent("dialog_scheduled_doc_price_shown");
    }

    public static final void logUnavailableDocDemoShown() {
        AnalyticsKt.logEvent("dialog_unavailable_doc_demo_shown");
    }

    public static final void logUnavailableDocPriceShown() {
        AnalyticsKt.logEvent("dialog_unavailable_doc_price_shown");
    }

    public static final void logScheduledDocDemoTapped() {
        AnalyticsKt.logEvent("dialog_scheduled_doc_demo_tapped");
    }

    public static final void logScheduledDocPriceTapped() {
        AnalyticsKt.logEvent("dialog_scheduled_doc_price_tapped");
    }

    public static final void logUnavailableDocPriceTapped() {
        AnalyticsKt.logEvent("dialog_unavailable_doc_price_tapped");
    }

    public static final void logUnavailableDocDemoTapped() {
        AnalyticsKt.logEvent("dialog_unavailable_doc_demo_tapped");
    }
}
