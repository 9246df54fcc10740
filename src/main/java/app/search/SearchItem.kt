/*
 * Models search results as one of two variants, a document or a quote, each with an action and an
 * index. Doc exposes its status and restriction; Quote keeps them private.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import com.calvera.onlinex.model.Restriction

sealed class SearchItem {
    abstract val action: Action
    abstract val index: Int

    data class Doc(
        val name: Name,
        override val index: Int,
        val base: String,
        private val docNum: String,
        private val dst: String,
        val docStatus: DocStatus,
        val restriction: Restriction,
        val listcuts: ListCuts = ListCuts(),
        override val action: Action,
    ) : SearchItem() {
        /**
         * Name split into styled prefix, main name and suffix, with an optional quote preview.
         */
        data class Name(
            val prefix: AnnotatedString,
            val name: AnnotatedString,
            val suffix: AnnotatedString,
            val quote: Preview?,
        )
    }

    /**
     * Its title is a bare Preview, with no prefix or suffix.
     */
    data class Quote(
        val name: Preview,
        override val index: Int,
        val base: String,
        private val docNum: String,
        private val dst: String,
        private val docStatus: DocStatus,
        private val restriction: Restriction,
        val listcuts: ListCuts = ListCuts(),
        override val action: Action,
    ) : SearchItem()
}
