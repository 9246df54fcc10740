/*
 * Holds an optional banner message and an optional external action.
 */
package com.calvera.app.banners.presentation.viewmodel

data class BannerState(val message: BannerDataMessage?, val outerAction: BannerExternalAction?)
