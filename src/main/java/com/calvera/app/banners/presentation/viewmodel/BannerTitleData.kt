/*
 * Title text with its colour; isEmpty ignores colour, checking text.
 */
package com.calvera.app.banners.presentation.viewmodel

data class BannerTitleData(val text: String, val textColor: Int) {
    fun isEmpty(): Boolean {
        return text.isEmpty()
    }
}
