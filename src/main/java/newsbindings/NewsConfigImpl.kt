package newsbindings

import com.calvera.news.repository.ScopeTitleResolver

/**
 * The text the news article screen shares for an article (news Repository.getSharingText): its
 * link, the /legalnews/{id} deep link the manifest routes back to the app. The link host is the
 * one the login deep link (DialogLogin) names.
 */
class NewsConfigImpl : ScopeTitleResolver() {
    override fun getTitle(id: Int): String = "https://login.legalref.example/legalnews/$id"
}
