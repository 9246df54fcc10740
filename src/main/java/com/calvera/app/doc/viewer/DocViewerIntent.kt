/*
 * Builds the explicit intent that starts DocViewerActivity by writing each launch option as a
 * named extra, and the companion reads some of them back on the receiving side. Setters and
 * getters must agree on key strings; for example, setDocument writes doc_base and doc_num, which
 * getDocBase and getDocNum read. Setters can run in any order, but a later call with the same key
 * overwrites the earlier value.
 */
package com.calvera.app.doc.viewer

import android.content.Context
import android.content.Intent
import com.calvera.app.search.SearchCriteria
import com.calvera.online.utils.PathSegment
import com.calvera.stat.flurry.DocOpenSourceType

class DocViewerIntent(context: Context) : Intent(
    context, DocViewerActivity::class.java
) {

    fun setControlId(controlId: String?) {
        putExtra("control_id", controlId)
    }

    fun setDocument(base: String?, docNum: String?) {
        putExtra("doc_base", base)
        putExtra("doc_num", docNum)
        // The same number is also stored as the offline number, so a setDocNumOffline call made
        // afterwards replaces it, and one made before is overwritten.
        setDocNumOffline(docNum)
    }

    fun setDocMayBeMissing(docMayBeMissing: Boolean) {
        putExtra("doc_may_be_missing", docMayBeMissing)
    }

    fun setDocNumOffline(docNumOffline: String?) {
        putExtra("doc_num_offline", docNumOffline)
    }

    fun setDocOpenedFrom(type: DocOpenSourceType?) {
        putExtra("doc_opened_from", type)
    }

    fun setDst(
        dst: String?
    ) {
        putExtra("dst", dst)
    }

    fun setSearchCriteria(
        criteria: SearchCriteria?
    ) {
        putExtra("ep_search_criteria", criteria)
    }

    fun setFrom(from: String?) {
        putExtra("from", from)
    }

    fun setFromQuickSearch(fromQuickSearch: Boolean) {
        putExtra(
            "from_quick_search", fromQuickSearch
        )
    }

    fun setFromTreeList(fromTreeList: Boolean) {
        putExtra("from_tree_list", fromTreeList)
    }

    fun setPar(par: Int?) {
        putExtra("par", par)
    }

    /**
     * Only a page segment sets par; a null string or a non-page segment leaves any earlier par
     * untouched.
     */
    fun setParFromString(parPosition: String?) {
        if (parPosition != null) {
            val segment = PathSegment(parPosition)
            if (segment.isPage) {
                setPar(segment.pageNumber)
            }
        }
    }

    fun setOpenActualEdition(openActualEdition: Boolean) {
        putExtra(
            "open_actual_edition", openActualEdition
        )
    }

    companion object {
        fun getDocBase(intent: Intent): String? = intent.getStringExtra("doc_base")

        fun getDocNum(intent: Intent): String? = intent.getStringExtra("doc_num")

        /**
         * A missing key yields null, while a stored value of another type fails the cast.
         */
        fun getDocOpenedFrom(intent: Intent) = intent.getSerializableExtra(
            "doc_opened_from"
        ) as DocOpenSourceType?

        fun getSearchCriteria(intent: Intent?) = intent?.getSerializableExtra(
            "ep_search_criteria"
        ) as SearchCriteria?

        fun getPar(intent: Intent?): Int? {
            // -1 doubles as the missing-value default, so an absent par and a stored -1 both come
            // back as null.
            if (intent != null) {
                val par = intent.getIntExtra("par", -1)
                if (par != -1) {
                    return par
                }
            }
            return null
        }
    }
}
