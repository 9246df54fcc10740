/*
 * Reports home-page interactions as analytics events: card clicks, favourites, news cards, banners
 * and onboarding choices. Each method makes one logEvent call, and the object keeps no shared
 * state. Document cards build the same family_id "Document" value as the document trackers.
 * Favourites use the document-versus-bookmark split, where only a true flag selects the document
 * keys. The one computed value is the relative date label in the last-document tracker, which
 * depends on the system date at the moment of the call.
 */
package com.calvera.stat.flurry

import com.calvera.app.util.logEvent
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object HomePageEvents {
    @JvmStatic
    fun trackAbout() {
        logEvent("About")
    }

    @JvmStatic
    fun trackBottomBarClick(title: String?) {
        logEvent("Bottom Bar Click", "Title" to title)
    }

    @JvmStatic
    fun trackCardTitleClick(title: String?) {
        logEvent("Card Title Click", "Title" to title)
    }

    @JvmStatic
    fun trackCodexDocCardClick(
        docFamily: String?,
        docId: String?,
        title: String?
    ) {
        // The Card Click and Selected variants for Codex, Info and Review documents send identical
        // parameters and differ only in event name.
        logEvent("Codex Doc Card Click", "Document" to "${docFamily}_$docId", "Title" to title)
    }

    @JvmStatic
    fun trackCodexDocSelected(
        docFamily: String?,
        docId: String?,
        title: String?
    ) {
        logEvent("Codex Doc Selected", "Document" to "${docFamily}_$docId", "Title" to title)
    }

    @JvmStatic
    fun trackFavDocDeleted(
        docFamily: String?,
        docId: String?,
        isDocument: Boolean?,
        title: String?
    ) {
        // false and null both log as a bookmark with BookmarkTitle; only true uses DocumentTitle.
        if (isDocument == true) {
            logEvent("Fav Doc Deleted", "Document" to "${docFamily}_$docId", "Type" to "Document", "DocumentTitle" to title)
        } else {
            logEvent("Fav Doc Deleted", "Document" to "${docFamily}_$docId", "Type" to "Bookmark", "BookmarkTitle" to title)
        }
    }

    @JvmStatic
    fun trackFavDocRenamed(
        docFamily: String?,
        docId: String?,
        isDocument: Boolean?,
        oldTitle: String?,
        newTitle: String?
    ) {
        // Only true picks the document keys; both branches send the new title under a New-prefixed
        // key and the old title under the plain key.
        if (isDocument == true) {
            logEvent("Fav Doc Renamed", "Document" to "${docFamily}_$docId", "Type" to "Document", "NewDocumentTitle" to newTitle, "DocumentTitle" to oldTitle)
        } else {
            logEvent("Fav Doc Renamed", "Document" to "${docFamily}_$docId", "Type" to "Bookmark", "NewBookmarkTitle" to newTitle, "BookmarkTitle" to oldTitle)
        }
    }

    @JvmStatic
    fun trackFavDocSelected(docFamily: String?, docId: String?, shortTitle: String?, bookmarkTitle: String?) {
        // Both titles are passed through as given, so either may be a null value.
        logEvent("Fav Doc Selected", "Document" to "${docFamily}_$docId", "ShortTitle" to shortTitle, "BookmarkTitle" to bookmarkTitle)
    }

    @JvmStatic
    fun trackFavSorted(sortType: SortType?) {
        logEvent("Fav Sorted", "Type" to sortType?.value)
    }

    @JvmStatic
    fun trackInfoDocCardClick(docFamily: String?, docId: String?, title: String?) {
        logEvent("Info Doc Card Click", "Document" to "${docFamily}_$docId", "Title" to title)
    }

    @JvmStatic
    fun trackInfoDocSelected(docFamily: String?, docId: String?, title: String?) {
        logEvent("Info Doc Selected", "Document" to "${docFamily}_$docId", "Title" to title)
    }

    @JvmStatic
    fun trackLastDocSelected(docFamily: String?, docId: String?, shortTitle: String?, date: LocalDate) {
        // when compares by LocalDate equality against the current system-default date. A date
        // equal to today logs "Today" and the day before logs "Yesterday". Every other date,
        // including future ones, is formatted as two-digit day, two-digit month and four-digit
        // year, separated by dots.
        logEvent(
            "Last Doc Selected",
            "Document" to "${docFamily}_$docId",
            "ShortTitle" to shortTitle,
            "Date" to when (date) {
                LocalDate.now() -> "Today"
                LocalDate.now().minusDays(1) -> "Yesterday"
                else -> date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
            }
        )
    }

    @JvmStatic
    fun trackMenuClick() {
        logEvent("Menu Click")
    }

    @JvmStatic
    fun trackNewsCardArticleClick(newsId: Int?, headerText: String?, publishDate: String?, important: Boolean?) {
        // NewsId and Important are interpolated, so a null id or flag is sent as the text "null"
        // rather than a null value, while the header and the date stay nullable; id 42 with
        // important true sends "42" and "true".
        logEvent("News Card Article Click", "NewsId" to "$newsId", "NewsHeaderText" to headerText, "PublishDate" to publishDate, "Important" to "$important")
    }

    @JvmStatic
    fun trackPreferences() {
        logEvent("Preferences")
    }

    @JvmStatic
    fun trackReviewDocCardClick(docFamily: String?, docId: String?, title: String?) {
        logEvent("Review Doc Card Click", "Document" to "${docFamily}_$docId", "Title" to title)
    }

    @JvmStatic
    fun trackReviewDocSelected(docFamily: String?, docId: String?, title: String?) {
        logEvent("Review Doc Selected", "Document" to "${docFamily}_$docId", "Title" to title)
    }

    @JvmStatic
    fun trackSearchCard() {
        logEvent("Search Card")
    }

    @JvmStatic
    fun trackShowBanner(id: String?, targetPage: String?) {
        // The banner id goes under a lowercase "id" key, unlike the capitalised keys used
        // elsewhere.
        logEvent("Show Banner", "id" to id, "TargetPage" to targetPage)
    }

    @JvmStatic
    fun trackSocial() {
        logEvent("Social")
    }

    @JvmStatic
    fun trackSocialNetworkLink(link: String?) {
        logEvent("Social Network Link", "Link" to link)
    }

    @JvmStatic
    fun trackTutorials() {
        logEvent("Tutorials")
    }

    @JvmStatic
    fun trackOnboardingDialogTapped(choiceType: WelcomeChoiceType?) {
        logEvent("Onboarding Dialog Tapped", "Type" to choiceType?.value)
    }

    /**
     * With MANUAL as the only constant, "Manual" is the only Type value besides null that
     * trackFavSorted can send.
     */
    enum class SortType(val value: String) {
        MANUAL("Manual")
    }

    /**
     * The two onboarding answers reported by trackOnboardingDialogTapped, logged as "Skip" or
     * "Show".
     */
    enum class WelcomeChoiceType(val value: String) {
        SKIP("Skip"),
        SHOW("Show")
    }
}
