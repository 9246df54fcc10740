/*
 * Hosts the search screen. ConsultantApp starts at Destination.Search.route, with arguments copied
 * from four string intent extras, and Navigation is built with the intent's deep link and a back
 * action that pops the nav stack or finishes. Alongside the UI, a coroutine watches
 * authProblemResolver.stateFlow while the activity is resumed. The first non-null value starts
 * MainActivity in a cleared task and stops the watch.
 */
package com.calvera.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.calvera.app.bindings.online.AuthProblemResolver
import com.calvera.app.main.ui.navigation.ConsultantApp
import com.calvera.app.main.ui.navigation.DeepLink
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.tools.setTransparentSystemBars
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import androidx.navigation.NavHostController

/**
 * Activity for the search
 * Opens a new main activity task when the auth problem resolver reports a problem
 */
class SearchActivity : SearchActivityBase() {
	/**
	 * Read only by the collector that onCreate launches.
	 */
	@Inject
	internal lateinit var authProblemResolver: AuthProblemResolver

	@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setTransparentSystemBars()

		setContent {
			val windowSizeClass = calculateWindowSizeClass(this)
			// getStringExtra returns null for a missing extra, so all four keys are always in the
			// map, some possibly with null values.
			val startDestinationInfo = mapOf(
				"query" to intent.getStringExtra("query"),
				"actual_edition" to intent.getStringExtra("actual_edition"),
				"doc_open_source_type" to intent.getStringExtra("doc_open_source_type"),
				"search_source" to intent.getStringExtra("search_source")
			)
			// Keyed on the activity, so recompositions reuse the same factory lambda instead of
			// building a new one.
			val navigation = remember(this) {
				{ context: Context, navHostController: NavHostController ->
					createNavigation(navHostController, context)
				}
			}
			ConsultantApp(
				windowSizeClass = windowSizeClass,
				startRoute = Destination.Search.route,
				arguments = startDestinationInfo,
				createNavigation = navigation
			)
		}

		// On an auth problem the main activity is opened and the collecting job is cancelled
		lifecycleScope.launch {
			// flowWithLifecycle collects only while the activity is at least RESUMED and restarts
			// collection each time it is resumed again, so a problem reported while paused is
			// handled when the user returns.
			authProblemResolver.stateFlow.flowWithLifecycle(
				lifecycle = lifecycle,
				minActiveState = Lifecycle.State.RESUMED,
			).collectLatest {
				// null means no auth problem; the value itself is not used beyond this check.
				if (it != null) {
					openMainActivity()
					// Stops collecting once MainActivity has been started, so later values do not
					// start it again.
					coroutineContext.job.cancel()
				}
			}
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

	private fun openMainActivity() {
		val intent = Intent(this, MainActivity::class.java).apply {
			// NEW_TASK together with CLEAR_TASK clears the task MainActivity would go into before
			// starting it, so MainActivity becomes that task's root.
			addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
		}
		startActivity(intent)
	}
}
