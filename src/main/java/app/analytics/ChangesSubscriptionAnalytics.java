/*
 * Reports turning the changes subscription off or on as analytics events with fixed names and no
 * parameters, through AnalyticsKt.logEvent.
 */
package app.analytics;

import com.calvera.app.util.AnalyticsKt;

public abstract class ChangesSubscriptionAnalytics {
    public static final void logDisableChangesSubscription() {
        AnalyticsKt.logEvent("disable_changes_subscription");
    }

    public static final void logEnableChangesSubscription() {
        AnalyticsKt.logEvent("enable_changes_subscription");
    }
}
