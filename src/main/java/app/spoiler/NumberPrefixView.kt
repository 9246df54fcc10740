package app.spoiler

import android.widget.TextView
import kotlin.properties.Delegates

/**
 * Text stays unset until parentPrefix is first assigned; prefix "2." with number 3 shows "2.3.".
 */
internal class NumberPrefixView(
    private val numberTextView: TextView,
    prefixNumber: Int,
) : PrefixHolder {
    // shows "<parent prefix><number>." whenever the parent prefix changes
    override var parentPrefix: String by Delegates.observable("") { _, _, newValue ->
        numberTextView.text = "$newValue$prefixNumber."
    }
}
