package app.search

/**
 * Items are typed Any, so readers must check each element's type.
 */
public data class InfoListGroup(val name: String, val items: List<Any>)
