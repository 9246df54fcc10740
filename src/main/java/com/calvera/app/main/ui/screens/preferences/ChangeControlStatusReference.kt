/*
 * Lets a no-argument function value trigger the view model's control status change each time it is
 * invoked.
 */
package com.calvera.app.main.ui.screens.preferences

/**
 * Bound reference to [PreferencesScreenViewModel.changeControlStatus].
 */
internal class ChangeControlStatusReference(
   private val receiver: PreferencesScreenViewModel,
) : () -> Unit {
   override fun invoke() {
      receiver.changeControlStatus()
   }
}
