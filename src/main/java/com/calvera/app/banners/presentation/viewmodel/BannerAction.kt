/*
 * Base type for banner actions, each tagged with a type string.
 */
package com.calvera.app.banners.presentation.viewmodel

sealed class BannerAction(val type: String)
