package com.calvera.app.doc.viewer

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvera.app.R
import com.calvera.app.core.AlertDialogFragment
import com.calvera.app.idle
import com.calvera.app.main.MainActivity
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Position
import com.calvera.stat.flurry.DocOpenSourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchState

@RunWith(RobolectricTestRunner::class)
class ViewerDialogsTest {

    /** The viewer's dialog [id] once DialogManager shows it: its message, and a press of [button]. */
    private fun DocViewerActivity.answer(id: Int, text: String? = null, button: Int = DialogInterface.BUTTON_POSITIVE): String {
        if (text == null) dialogController.showDialog(id)
        else dialogController.showDialogWithData(id, Bundle().apply { putString(AlertDialogFragment.ARG_TEXT, text) })
        val dialog = dialog<AlertDialogFragment>(AlertDialogFragment.tagForId(id)).requireDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        dialog.getButton(button).performClick()
        idle()
        return message
    }

    private fun DocViewerActivity.started(): Intent = waitFor("a started activity") { shadowOf(this).nextStartedActivity }

    /**
     * The viewer's questions, each with its text, and what its OK does: the phrase found nowhere
     * searches the whole database (SearchPlus), the corrected phrase searches the document, a
     * failed PDF share or print tries again, a damaged stored copy is removed and the app starts
     * anew, a message the server sent only closes; a document that is not found ends the viewer.
     */
    @Test
    fun dialogsShowTheirTextsAndDoTheirActions() { ViewerKit().use { v ->
        val doc = v.open("LAW", "100")
        doc.pageReady()
        generateSequence { shadowOf(doc).nextStartedActivity }.count()

        assertEquals("tax", doc.answer(R.string.title_keyphrase_search, "tax"))
        val searchPlus = doc.started()
        assertEquals(listOf("USER_INPUT", "tax"), listOf(searchPlus.getStringExtra("type"), searchPlus.getStringExtra("query")))

        assertEquals("on", doc.answer(R.string.doc_view_search_whole_document, "on"))
        waitFor("the document searched") { (doc.viewModel.searchState.value as? SearchState.Content)?.takeIf { it.text == "on" && it.status is SearchState.Status.Found } }

        val exports = v.online.requests.count { it == "export" }
        assertEquals(doc.getString(R.string.share_failure_default_message), doc.answer(R.string.share_failure_default_message))
        waitFor("the print's export again") { v.online.requests.count { it == "export" }.takeIf { it > exports } }

        assertEquals(doc.getString(R.string.share_failure_title_pdf_other_error), doc.answer(R.string.share_failure_title_pdf_other_error))
        assertEquals(Intent.ACTION_CHOOSER, doc.started().action)

        assertEquals("Access to this document is restricted.", doc.answer(R.string.dialog_text, "Access to this document is restricted."))
        assertTrue(!doc.isFinishing)

        assertEquals(doc.getString(R.string.dialog_doc_not_support_clean), doc.answer(R.string.dialog_doc_not_support_clean))
        val restart = doc.started()
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)

        // A document that may be missing and is: the load error, whose OK closes the viewer.
        v.main.get().startDocViewer("LAW", "999", Position.Unknown, DocOpenSourceType.UNKNOWN, false, true)
        val missing = v.started()
        val error = missing.dialog<AlertDialogFragment>(AlertDialogFragment.tagForId(R.string.dialog_doc_load_error)).requireDialog() as AlertDialog
        assertEquals(missing.getString(R.string.dialog_doc_load_error), error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(missing.isFinishing)
    } }
}
