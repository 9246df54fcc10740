package com.calvera.app.main.ui.screens.social

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import com.calvera.app.main.ui.components.MediumTopAppBar

/**
 * The social screen's top bar: the medium bar with the back button, as on the about screen.
 */
object SocialBars {
    @OptIn(ExperimentalMaterial3Api::class)
    fun stubBar(): @Composable () -> Unit = {
        MediumTopAppBar(title = stringResource(R.string.social_screen_title))
    }
}
