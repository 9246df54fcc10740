/*
 * Draws BottomTabBar with Tab.Fav passed as its tab argument.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.Tab

@Composable
fun TabContent() {
    BottomTabBar(Tab.Fav)
}
