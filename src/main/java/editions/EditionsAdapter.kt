/*
 * Lists a document's editions in a ListView, one row per EditionItemDao, and marks one row as
 * selected. The constructor copies the given list into the adapter in order and records the index
 * of the first item whose nd equals currentDocNum. getView then numbers each row by counting down
 * from the total, styles it by its type code and highlights the recorded row. Callers read
 * getSelectedPosition to know which row to scroll to.
 */
package editions

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvera.app.R
import com.calvera.app.daos.EditionItemDao

/**
 * The layout id passed to ArrayAdapter is 0 because getView inflates editions_item itself and
 * never relies on the superclass to build rows.
 */
class EditionsAdapter(context: Context, editions: MutableList<EditionItemDao>, currentDocNum: String)
    : ArrayAdapter<EditionItemDao>(context, 0) {

    /**
     * Stays 0 when no edition matches currentDocNum, so the first row is highlighted in that case.
     */
    private var selectedPosition = 0
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        var selected = false
        // Only the first match counts: the selected flag stops a later item with the same nd from
        // moving the selection.
        for ((idx, c) in editions.withIndex()) {
            add(c)
            if (!selected && currentDocNum == c.nd) {
                selectedPosition = idx
                selected = true
            }
        }
    }

    fun getSelectedPosition(): Int = selectedPosition

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row keeps its old text, visibility and background, so the code below sets
        // each of them again.
        val view = convertView ?: inflater.inflate(R.layout.editions_item, parent, false)
        getItem(position)?.let { citation ->
            val textView = view.findViewById<TextView>(R.id.editions_item_editionsText)!!
            val redactionDateTextView = view.findViewById<TextView>(R.id.editions_item_redactionDate)!!

            // An empty or null redDate hides the date view entirely rather than leaving a blank
            // line.
            if (!TextUtils.isEmpty(citation.redDate)) {
                redactionDateTextView.text = citation.redDate
                redactionDateTextView.visibility = View.VISIBLE
            } else {
                redactionDateTextView.visibility = View.GONE
            }

            context.apply {
                // Rows are numbered from the end: with 5 editions, position 0 shows 5 and position
                // 4 shows 1.
                val editionsNumber = (count - position).toString()
                val editionTypeIcon = view.findViewById<ImageView>(R.id.editions_item_editionType)!!
                textView.text = getString(R.string.Edition_description_format, editionsNumber, citation.edDate)
                // The type code picks the icon, the text colour and a suffix string appended after
                // the formatted description set just above.
                when (citation.type) {
                    "d" -> {
                        editionTypeIcon.setImageResource(R.drawable.ic_sml_edition_up)
                        textView.setTextColor(ContextCompat.getColor(this, R.color.lightGreen))
                        textView.append(getString(R.string.Edition_isExpired))
                    }
                    "d1" -> {
                        editionTypeIcon.setImageResource(R.drawable.ic_sml_edition_down)
                        textView.setTextColor(ContextCompat.getColor(this, R.color.red))
                        textView.append(getString(R.string.Edition_isUserEdition))
                    }
                    "n" -> {
                        editionTypeIcon.setImageResource(R.drawable.ic_sml_edition_down)
                        textView.setTextColor(ContextCompat.getColor(this, R.color.red))
                        textView.append(getString(R.string.Edition_isNew))
                    }
                    "v1" -> {
                        editionTypeIcon.setImageResource(R.drawable.ic_sml_edition_down)
                        textView.setTextColor(ContextCompat.getColor(this, R.color.red))
                        textView.append(getString(R.string.Edition_isOutdated))
                    }
                    "v" -> {
                        editionTypeIcon.setImageResource(R.drawable.ic_sml_edition)
                        textView.setTextColor(ContextCompat.getColor(this, R.color.grey))
                        textView.append(getString(R.string.Edition_isOld))
                    }
                }
            }
        }

        // The background is cleared on unselected rows because a recycled view may have been the
        // highlighted one.
        if (selectedPosition == position) {
            view.setBackgroundResource(R.color.list_item_preferable_bg)
        } else {
            view.background = null
        }
        return view
    }
}
