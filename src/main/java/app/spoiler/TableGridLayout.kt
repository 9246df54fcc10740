/*
 * A GridLayout that places table cells in reading order while respecting row and column spans. The
 * caller adds cells with addCell, calls advanceRow at each row end, and can then call
 * updateGridDimensions to size the grid from the occupied cells. reset clears the cursor and
 * occupancy for reuse. occupancy keeps one sparse map per row of taken columns.
 */
package app.spoiler

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import androidx.gridlayout.widget.GridLayout

class TableGridLayout(context: Context?) : GridLayout(context) {
    var curRow = 0
    var curCol = 0
    private val occupancy = mutableListOf<SparseBooleanArray>()

    fun updateGridDimensions() {
        var maxRows = 0
        var maxCols = 0

        occupancy.forEachIndexed { rowIdx, rowMap ->
            val currentRow = rowIdx + 1
            for (i in 0 until rowMap.size()) {
                val currentCol = rowMap.keyAt(i)
                val isOccupied = rowMap.valueAt(i)
                // Any entry counts. The row count becomes the last row index with an entry plus
                // one, and the column count becomes the highest column key plus one.
                maxRows = maxOf(maxRows, currentRow)
                maxCols = maxOf(maxCols, currentCol + 1)
            }
        }

        rowCount = maxRows
        columnCount = maxCols
    }

    fun reset() {
        curRow = 0
        curCol = 0
        occupancy.clear()
    }

    fun addCell(view: View, lp: LayoutParams, rs: Int, cs: Int) {
        // Rows are created up to the last row this cell spans, so the lookups below never go out
        // of range.
        while (occupancy.size < curRow + rs) {
            occupancy.add(SparseBooleanArray())
        }
        // skip cells already taken by spans from earlier rows
        while (occupancy[curRow].get(curCol, false)) {
            curCol++
        }

        lp.rowSpec = spec(curRow, rs, GridLayout.FILL)
        lp.columnSpec = spec(curCol, cs, GridLayout.FILL)
        addView(view, lp)

        // Marks every covered cell so later cells skip it. For example, rs 2 and cs 3 at row 0,
        // column 1 mark columns 1 to 3 in rows 0 and 1.
        for (r in curRow until curRow + rs) {
            for (c in curCol until curCol + cs) {
                occupancy[r].put(c, true)
            }
        }
    }

    fun advanceRow() {
        curRow++
        curCol = 0
    }
}
