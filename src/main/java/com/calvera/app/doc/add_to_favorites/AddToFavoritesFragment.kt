/*
 * Shows the add-to-favorites flow as a full-screen dialog with no title bar, whose content is
 * built with Compose. The view model is shared with the host activity, so the dialog reads the
 * favorites info and form state from it and passes user actions straight back to its methods.
 * While the info flow holds null, an empty screen is drawn. Once it holds a value, the form is
 * shown with its callbacks wired to the view model.
 */
package com.calvera.app.doc.add_to_favorites

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import com.calvera.app.R
import com.calvera.app.doc.viewer.AddToFavoritesInfo
import com.calvera.app.doc.viewer.DocViewModel
import app.ui.theme.AppTheme

class AddToFavoritesFragment : BaseAddToFavoritesFragment() {

    /**
     * Scoped to the activity, so this dialog uses the same instance and state as the screen that
     * opened it.
     */
    private val viewModel: DocViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view rather than to the window being detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme {
                    val addToFavoritesInfo by viewModel.stateFlowAddToFavoritesInfo.collectAsState()
                    val formState by viewModel.favoritesFormState().collectAsState()
                    val info: AddToFavoritesInfo? = addToFavoritesInfo
                    if (info == null) {
                        Empty()
                    } else {
                        // The arguments are positional. The name callback takes (id, name) and
                        // reorders them to call updateFavoriteName(name, id).
                        NotEmpty(
                            ::dismissAllowingStateLoss,
                            info,
                            formState,
                            viewModel::addBookmark,
                            viewModel::addToControl,
                            viewModel::addToFolder,
                            viewModel::willPromptControlType,
                            { id, name -> viewModel.updateFavoriteName(name, id) },
                            viewModel::setWholeDocFlag,
                            viewModel::setFavoritesLabel,
                            viewModel::setFavoritesComment
                        )
                    }
                }
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.Theme_App_FullScreenDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), theme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background leaves only the composed content visible.
            window?.let { w ->
                w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Below API 35 the window has to opt in to drawing behind the system bars
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    WindowCompat.setDecorFitsSystemWindows(w, false)
                }
            }
        }
    }
}
