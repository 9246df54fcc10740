/*
 * Display data for a colored text button, with its click behavior.
 */
package com.calvera.app.banners.presentation.viewmodel

data class BannerFilledButtonData(
    val text: String,
    val textColor: Int,
    val background: Int,
    val needArrow: Boolean,
    val button: BannerButton,
) {
    val isTextEmpty get() = text.isEmpty()
}
