/*
 * Activity extensions that skip fragment work once the state is saved and check whether an
 * activity can still be used.
 */
package com.calvera.app.util

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * The action is dropped and only logged when state is saved; it is never run later.
 */
fun FragmentActivity.runIfStateSaved(action: Runnable) {
    if (!supportFragmentManager.isStateSaved) {
        action.run()
    } else Log.d(
        "DocReader-App",
        "Preventing IllegalStateException Can not perform this action after onSaveInstanceState"
    )
}

/**
 * A null receiver counts as inactive.
 */
fun Activity?.isActive(): Boolean {
    return (this != null && !isFinishing)
}
