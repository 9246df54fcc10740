/*
 * Rewrites hidden-text and link tags in HTML so their clicks lead to one online.cgi address, whose
 * "x-android-data" query parameter carries the element's attributes and text as JSON.
 * parseQueryParams later flattens such a URL back into plain key/value pairs. cleanHtml passes the
 * tag builders to transformHtml only when flag bit 0 is set. Each builder emits an anchor with a
 * computed href, copies the remaining attributes and inlines the element's inner HTML as raw
 * markup. One Moshi instance is built lazily on first use and shared by every JSON call here.
 */
package app.html

import android.net.Uri
import androidx.core.net.toUri
import com.squareup.moshi.Moshi
import kotlinx.html.A
import kotlinx.html.TagConsumer
import kotlinx.html.a
import kotlinx.html.onClick
import kotlinx.html.unsafe
import org.jsoup.nodes.Attributes
import org.jsoup.nodes.Element

private val moshiLazy = lazy { buildMoshi() }

/**
 * Each query name gives one pair, except "x-android-data", whose JSON object is expanded into its
 * entries with stringified values. Moshi reads JSON numbers as doubles, so {"b":2} yields b to
 * "2.0". Malformed JSON makes fromJson throw, and nothing here catches it. Because toMap keeps the
 * last duplicate, a data key can override a plain parameter or the reverse, depending on order.
 */
fun parseQueryParams(url: String): Map<String, String> {
    val uri = url.toUri()
    return uri.queryParameterNames.flatMap { key ->
        when (val value = uri.getQueryParameter(key)) {
            null -> emptyList()
            else -> {
                if (key == "x-android-data") {
                    val map: Map<*, *>? = moshi.adapter<Map<*, *>>(Map::class.java)
                        .fromJson(value)
                    map?.map { (k, v) -> k.toString() to v.toString() } ?: emptyList()
                } else {
                    listOf(key to value)
                }
            }
        }
    }.toMap()
}

fun cleanHtml(html: String, flags: Int): String {
    // bit 0 enables rewriting of hidden-text ("q") and link ("a") tags
    return if (flags.and(1) == 1) {
        transformHtml(
            html,
            mapOf(
                "q" to TagConsumer<StringBuilder>::buildHiddenTextTag,
                "a" to TagConsumer<StringBuilder>::buildLinkTag
            )
        )
    } else {
        html
    }
}

private fun TagConsumer<StringBuilder>.buildLinkTag(element: Element) {
    // True when the element has no non-empty "denied" attribute and does have an href.
    val hasOptions = element.attr("denied").isEmpty() && element.attr("href").isNotEmpty()

    when {
        // Hrefs that already target the online.cgi base are kept verbatim, so an element is not
        // wrapped twice.
        element.attr("href").startsWith("http://app.example/cgi/online.cgi?") -> {
            a {
                href = element.attr("href")
                copyExtraAttributes(element.attributes())
                unsafe { +element.html() }
            }
        }

        hasOptions -> {
            a {
                href = element.attr("href").toUri()
                    .let { uri: Uri ->
                        if (uri.pathSegments.lastOrNull() == "online.cgi") {
                            // Any href whose last path segment is online.cgi is rebased onto the
                            // absolute base, with the JSON first and then its own parameters minus
                            // the tracking ones. For example, "online.cgi?id=5&rnd=9" becomes
                            // base?x-android-data=…&id=5.
                            Uri
                                .parse("http://app.example/cgi/online.cgi?")
                                .buildUpon()
                                .appendQueryParameter(
                                    "x-android-data",
                                    attributesJsonWithText(element.attributes(), element.text())
                                )
                                .let { builder: Uri.Builder ->
                                    // tracking parameters are not carried over
                                    for (key in uri.queryParameterNames.filterNot {
                                        it in listOf(
                                            "rnd",
                                            "stat",
                                            "statb",
                                            "statn"
                                        )
                                    }) {
                                        builder.appendQueryParameter(key, uri.getQueryParameter(key))
                                    }
                                    builder
                                }
                                .build()
                        } else {
                            // Links to other targets keep their href untouched.
                            uri
                        }
                    }
                    .toString()
                copyExtraAttributes(element.attributes())
                unsafe { +element.html() }
            }
        }

        else -> {
            // Reached when "denied" is set or href is empty, so the link carries only the JSON
            // payload.
            a {
                href = Uri
                    .parse("http://app.example/cgi/online.cgi?")
                    .buildUpon()
                    .appendQueryParameter(
                        "x-android-data",
                        attributesJsonWithText(element.attributes(), element.text())
                    )
                    .build()
                    .toString()
                copyExtraAttributes(element.attributes())
                unsafe { +element.html() }
            }
        }
    }
}

private fun TagConsumer<StringBuilder>.buildHiddenTextTag(element: Element) {
    // Class "trr" is handled in the page by script; the void href keeps the click from navigating.
    when (element.className()) {
        "trr" -> {
            a {
                href = "javascript:void(0)"
                onClick = "javascript:OnHiddenTextClick(this);"
                copyExtraAttributes(element.attributes())
                unsafe { +element.html() }
            }
        }

        else -> {
            a {
                href = Uri
                    .parse("http://app.example/cgi/online.cgi?")
                    .buildUpon()
                    .appendQueryParameter(
                        "x-android-data",
                        attributesJsonWithText(element.attributes(), element.text())
                    )
                    .build()
                    .toString()
                copyExtraAttributes(element.attributes())
                unsafe { +element.html() }
            }
        }

    }
}

/**
 * href and onclick are skipped so the values the builders set are not overwritten. Every other
 * attribute, "denied" included, is copied as is.
 */
private fun A.copyExtraAttributes(attributes: Attributes?) {
    attributes
        ?.filterNot { it.key in listOf("href", "onclick") }
        ?.forEach {
            this.attributes[it.key] = it.value
        }
}

/**
 * Unlike buildLinkTag, this keeps every original parameter, tracking ones included. Absolute URLs
 * and other relative paths are returned unchanged.
 */
fun String.rewriteUrl(attributes: Attributes? = null, text: String? = null): String {
    val uri = this.toUri()
    return if (uri.isRelative) {
        if (uri.pathSegments.lastOrNull() == "online.cgi") {
            Uri
                .parse("http://app.example/cgi/online.cgi?")
                .buildUpon()
                .appendQueryParameter("x-android-data", attributesJsonWithText(attributes, text))
                .let { builder: Uri.Builder ->
                    for (queryName in uri.queryParameterNames) {
                        builder.appendQueryParameter(queryName, uri.getQueryParameter(queryName))
                    }
                    builder
                }
                .build()
                .toString()
        } else {
            this
        }
    } else {
        this
    }
}

private fun attributesJsonWithText(
    attributes: Attributes?,
    text: String?
): String {
    val adapter = moshi.adapter<Map<*, *>>(Map::class.java)
    // Attribute text becomes the key set, minus href and tracking keys. With null attributes the
    // JSON holds at most the text entry.
    val map: Map<String, String> = attributes
        ?.associate { it.key to it.value }
        ?.filterNot { it.key in listOf("href", "stat", "statb", "statn", "rnd") }
        ?: emptyMap()
    // The text entry is added last, so it replaces any attribute that is itself named
    // "x-android-text".
    return adapter
        .toJson(map + (if (text == null) emptyMap() else mapOf("x-android-text" to text)))
}

private val moshi: Moshi
    get() = moshiLazy.value

private fun buildMoshi(): Moshi {
    return Moshi
        .Builder()
        .build()
}
