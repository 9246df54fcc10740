/*
 * Clickable text span that parses its href into a Ref on every click and hands it to refHandler,
 * drawing itself in the textLink color without an underline.
 */
package com.calvera.news.html.android

import ui.textLink

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class RefSpan(
    private val href: String,
    private val refHandler: (ref: Ref) -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        refHandler(Ref.parse(href))
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.run {
            isUnderlineText = false
            color = textLink
        }
    }
}
