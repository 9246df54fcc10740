package com.calvera.app.doc.viewer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.DocZoneContentDao
import com.calvera.app.daos.DocZoneDao
import com.calvera.app.doc.viewer.kitkat.PositionList
import com.calvera.onlinex.model.DocViewMarginSymbol
import com.calvera.onlinex.model.TextUnit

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

    abstract val lastReadingState: PositionList?

    /**
     * Null when no reading state is available.
     */
    abstract val readingState: MatchListHolder?

    abstract var marginSymbols: List<DocViewMarginSymbol>

    abstract fun setFullscreen(full: Boolean)

    abstract fun seekTo(chunk: Int, offset: Long)

    abstract fun refresh()

    abstract fun loadZone(
        zoneList: DocZoneDao,
        target: ReadingTarget?,
        startTransition: Boolean
    )

    abstract fun openTarget(target: ReadingTarget, needJumpOnPage: Boolean)

    /**
     * Only the target may be null: the zone is then shown from its top.
     */
    abstract suspend fun loadZoneContent(
        zone: DocZoneDao,
        zoneContent: DocZoneContentDao,
        target: ReadingTarget?,
        needJumpOnPage: Boolean
    )

    abstract fun showTarget(target: ReadingTarget, trackInHistory: Boolean)

    abstract fun isPageVisible(page: Int): Boolean

    abstract fun setDocInfo(docInfo: DocInfoDao)

    /** Moves the text down by padding pixels, below the bars over it. */
    abstract fun setHtmlOffset(padding: Int): Boolean

    /** Some of the document is shown. */
    abstract val hasContent: Boolean

    /** Shows the position last asked for again. */
    abstract fun showLastPosition()

    /** The text unit at the reading position (forRead) or the selection near it. */
    abstract suspend fun getBookmark(forRead: Boolean): Result<TextUnit>

    /** The text unit the user selected. */
    abstract suspend fun getSelectionBookmark(): Result<TextUnit>
}
