/*
 * Shows the query screen as a full Compose app inside a dialog fragment that shares the
 * activity-scoped DocViewModel with the document viewer. The screen starts at the Query route,
 * prefilled with the view model's current search phrase. Navigation callbacks feed results back.
 * Leaving the first screen hands the edited query to the view model, and choosing an action sends
 * that action there; both paths then dismiss the dialog.
 */
package com.calvera.app.doc.query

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
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavHostController
import com.calvera.app.R
import com.calvera.app.doc.viewer.DocViewModel
import com.calvera.app.main.ui.navigation.DeepLink
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.navigation.ConsultantApp
import com.calvera.onlinex.model.Action

class QueryFragment : QueryFragmentBase() {
    private val viewModel: DocViewModel by activityViewModels()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        // Keeps the composition alive until the fragment's view lifecycle is destroyed, rather
        // than disposing it on every detach.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            val windowSizeClass: WindowSizeClass = calculateWindowSizeClass(requireActivity())
            ConsultantApp(
                windowSizeClass,
                startRoute = Destination.Query.route,
                arguments = mapOf(
                    "mode" to "TextF7",
                    "query" to viewModel.searchPhrase()
                ),
                createNavigation = { context, navHostController -> buildNavigation(this, context, navHostController) }
            )
        }
        return view
    }

    /**
     * The dialog built in onCreateDialog reads this back through the theme property.
     */
    override fun getTheme(): Int = R.style.My_Theme_DialogWhenLarge

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        Dialog(requireContext(), theme).apply {
            // Requested before any content is set, because window features must be.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // make dialog background transparent
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // before Android 15 the content is laid out behind the system bars explicitly
            @Suppress("DEPRECATION", "KotlinRedundantDiagnosticSuppress")
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                window?.let {
                    WindowCompat.setDecorFitsSystemWindows(it, false)
                }
            }

        }

    private fun buildNavigation(
        fragment: QueryFragment,
        context: Context,
        navHostController: NavHostController
    ): Navigation {
        val link = DeepLink.fromIntent(null)
        return Navigation(
            navHostController,
            context,
            link,
            popBackStack = { onNavigate(navHostController, fragment) },
            navByAction = { onAction(fragment, it) }
        )
    }

    private fun onNavigate(
        navHostController: NavHostController,
        fragment: QueryFragment
    ) {
        // Read before navigateUp, because popping would change which back stack entry is current.
        // It is null if the screen stored no query.
        val query =
            navHostController.currentBackStackEntry?.savedStateHandle?.get<String>("query")
        // navigateUp returns false when no destination is left to go back to inside this graph.
        // Only in that case is the query handed over and the dialog closed.
        if (!navHostController.navigateUp()) {
            fragment.viewModel.updateSearchText(query)
            fragment.dismiss()
        }
    }

    private fun onAction(
        fragment: QueryFragment,
        action: Action
    ) {
        // Forwards the chosen action to the shared view model, then closes the dialog.
        fragment.viewModel.sendAction(action)
        fragment.dismiss()
    }
}
