/*
 * Holds an info list as an ordered list of named groups.
 */
package app.search

public data class InfoList(val groups: List<InfoListGroup>)
