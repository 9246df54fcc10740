/*
 * Centres one column in all the available space; isExpanded chooses both the column's shape and
 * whether the content slot stretches. Content and buttons are stacked 16dp apart, and the buttons
 * slot is centred horizontally across the column's width.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.White

/**
 * Frame of the sign-in screens: content on top taking the free height, buttons at the bottom. On
 * an expanded window the frame is a centred white card of limited width, otherwise it fills the
 * screen.
 */
@Composable
fun AuthLayout(
    isExpanded: Boolean,
    content: @Composable () -> Unit,
    buttons: @Composable () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = if (isExpanded) {
                // Padding before the background leaves a 24dp transparent margin above and below
                // the card; the padding after it insets the content 24dp inside the white rounded
                // area.
                Modifier
                    .widthIn(max = 480.dp)
                    .padding(vertical = 24.dp)
                    .background(White, RoundedCornerShape(16.dp))
                    .padding(24.dp)
            } else {
                Modifier
                    .fillMaxSize()
                    .background(White)
                    .padding(horizontal = 16.dp, vertical = 24.dp)
            },
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // In the full-screen case weight(1f) gives the content all the height the buttons
            // leave, pinning the buttons to the bottom; the card wraps its content, so its buttons
            // follow straight after.
            Box(
                modifier = if (isExpanded) Modifier.fillMaxWidth() else Modifier.fillMaxWidth().weight(1f)
            ) {
                content()
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                buttons()
            }
        }
    }
}
