/*
 * Sends analytics events for the home-page textbooks card and returns one fixed action that opens
 * a set document in a blank target.
 */
package com.calvera.app.main.ui.screens.main

import androidx.lifecycle.ViewModel

import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.stat.flurry.HomePageEvents

class HomeTextbooksViewModel : ViewModel() {
	fun openTextbooks(): Action {
		HomePageEvents.trackCardTitleClick("Учебники")
		HomePageEvents.trackTutorials()
		return action
	}

	/**
	 * Unlike openTextbooks, this logs only the tutorials event, but both return the same shared
	 * action.
	 */
	fun trackTextbooksAction(): Action {
		HomePageEvents.trackTutorials()
		return action
	}

	companion object {
		val action = Action.ActionData(
			base = "CMB",
			docNum = "17330",
			target = Target.Blank,
			position = Position.Unknown
		)
	}
}
