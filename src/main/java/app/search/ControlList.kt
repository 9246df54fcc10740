package app.search

/** The monitored documents and fragments as the control screen lists them. */
data class ControlList(val items: List<ControlListItem>)
