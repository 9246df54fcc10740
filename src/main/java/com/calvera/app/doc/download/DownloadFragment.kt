/*
 * Shows a download screen as a full-screen dialog whose whole content is a Compose tree started at
 * Destination.Download.route. onCreateDialog builds the title-less dialog with the fullscreen
 * theme. onCreateView returns a ComposeView hosting ConsultantApp and passes the fragment's "url"
 * argument on as "arg_url". The Navigation callbacks lead back to the dialog: going back pops the
 * nav stack and dismisses the dialog once nothing is left, and an action is handed to the
 * activity-scoped DocViewModel before the dialog is dismissed.
 */
package com.calvera.app.doc.download

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.remember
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

class DownloadFragment : DownloadFragmentBase() {

    /**
     * The dialog built in onCreateDialog reads this value through the theme property, so the
     * dialog itself takes the fullscreen style.
     */
    override fun getTheme(): Int = R.style.Theme_FullscreenDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), theme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            window?.let {
                // Below VANILLA_ICE_CREAM the window is told not to fit system windows, so its
                // content can draw behind the system bars. On that level and above the call is
                // skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    WindowCompat.setDecorFitsSystemWindows(it, false)
                }
            }
        }
    }

    /**
     * activityViewModels shares the instance with the host activity, so an action sent from
     * navByAction is still held by the activity's DocViewModel after this dialog is dismissed.
     */
    private val docViewModel: DocViewModel by activityViewModels()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the destruction of the view tree's lifecycle, so the
        // Compose content lives exactly as long as the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            // The Navigation factory is remembered with the fragment as its key, so recompositions
            // reuse the same lambda. navByAction forwards the action first and dismisses second,
            // so the ViewModel has the action before the dialog closes.
            ConsultantApp(
                windowSizeClass = calculateWindowSizeClass(requireActivity()),
                startRoute = Destination.Download.route,
                arguments = mapOf("arg_url" to arguments?.getString("url")),
                createNavigation = remember(this@DownloadFragment) {
                    { context, navController ->
                        Navigation(
                            navController = navController,
                            context = context,
                            deepLink = DeepLink.fromIntent(null),
                            popBackStack = {
                                // close the dialog once the nav controller can no longer go back
                                if(!navController.popBackStack()) {
                                    dismiss()
                                }
                            },
                            navByAction = {
                                docViewModel.sendAction(it)
                                dismiss()
                            }
                        )
                    }
                }
            )
        }
    }
}
