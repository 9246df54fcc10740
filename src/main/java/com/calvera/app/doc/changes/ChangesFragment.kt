/*
 * Shows a document's control changes in a full-screen dialog fragment that hosts a Compose bottom
 * sheet. The fragment reads the changes from the activity-scoped DocViewModel. NotEmpty draws a
 * coloured banner with the message, then ChangesColumn lists the changes. Tapping a row sends that
 * change back through the view model's sendControlChange. The sheet's DialogState is built with
 * the fragment's dismissAllowingStateLoss, and onCreateDialog gives the window a transparent,
 * titleless frame so only the sheet is drawn.
 */
package com.calvera.app.doc.changes

import android.app.Dialog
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
import com.calvera.app.doc.viewer.DocViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.ModalBottomSheet
import com.calvera.app.main.ui.components.NegativeButton
import com.calvera.onlinex.model.ControlChanges
import app.ui.theme.AppColors
import app.ui.theme.LightGray
import app.ui.theme.SearchFieldTextStyle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NotEmpty(
    controlChanges: ControlChanges?,
    onDismiss: () -> Unit,
    listener: (ControlChanges.Change) -> Unit
) {
    // remember keeps one DialogState for the life of this composition, so the sheet and the close
    // button use the same instance; because remember has no keys, the onDismiss passed on the
    // first composition is the one kept.
    val state = remember { DialogState(onDismiss) }

    ModalBottomSheet(
        dialogState = state,
        title = {
            CenterAlignedTopAppBar(
                title = controlChanges?.title ?: "",
                {},
                backgroundColor = LightGray
            )
        },
        header = {
            NegativeButton(
                onClick = {
                    state.dismiss()
                }
            ) {
                // Label of the close button, which dismisses through the shared state rather than
                // calling onDismiss directly.
                Text("Закрыть")
            }
        }
    ) {
        // When controlChanges is null, the sheet shows only an empty title and the close button,
        // with no banner and no list.
        controlChanges?.let {
            Box(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                )
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            if (it.isCritical) Color(0xFFFEF0F0) else Color(AppColors.getCornsilk().toULong()),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(
                            horizontal = 16.dp,
                            vertical = 12.dp
                        ),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(
                            when(it.isCritical) {
                                true -> R.drawable.danger
                                false -> R.drawable.warning
                            }
                        ),
                        contentDescription = null,
                        tint = Color.Black
                    )
                    Text(
                        text = it.message,
                        color = Color(AppColors.getBlack().toULong()),
                        style = SearchFieldTextStyle
                    )
                }
            }
            // The list sits below the banner in the same sheet content and forwards taps through
            // the listener unchanged.
            ChangesColumn(it.changes, listener)
        }
    }
}

@Composable
private fun ChangesColumn(changes:List<ControlChanges.Change>, listener: (ControlChanges.Change) -> Unit) {
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For three changes, indices 1 and 2 pass the check below, so two dividers are drawn and
        // none above the first row; an empty list draws nothing.
        changes.forEachIndexed{ index, change ->
            // Divider between consecutive changes
            if (index > changes.indices.first) {
                Spacer(Modifier.height(8.dp))
                Divider(thickness = Dp.Hairline, color = Color(0xFFE0E0E0))
                Spacer(Modifier.height(8.dp))
            }
            // The whole row is the tap target, so a tap on the icon, text or arrow passes the same
            // change to the listener.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        listener(change)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This when is used as a value and has no else branch, so it compiles only while
                // the four listed Change types cover every case; review changes get a check mark
                // and the other three share one icon.
                Icon(
                    painter = painterResource(
                        when (change) {
                            is ControlChanges.Change.ChangeReview -> R.drawable.check
                            is ControlChanges.Change.ChangeDocuments, is ControlChanges.Change.ChangeEdition, is ControlChanges.Change.ChangeHelp -> R.drawable.arrow_right_circle
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    ),
                    tint = Color.Black
                )
                // weight(1f) gives the text all width left after both icons, which keeps the
                // trailing arrow at the row's end and lets long text wrap.
                Text(
                    text = change.text,
                    color = Color(AppColors.getBlack().toULong()),
                    style = SearchFieldTextStyle,
                    modifier = Modifier
                        .padding(
                            top = 12.dp,
                            bottom = 12.dp
                        )
                        .weight(1f)
                )
                Icon(
                    painter = painterResource(R.drawable.arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = 8.dp,
                        top = 12.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    ),
                    tint = Color.Black
                )
            }
        }
    }
}

/**
 * Changes of a monitored document, opened by the viewer on Event.ControlChangesDetected. A tap on a
 * change hands its action to the activity's view model.
 */
class ChangesFragment : BaseChangesFragment() {

    /**
     * activityViewModels returns the activity's DocViewModel instance, so this sheet reads and
     * sends changes through the same model the viewer uses.
     */
    private val viewModel: DocViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle is destroyed, which ties it
        // to the fragment's view and not to the dialog's first detach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The no-argument collectAsState exists only for StateFlow, so the flow's current
            // value is shown at once and each new value recomposes the sheet.
            val controlChanges by viewModel.controlChangesFlow().collectAsState()
            // dismissAllowingStateLoss lets the sheet close even after the fragment's state has
            // been saved, where a plain dismiss would throw.
            NotEmpty(controlChanges, ::dismissAllowingStateLoss, viewModel::sendControlChange)
        }
    }

    // The transparent full-screen style of the other sheet dialogs.
    override fun getTheme(): Int = R.style.Theme_App_FullScreenDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), theme).apply {
            // No title bar, so the Compose sheet takes the whole window.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.let {
                // A transparent window background leaves only the sheet's own surface visible over
                // the content beneath.
                it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    // Below API 35, this lets the dialog's content draw behind the system bars.
                    WindowCompat.setDecorFitsSystemWindows(it, false)
                }
            }
        }
}
