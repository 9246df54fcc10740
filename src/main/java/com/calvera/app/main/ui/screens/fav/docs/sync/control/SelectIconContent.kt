package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.calvera.app.R

@Composable
fun SelectIconContent() {
    // Check icon whose accessibility label names the select action. The tint comes from Color.Unspecified.
    Icon(
        painter = painterResource(R.drawable.ic_check),
        contentDescription = "Выбрать",
        tint = Color.Unspecified
    )
}
