/*
 * Shows and dismisses AlertDialogFragment dialogs by numeric id for one activity, and holds back
 * any show request made while the activity is paused. A lifecycle observer sets the paused flag
 * and, on resume, replays held requests through the same show methods. All fragment work is posted
 * to the UI thread. The queue keeps at most one entry per id, with an optional Bundle.
 */
package com.calvera.app.core

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.calvera.app.util.runIfStateSaved

/**
 * Display dialogs around Android activity state
 */
class DialogManager(private val activity: FragmentActivity) {
    /**
     * Starts false, so requests made before the first pause show at once.
     */
    private var paused = false

    // Store pending dialogs along with optional data where key = id
    private val pendingDialogs = SparseArray<Bundle?>()

    init {
        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // Cleared before replaying, otherwise each replayed request would be
                        // queued again.
                        paused = false
                        showPendingDialogs()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        paused = true
                    }

                    else -> {}
                }
            }
        )
    }

    // Show dialogs while pending queue is not empty
    fun showPendingDialogs() {
        // Each entry is removed before it is shown, so the loop ends once every queued id is
        // replayed; SparseArray keys come out in ascending order, so ids 3 and 1 replay as 1 then
        // 3.
        while (pendingDialogs.size() > 0) {
            val id = pendingDialogs.keyAt(0)
            val data = pendingDialogs[id]
            Log.d(TAG, "Pending dialog: id=$id data=[$data]")
            pendingDialogs.remove(id)
            // A null value marks a request queued without data.
            if (data == null) showDialog(id) else showDialogWithData(id, data)
        }
    }

    private fun dismissFragmentByTag(tag: String?) {
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
        // Any other fragment found under the tag is left in place.
        if (fragment is AlertDialogFragment) {
            fragment.dismiss()
        }
    }

    private fun hideDialogFragment(id: Int) {
        dismissFragmentByTag(AlertDialogFragment.tagForId(id))
    }

    // Dismiss dialog only from the UI thread, as it uses fragment manager
    fun dismissDialog(id: Int) {
        activity.runOnUiThread {
            try {
                hideDialogFragment(id)
                // Also drops a queued request, so a dialog dismissed while paused does not appear
                // on resume.
                pendingDialogs.delete(id)
            } catch (_: RuntimeException) {
                Log.e(TAG, "Removing dialog that is not shown")
            }
        }
    }

    // Show dialog without showing immediately if activity is paused
    fun showDialog(id: Int) {
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            if (!paused) {
                activity.runIfStateSaved {
                    addDialogFragment(id)
                    // Running the transaction now lets a following dismissDialog find the fragment
                    // by its tag.
                    activity.supportFragmentManager.executePendingTransactions()
                }
            } else {
                Log.d(TAG, "Dialog id=$id is pending")
                // Replaces any earlier pending request for the same id, including its data.
                pendingDialogs.put(id, null)
            }
        }
    }

    // Show dialog with data Bundle without showing immediately if activity is paused
    fun showDialogWithData(id: Int, data: Bundle) {
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            if (!paused) {
                activity.runIfStateSaved {
                    addDialogFragmentWithData(id, data)
                    activity.supportFragmentManager.executePendingTransactions()
                }
            } else {
                Log.d(TAG, "Dialog id=$id data=[$data] is pending")
                // The Bundle is kept and passed back to showDialogWithData on replay.
                pendingDialogs.put(id, data)
            }
        }
    }

    // Show specific dialog
    private fun addDialogFragment(id: Int) {
        val fragment = AlertDialogFragment.newInstance(id)
        // dismissDialog looks the dialog up by this same tag, so both must come from tagForId.
        fragment.show(activity.supportFragmentManager, AlertDialogFragment.tagForId(id))
    }

    // Show specific dialog with data Bundle
    private fun addDialogFragmentWithData(id: Int, data: Bundle) {
        val fragment = AlertDialogFragment.newInstance(id, data)
        fragment.show(activity.supportFragmentManager, AlertDialogFragment.tagForId(id))
    }

    companion object {
        private const val TAG = "DialogManager"
    }
}
