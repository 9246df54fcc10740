package stats

import com.calvera.app.util.logEvent

/**
 * Reports which search card fields a search used: their names, each followed by ",Used", and the
 * count the caller made of them.
 */
fun reportSearchCardFields(usedFields: String, count: Int) {
    logEvent("search_card_fields", "fields" to usedFields, "count" to count.toString())
}
