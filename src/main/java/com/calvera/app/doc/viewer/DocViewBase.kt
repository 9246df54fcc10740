package com.calvera.app.doc.viewer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.DocZoneContentDao
import com.calvera.app.daos.DocZoneDao
import com.calvera.app.doc.viewer.kitkat.PositionList
import com.calvera.onlinex.model.DocViewMarginSymbol

/**
 * Concrete viewers supply all rendering. Suspend members must be called from a coroutine.
 */
abstract class DocViewBase(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Must be assigned before first use. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller : DocViewPresenter

    abstract suspend fun prepareContent()

    abstract fun isReady(): Boolean

    abstract suspend fun updateSelection(formatChanged: Boolean)

    abstract val lastReadingState: PositionList

    /**
     * Null when no reading state is available, unlike lastReadingState, which is never null.
     */
    abstract val readingState: MatchListHolder?

    abstract suspend fun restoreState()

    abstract var marginSymbols: List<DocViewMarginSymbol>

    abstract fun setFullscreen(full: Boolean)

    abstract fun isAtEnd(): Boolean

    abstract fun reset()

    abstract fun seekTo(chunk: Int, offset: Long)

    abstract fun refresh()

    abstract fun loadZone(
        zoneList: DocZoneDao?,
        target: ReadingTarget,
        startTransition: Boolean
    )

    abstract fun openTarget(target: ReadingTarget?, needJumpOnPage: Boolean)

    /**
     * Zone, content and target are all nullable, so implementations must handle each being null.
     */
    abstract suspend fun loadZoneContent(
        zone: DocZoneDao?,
        zoneContent: DocZoneContentDao?,
        target: ReadingTarget?,
        needJumpOnPage: Boolean
    )

    abstract suspend fun jumpToPage(page: Int)

    abstract fun showTarget(target: ReadingTarget?, trackInHistory: Boolean)

    abstract fun isPageVisible(page: Int): Boolean

    abstract fun setDocInfo(docInfo: DocInfoDao?)
}
