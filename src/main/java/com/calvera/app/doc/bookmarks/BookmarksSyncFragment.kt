/*
 * Shows the bookmark sync screen as a Compose navigation app inside a title-less dialog with a
 * transparent background. The app starts at the bookmark sync route and takes the document base,
 * offline number and both ends of the controls info as string arguments. Back navigation pops the
 * inner nav stack and dismisses the dialog once nothing is left to pop. A chosen action goes to
 * the activity-scoped DocViewModel, and then the dialog closes.
 */
package com.calvera.app.doc.bookmarks

import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.calvera.app.doc.viewer.DocViewModel
import com.calvera.app.main.ui.navigation.ConsultantApp
import com.calvera.app.main.ui.navigation.DeepLink
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.onlinex.model.Action
import androidx.navigation.NavHostController
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass

internal class BookmarksSyncFragment : BaseBookmarksSyncFragment() {

    /**
     * Scoped to the activity, so sendAction reaches the same DocViewModel instance the host
     * activity holds, and that instance outlives this dialog.
     */
    private val viewModel: DocViewModel by activityViewModels()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed rather than when the view detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The argument keys match those BookmarksSheetViewModel reads from its
                // SavedStateHandle; top and bottom are null when controlsInfo has no first or last
                // value. The navigation factory is remembered with this fragment as its key, so
                // recompositions reuse it instead of building a new one.
                ConsultantApp(
                    windowSizeClass = calculateWindowSizeClass(requireActivity()),
                    startRoute = Destination.BookmarkSync.route,
                    arguments = mapOf(
                        "base" to viewModel.docBase(),
                        "n" to viewModel.docNumberOffline(),
                        "top" to viewModel.controlsInfo.first?.toString(),
                        "bottom" to viewModel.controlsInfo.last?.toString(),
                    ),
                    createNavigation = remember(this@BookmarksSyncFragment) {
                        { context: Context, navController: NavHostController ->
                            Navigation(
                                navController,
                                context,
                                DeepLink.fromIntent(null),
                                popBackStack = {
                                    // Close the dialog once there is nothing left to go back to
                                    if (!navController.popBackStack()) {
                                        // popBackStack returns false when the inner stack has
                                        // nothing to pop, which is when the dialog itself should
                                        // go away.
                                        dismiss()
                                    }
                                },
                                navByAction = { action: Action ->
                                    // Hand the action over to the shared view model
                                    viewModel.sendAction(action)
                                    dismiss()
                                }
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns a fixed style resource id, which onCreateDialog reads back through the theme
     * property.
     */
    override fun getTheme(): Int = 2131951953

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), theme)
        // Must run before the dialog gets its content, or the request throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            // The transparent window background lets the Compose content alone decide what is
            // drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Only older API levels get the explicit edge-to-edge call; on newer ones the window
            // keeps its default.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Let the content draw behind the system bars
                WindowCompat.setDecorFitsSystemWindows(
                    this,
                    false
                )
            }
        }
        return dialog
    }
}
