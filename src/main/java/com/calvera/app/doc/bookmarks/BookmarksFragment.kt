/*
 * Shows the bookmarks screen as a dialog whose whole view is a Compose tree. onCreateView builds a
 * ComposeView that starts the app's Compose navigation at the bookmark route. It passes document
 * data, read from the activity-scoped DocViewModel, as string route arguments. The navigation
 * callbacks close the dialog: back closes it once the nav stack has nothing left to pop, and an
 * action is forwarded to the view model and then closes it. onCreateDialog builds a title-less
 * dialog with a transparent background in the fragment's theme.
 */
package com.calvera.app.doc.bookmarks

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import com.calvera.app.R
import com.calvera.app.doc.viewer.DocViewModel
import com.calvera.app.main.ui.navigation.ConsultantApp
import com.calvera.app.main.ui.navigation.DeepLink
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.onlinex.model.Action

class BookmarksFragment : BaseBookmarksFragment() {
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        data: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the destruction of the view tree's lifecycle, so the
        // Compose content is released together with the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The window size class is measured from the hosting activity. "top" and "bottom" are
            // the two parts of controlsInfo turned into strings, for example 5 becomes "5", and
            // they stay null when those parts are null.
            ConsultantApp(
                windowSizeClass = calculateWindowSizeClass(requireActivity()),
                startRoute = Destination.Bookmark.route,
                arguments = mapOf(
                    "base" to viewModel.docBase(),
                    "n" to viewModel.docNumberOffline(),
                    "top" to viewModel.controlsInfo.first?.toString(),
                    "bottom" to viewModel.controlsInfo.last?.toString()
                ),
                createNavigation = { context, navController ->
                    val navigation = Navigation(
                        navController = navController,
                        context = context,
                        deepLink = DeepLink.fromIntent(null),
                        popBackStack = fun() {
                            // popBackStack returns false when there is no earlier screen to return
                            // to, so pressing back on the start screen dismisses the whole dialog.
                            if (!navController.popBackStack()) dismiss()
                        },
                        navByAction = fun(action: Action) {
                            // The action goes to the activity-scoped view model, which outlives
                            // this dialog, before the dialog is closed.
                            viewModel.sendAction(action)

                            dismiss()
                        }
                    )

                    navigation
                }
            )
        }
    }

    override fun getTheme() = R.style.BookmarksTheme

    override fun onCreateDialog(data: Bundle?) = Dialog(requireContext(), getTheme()).apply {
        // The window feature must be requested before any content is set, which is why this runs
        // inside the dialog's setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.apply {
            // The transparent window background leaves all visible drawing to the Compose content.
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // Below API 35 this opts the window into drawing behind the system bars, so content
            // extends edge to edge.
            if (Build.VERSION.SDK_INT < 35) WindowCompat.setDecorFitsSystemWindows(this, false)
        }
    }

    /**
     * activityViewModels shares one instance with the activity, and it is resolved lazily on first
     * use in setContent.
     */
    private val viewModel: DocViewModel by activityViewModels()
}
