package analytics

import com.calvera.app.util.logEvent

/**
 * Clicks on a banner (banners/presentation/ui/Banner.kt). The event names and keys follow
 * HomePageEvents.trackShowBanner ("Show Banner", id, TargetPage).
 */
object BannerAnalytics {
    @JvmStatic
    fun trackImageClick(id: String?, targetPage: String?) {
        logEvent("Banner Image Click", "id" to id, "TargetPage" to targetPage)
    }

    @JvmStatic
    fun trackFirstButtonClick(id: String?, targetPage: String?) {
        logEvent("Banner First Button Click", "id" to id, "TargetPage" to targetPage)
    }

    @JvmStatic
    fun trackSecondButtonClick(id: String?, targetPage: String?) {
        logEvent("Banner Second Button Click", "id" to id, "TargetPage" to targetPage)
    }
}
