/*
 * Three static helpers in the companion, each handing a Context to one extension function:
 * openInBrowser with a link, openStore, or sendByUrl with the URI that getMailtoUriWithTag builds
 * from the subject.
 */
package com.calvera.app.banners.presentation.ui

import android.content.Context
import com.calvera.app.doc.viewer.openInBrowser
import com.calvera.app.doc.viewer.sendByUrl
import com.calvera.app.main.ui.navigation.openStore
import com.calvera.app.util.FeedbackEmailBuilder

abstract class BannerActions {
    companion object {

        fun openLink(context: Context, link: String) {
            context.openInBrowser(link)
        }

        fun openAppMain(ctx: Context) {
            ctx.openStore()
        }

        fun sendFeedback(context: Context, subj: String, feedbackEmail: FeedbackEmailBuilder) {
            context.sendByUrl(feedbackEmail.getMailtoUriWithTag(subj))
        }
    }
}
