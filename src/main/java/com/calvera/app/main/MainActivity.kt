/*
 * Hosts the app's main Compose screen. After making the system bars transparent, it sets content
 * that computes the window size class and passes ConsultantApp a fixed argument map plus a factory
 * that builds a Navigation from a NavHostController and Context. That Navigation takes its deep
 * link from the activity's intent, and its back action pops the nav back stack or finishes the
 * activity when nothing is left to pop.
 */
package com.calvera.app.main

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.remember
import com.calvera.app.main.ui.navigation.ConsultantApp
import com.calvera.app.main.ui.navigation.DeepLink
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.tools.setTransparentSystemBars
import androidx.navigation.NavHostController

class MainActivity : MainActivityBase() {
	@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setTransparentSystemBars()

		setContent {
			val windowSizeClass = calculateWindowSizeClass(this)
			// Only the query argument is supplied here, unlike the search activities, which fill
			// their arguments from intent extras.
			val startDestinationInfo = mapOf("query" to "")
			// Keyed on the activity, so recompositions reuse the same factory lambda.
			val navigation = remember(this) {
				{ context: Context, navHostController: NavHostController ->
					createNavigation(navHostController, context)
				}
			}
			ConsultantApp(
				windowSizeClass = windowSizeClass,
				arguments = startDestinationInfo,
				createNavigation = navigation
			)
		}
	}

	/**
	 * Creates navigation, using the deep link from the intent
	 */
	private fun createNavigation(
		navController: NavHostController,
		context: Context
	): Navigation = Navigation(
		navController = navController,
		context = context,
		deepLink = DeepLink.fromIntent(intent),
		popBackStack = { handleBack(navController) }
	)

	private fun handleBack(navController: NavHostController) {
		// When popBackStack() returns false, back closes this activity.
		if (!navController.popBackStack()) {
			finish()
		}
	}
}
