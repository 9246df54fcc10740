/*
 * Enables edge-to-edge drawing with transparent status and navigation bars; SystemBarStyle.auto
 * chooses the icon contrast from the system theme.
 */
package com.calvera.app.main.ui.tools

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

fun ComponentActivity.setTransparentSystemBars() {
    enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.auto(0, 0),
        navigationBarStyle = SystemBarStyle.auto(0, 0),
    )
}
