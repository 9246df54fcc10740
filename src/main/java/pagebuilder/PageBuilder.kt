package pagebuilder

import kotlinx.html.BODY
import kotlinx.html.body
import kotlinx.html.head
import kotlinx.html.html
import kotlinx.html.meta
import kotlinx.html.stream.createHTML
import kotlinx.html.style
import kotlinx.html.unsafe

/**
 * A whole HTML page: the given style sheet in its head, the body classes and the body that block
 * writes.
 */
fun buildHTML(css: String, bodyClasses: String, block: BODY.() -> Unit): String =
    "<!DOCTYPE html>\n" + createHTML().html {
        head {
            meta(charset = "utf-8")
            meta(name = "viewport", content = "width=device-width, initial-scale=1")
            style {
                unsafe { +css }
            }
        }
        body(classes = bodyClasses) {
            block()
        }
    }

/**
 * The body classes CssBuilder styles: "phone" or "tablet", "font<n>" for the text size setting
 * (clamped to 1..7) and "print" for a page built for printing. The third flag is printing.
 */
fun buildBodyClasses(isTablet: Boolean, fontSize: Int, isPrint: Boolean): String =
    listOfNotNull(
        if (isTablet) "tablet" else "phone",
        "font${fontSize.coerceIn(1, 7)}",
        if (isPrint) "print" else null
    ).joinToString(" ")
