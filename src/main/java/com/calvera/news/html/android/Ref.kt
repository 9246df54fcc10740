/*
 * Models the link targets that rendered news HTML can point to, and converts between them and URI
 * strings. parse classifies a string: links on the portal's link endpoint are dispatched by their
 * req query parameter to News, SelectRef or DocRef. A bare fragment becomes News(fragment), and
 * anything else with a scheme becomes External. The toString overrides build the same link form,
 * so DocRef, SelectRef and News(id) strings parse back into equal objects.
 */
package com.calvera.news.html.android

import android.net.Uri

import androidx.core.net.toUri

sealed class Ref {

    data class DocRef(
        val base: String,
        val n: Int,
        val dst: Int? = null,
        val last: Boolean = false
    ) : Ref() {

        override fun toString(): String {
            val builder = buildBaseUri()
                .appendQueryParameter("req", "doc")
                .appendQueryParameter("base", base)
                .appendQueryParameter("n", n.toString())
            // Optional parameters are appended only when present. DocRef("b", 3, dst = 5, last =
            // true) yields the query req=doc&base=b&n=3&dst=5&last=1, while the defaults give just
            // req=doc&base=b&n=3.
            dst?.let { page ->
                builder.appendQueryParameter("dst", page.toString())
            }
            if (last) {
                builder.appendQueryParameter("last", "1")
            }
            return builder.build().toString()
        }
    }

    data class SelectRef(
        val select: String?
    ) : Ref() {
        override fun toString(): String {
            val builder = buildBaseUri()
                .appendQueryParameter("req", "vc")

            select?.let {
                builder.appendQueryParameter("select", it)
            }

            return builder.build().toString()
        }
    }

    data class News(
//        Id новости
        val id: Int? = null,
//        Якорь статьи
        val fragment: String? = null
    ) : Ref() {
        override fun toString(): String {
            // id wins over fragment when both are set. A fragment-only value gives a URI holding
            // just the fragment, which parse maps back to News(fragment); with neither set, the
            // inherited toString is returned.
            id?.let { newsId ->
                return buildBaseUri()
                    .appendQueryParameter("req", "opennews")
                    .appendQueryParameter("id", newsId.toString())
                    .build()
                    .toString()
            }
            fragment?.let { idRef ->
                return Uri.Builder().fragment(idRef).build().toString()
            }
            return super.toString()
        }
    }

    data class External(
        val url: String,
        val appType: AppType
    ) : Ref() {

        enum class AppType {
            EMAIL_COMPOSER,
            ATTACHMENT_VIEWER,
            BROWSER
        }

        override fun toString(): String {
            return url
        }
    }

    companion object {

        fun parse(
            string: String
        ): Ref {
            val uri = string.toUri()
            // On the link endpoint, an unknown req, a missing or non-numeric id, or a doc link
            // lacking base or n falls back to External. Because such strings start with the link
            // scheme and host, getAppType gives BROWSER for them.
            if (uri.isRefUri) {
                val externalAppType = string.getAppType()
                val external = External(string, externalAppType)
                return when (uri.getQueryParameters("req").firstOrNull()) {
                    "opennews" -> {
                        val id = uri.getQueryParameters("id").firstOrNull()?.toIntOrNull()
                        if (id != null) {
                            News(id = id)
                        } else {
                            external
                        }
                    }

                    "vc" -> {
                        val select = uri.getQueryParameters("select").firstOrNull()
                        SelectRef(select)
                    }

                    "doc" -> {
                        val base = uri.getQueryParameters("base").firstOrNull()
                        val n = uri.getQueryParameters("n").firstOrNull()?.toIntOrNull()
                        if (base != null && n != null) {
                            val dst = uri.getQueryParameters("dst").firstOrNull()?.toIntOrNull()
                            // last becomes true only for the exact value 1, so last=true and
                            // last=0 both give false; a non-numeric dst is dropped to null.
                            val last = uri.getQueryParameters("last").firstOrNull()?.let { lastString ->
                                if (lastString == "1") {
                                    lastString
                                } else {
                                    null
                                }
                            }
                            DocRef(base, n, dst, last != null)
                        } else {
                            external
                        }
                    }

                    else -> {
                        External(string, externalAppType)
                    }
                }
            } else {
                // A string with neither a scheme nor a fragment throws IllegalStateException,
                // which reaches callers such as RefSpan.onClick.
                if (uri.scheme == null) {
                    if (uri.fragment != null) {
                        return News(fragment = uri.fragment)
                    }
                    error("Invalid URI: $uri")
                } else {
                    val externalAppType = string.getAppType()
                    return External(string, externalAppType)
                }
            }
        }

        val Uri.isRefUri: Boolean get() {
            return scheme == "https" && authority == "signin.portal.example" && path == "/link/"
        }

        fun buildBaseUri(): Uri.Builder {
            return Uri.Builder()
                .scheme("https")
                .authority("signin.portal.example")
                .path("/link/")
        }

        fun String.getAppType(): External.AppType {
            // The prefix checks are case sensitive; for example, MAILTO:x falls through to
            // BROWSER.
            return if (startsWith("mailto:")) {
                External.AppType.EMAIL_COMPOSER
            } else {
                if (this.startsWith("https://files.portal.example/")) {
                    External.AppType.ATTACHMENT_VIEWER
                } else {
                    External.AppType.BROWSER
                }
            }
        }
    }
}
