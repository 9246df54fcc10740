/*
 * Pairs an optional banner bitmap with an optional button; both nullable.
 */
package com.calvera.app.banners.presentation.viewmodel

import android.graphics.Bitmap

data class BannerImageData(val img: Bitmap?, val button: BannerButton?)
