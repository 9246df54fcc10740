/*
 * Shows the document access screen as a full-screen Compose dialog that shares the activity-scoped
 * DocViewModel. onCreateView reads the current document state once, builds the "arg_access"
 * argument from it with docUpdateSchedule, and starts ConsultantApp at the DocAccess route. Back
 * navigation pops the inner nav stack and dismisses the dialog once that stack is empty. Any
 * navigation action is handed to the view model before the dialog closes.
 */
package com.calvera.app.doc.access_denied

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.doc.viewer.DocState
import com.calvera.app.doc.viewer.DocViewModel
import com.calvera.app.main.ui.navigation.ConsultantApp
import com.calvera.app.main.ui.navigation.DeepLink
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.Navigation
import kotlin.collections.mapOf

/**
 * Полноэкранный диалог с экраном доступа к документу.
 */
class AccessDeniedDocumentFragment : BaseAccessDeniedDocumentFragment() {

    /**
     * Scoped to the activity, so actions sent from this dialog reach the same view model instance
     * the host activity holds.
     */
    private val viewModel: DocViewModel by activityViewModels()
    /**
     * Recomputed on every read from the latest state value; null unless that state is a
     * DocStateHolder.
     */
    private val docInfoDao: DocInfoDao?
        get() = viewModel.docInfoState().value.let { if (it is DocState.DocStateHolder) it.docInfoDao else null }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the destruction of the fragment's view lifecycle.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // состояние документа берётся один раз при создании view
        val currentDocInfoDao = docInfoDao
        setContent {
            // The window size class is calculated from the activity, so the layout follows the
            // whole window's size.
            ConsultantApp(
                windowSizeClass = calculateWindowSizeClass(requireActivity()),
                startRoute = Destination.DocAccess.route,
                // The label's "missing" flag is read from the Missing document state.
                arguments = mapOf("arg_access" to viewModel.docUpdateSchedule(viewModel.docInfoState().value is DocState.Missing, currentDocInfoDao)),
                createNavigation = { context, navController ->
                    Navigation(
                        navController = navController,
                        context = context,
                        deepLink = DeepLink.fromIntent(null),
                        popBackStack = { if (!navController.popBackStack()) dismiss() },
                        navByAction = { action ->
                            viewModel.sendAction(action)
                            dismiss()
                        }
                    )
                }
            )
        }
    }

    // стиль полноэкранного диалога
    override fun getTheme(): Int = 2131951953

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Creates the dialog directly with the fragment's theme, so the style from getTheme
        // applies.
        val dialog = Dialog(requireContext(), theme)
        // Drops the title bar so the content fills the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = dialog.window
        // Below API 35 the window is set not to fit system windows, so content can draw behind the
        // system bars; from 35 on this call is skipped.
        if (window != null && Build.VERSION.SDK_INT < 35) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        return dialog
    }

}
