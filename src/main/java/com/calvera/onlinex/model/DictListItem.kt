package com.calvera.onlinex.model

data class DictListItem(val data: BookmarkGroup.SearchCard.Dict, val text: String, val isMostRelevant: Boolean)
