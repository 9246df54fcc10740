/*
 * Pairs a group name with the info list items it contains.
 */
package app.search

import com.calvera.onlinex.model.InfoListItem

public data class InfoListGroup(val name: String, val items: List<InfoListItem>)
