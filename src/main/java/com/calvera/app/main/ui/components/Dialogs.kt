/*
 * Shared bottom-sheet and dialog composables. Both sheet functions create a sheet state and a
 * coroutine scope and store them on the caller's DialogState. They wire that state's onDismiss to
 * the sheet and show the title in the drag-handle slot. The body goes to a private layout that
 * puts the content above an optional pinned bottom block. The lazy variant leaves scrolling to its
 * content and can move focus once the sheet has settled. The alert dialogs share one padded
 * surface layout with end-aligned buttons, and ModalProgress shows a spinner that the user cannot
 * dismiss.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet as Material3ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.calvera.app.main.ui.tools.dropShadow

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

import retrofit2.HttpException

import app.ui.theme.DialogTextColor
import app.ui.theme.ProgressColor
import app.ui.theme.SheetContainerColor
import app.ui.theme.SurfaceColor

/**
 * Sheet whose content scrolls inside the sheet; dividerIndent is used both as the sheet's
 * container colour and as the pinned block's background.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED")
@Composable
fun ModalBottomSheet(
    modifier: Modifier = Modifier,
    dialogState: DialogState,
    showDivider: Boolean = true,
    dividerIndent: Color = SheetContainerColor,
    title: @Composable () -> Unit,
    header: @Composable (ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // With skipPartiallyExpanded the sheet opens straight to Expanded and has no half-open stop;
    // the remembered state is the same object on every recomposition, so this reassignment keeps
    // DialogState pointing at one state.
    dialogState.sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The scope is tied to this composition and is cancelled when the sheet leaves it.
    dialogState.scope = rememberCoroutineScope()

    // The caller's modifier goes to the body column, not the sheet; the sheet itself only gets
    // status-bar inset padding so it never slides under the status bar.
    Material3ModalBottomSheet(
        onDismissRequest = dialogState.onDismiss,
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
        sheetState = dialogState.sheetState,
        containerColor = dividerIndent,
        dragHandle = { title() },
        content = {
            ModalBottomSheetBody(modifier, showDivider, dividerIndent, header, content)
        }
    )
}

/**
 * Variant for content that scrolls itself, such as a lazy list, so the body adds no
 * verticalScroll.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED")
@Composable
fun LazyModalBottomSheet(
    modifier: Modifier = Modifier,
    dialogState: DialogState,
    showDivider: Boolean = true,
    isHeaderPadded: Boolean = true,
    dividerIndent: Color = SheetContainerColor,
    focusRequester: FocusRequester? = null,
    title: @Composable () -> Unit,
    header: @Composable (ColumnScope.() -> Unit)? = null,
    contentLazy: @Composable () -> Unit
) {
    dialogState.sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    dialogState.scope = rememberCoroutineScope()

    Material3ModalBottomSheet(
        onDismissRequest = dialogState.onDismiss,
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
        sheetState = dialogState.sheetState,
        containerColor = dividerIndent,
        dragHandle = { title() },
        content = {
            ModalBottomSheetLazyBody(modifier, showDivider, isHeaderPadded, dividerIndent, header, contentLazy)
        }
    )

    // Request focus only once the sheet has settled in a visible state.
    LaunchedEffect(focusRequester) {
        // The effect is keyed on focusRequester, so it restarts if a different requester is passed
        // and does nothing when none is given.
        if (focusRequester != null) {
            // While opening, the pair is (Hidden, Expanded) and is skipped; once the animation
            // ends it becomes (Expanded, Expanded), first() returns and collection stops. If the
            // sheet never settles, focus is never requested.
            snapshotFlow { dialogState.sheetState.currentValue to dialogState.sheetState.targetValue }
                .filter { (currentValue, targetValue) ->
                    currentValue != SheetValue.Hidden && targetValue == currentValue
                }
                .first()

            focusRequester.requestFocus()
        }
    }
}

/**
 * Non-lazy body: a 12dp top gap, then the scrollable content, then either the pinned bottom block
 * or a 12dp bottom gap.
 */
@Composable
private fun ModalBottomSheetBody(
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    dividerIndent: Color = SheetContainerColor,
    header: @Composable (ColumnScope.() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier) {
        Spacer(Modifier.height(12.dp))

        // weight's fill flag is showDivider: when true the content column takes all remaining
        // height, pushing the bottom block to the sheet's bottom edge; when false it only takes
        // what its content needs, up to that height.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f, showDivider)
                .verticalScroll(rememberScrollState())
        ) {
            content()

            // Leaves 48dp of trailing space after the content whenever a bottom block is shown.
            if (header != null) {
                Spacer(Modifier.height(48.dp))
            }
        }

        // Pinned bottom block with a thin shadow above it; without it only a bottom gap is left.
        header?.let {
            Box(
                Modifier
                    .fillMaxWidth()
                    .dropShadow(Color(0xFFDFDFDF), 2.dp, offset = DpOffset(0.dp, -1.dp))
                    .background(dividerIndent)
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    it()
                }
            }
        } ?: Spacer(Modifier.height(12.dp))
    }
}

/**
 * Same layout as ModalBottomSheetBody, except the content is not wrapped in a scroll, gets a
 * SurfaceColor background, and the top gap is optional.
 */
@Composable
private fun ModalBottomSheetLazyBody(
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    isHeaderPadded: Boolean = false,
    dividerIndent: Color = SheetContainerColor,
    header: @Composable (ColumnScope.() -> Unit)?,
    content: @Composable () -> Unit
) {
    Column(modifier) {
        // The 12dp top gap appears only when isHeaderPadded is true.
        if (isHeaderPadded) {
            Spacer(Modifier.height(12.dp))
        }

        Column(
            Modifier
                .fillMaxWidth()
                .background(SurfaceColor)
                .weight(1f, showDivider)
        ) {
            content()

            if (header != null) {
                Spacer(Modifier.height(48.dp))
            }
        }

        // Pinned bottom block with a thin shadow above it; without it only a bottom gap is left.
        header?.let {
            Box(
                Modifier
                    .fillMaxWidth()
                    .dropShadow(Color(0xFFDFDFDF), 2.dp, offset = DpOffset(0.dp, -1.dp))
                    .background(dividerIndent)
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    it()
                }
            }
        } ?: Spacer(Modifier.height(12.dp))
    }
}

/**
 * Confirm/cancel dialog; the confirm button calls onConfirm, while both the cancel button and an
 * outside tap or back press call onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED")
@Composable
fun ConfirmationDialog(
    text: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            color = SurfaceColor
        ) {
            // Between the message and the first button the gap is 8 + 24 + 8 = 40dp, since
            // spacedBy adds 8dp on each side of the spacer; the two buttons sit 8dp apart, stacked
            // and aligned to the end edge.
            Column(
                Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(text, color = DialogTextColor, style = MaterialTheme.typography.bodyLarge)

                Spacer(Modifier.height(24.dp))

                DangerousPositiveButton(Modifier.align(Alignment.End), onConfirm) {
                    Text(confirmText)
                }

                SecondaryButton(Modifier.align(Alignment.End), onDismiss) {
                    Text("Отмена")
                }
            }
        }
    }
}

/**
 * Error dialog with a bold title and a single OK button; the button and any dismiss request both
 * call onDismiss. Title to text is 8 + 8 + 8 = 24dp, and text to button is 40dp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED")
@Composable
fun ErrorAlertDialog(
    title: String,
    text: String,
    onDismiss: () -> Unit
) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            color = SurfaceColor
        ) {
            Column(
                Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    title,
                    color = DialogTextColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge
                )

                Spacer(Modifier.height(8.dp))

                Text(text, color = DialogTextColor, style = MaterialTheme.typography.bodyLarge)

                Spacer(Modifier.height(24.dp))

                SecondaryButton(Modifier.align(Alignment.End), onDismiss) {
                    Text("OK")
                }
            }
        }
    }
}

/**
 * Overload that shows the message chosen by errorText for the exception instead of a
 * caller-supplied text.
 */
@Suppress("UNUSED")
@Composable
fun ErrorAlertDialog(
    title: String,
    exception: Throwable,
    onDismiss: () -> Unit
) {
    ErrorAlertDialog(title, errorText(exception), onDismiss)
}

/**
 * A retrofit2 HttpException, meaning the server answered with an error status, maps to a generic
 * try-again message; any other Throwable, for example an IOException, maps to a connection-check
 * message.
 */
@Suppress("UNUSED")
@Composable
fun errorText(exception: Throwable): String {
    return if (exception is HttpException) "Что-то пошло не так. Пожалуйста, попробуйте позже." else "Проверьте подключение к интернету."
}

/**
 * Blocking spinner dialog: onDismissRequest is empty and both dismissal properties are off, so
 * only the caller removing it from composition hides it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED")
@Composable
fun ModalProgress(
    progressColor: Color = ProgressColor
) {
    // The dialog cannot be dismissed by the user.
    BasicAlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // The transparent surface leaves only the spinner visible over the dialog scrim.
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            color = Color.Transparent
        ) {
            CircularProgressIndicator(color = progressColor)
        }
    }
}
