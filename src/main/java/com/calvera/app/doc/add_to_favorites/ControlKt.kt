/*
 * Compose screens and bottom sheets for putting a document, or a fragment of it, on control. The
 * caller owns the chosen control type and the replace flag and passes them in together with change
 * callbacks. Each selection goes out through onControlTypeChanged or onForceReplaceChanged and
 * comes back as a new argument on the next recomposition. AddToControlPromptControlType and
 * AddToControlPromptReplace wrap the prompt bodies in a ModalBottomSheet whose header holds a
 * confirm button and a cancel button that dismisses through DialogState. Both prompt bodies also
 * push a default value back to the caller through a LaunchedEffect.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.ModalBottomSheet
import com.calvera.app.main.ui.components.NegativeButton
import com.calvera.app.main.ui.components.PrimaryPositiveButton
import com.calvera.app.main.ui.components.Radio
import com.calvera.app.main.ui.components.ToggleableText
import com.calvera.app.main.ui.tools.clickableIf
import com.calvera.onlinex.model.DocViewInfoForControl
import app.search.ControlResult
import app.ui.theme.AppColors
import app.ui.theme.SearchFieldTextStyle
import app.ui.theme.black
import app.ui.theme.Smoke

/**
 * Inline form of the control-type question: it shows PromptControlType only when promptControlType
 * is non-null, and otherwise emits nothing.
 */
@Composable
fun AddToControlParams(
    controlType: DocViewInfoForControl.ControlType,
    promptControlType: ControlResult.PromptControlType?,
    onControlTypeChanged: (DocViewInfoForControl.ControlType) -> Unit,
) {
    promptControlType?.let { promptControlType ->
        PromptControlType(controlType, promptControlType, onControlTypeChanged)
    }
}

/**
 * A single full-width confirm button whose label comes from FavoritesControlComposables.instance;
 * the click is passed straight to onAddClick.
 */
@Composable
fun AddToControlButtons(
    onAddClick: () -> Unit,
) {
    PrimaryPositiveButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = onAddClick,
        content = with(FavoritesControlComposables.instance) {
            addButtonContent
        }
    )
}

/**
 * Bottom sheet that asks which control type to use; its confirm button only calls
 * onAddToControlClick and does not dismiss the sheet, while cancel dismisses through dialogState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddToControlPromptControlType(
    dialogState: DialogState,
    promptControlType: ControlResult.PromptControlType,
    controlType: DocViewInfoForControl.ControlType,
    onControlTypeChanged: (DocViewInfoForControl.ControlType) -> Unit,
    onAddToControlClick: () -> Unit,
) {
    // The confirm label depends on promptControlType.whole: when true it confirms following this
    // fragment, otherwise this object.
    ModalBottomSheet(
        dialogState = dialogState,
        title = with(FavoritesControlComposables.instance) {
            controlTopBar
        },
        header = {
            PrimaryPositiveButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onAddToControlClick,
                content = {
                    Text(
                        if (promptControlType.whole) {
                            "Да, следить за этим фрагментом"
                        } else {
                            "Да, следить за этим объектом"
                        }
                    )
                }
            )
            NegativeButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { dialogState.dismiss() },
                content = with(FavoritesControlComposables.instance) {
                    cancelButton
                }
            )
        }
    ) {
        PromptControlType(
            controlType = controlType,
            promptControlType = promptControlType,
            onControlTypeChanged = onControlTypeChanged
        )
    }
}

/**
 * Bottom sheet that asks whether a newly chosen fragment should replace fragments already on
 * control; as in the type sheet, confirm only calls onAddToControlClick and cancel dismisses
 * dialogState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddToControlPromptReplace(
    dialogState: DialogState,
    promptReplace: ControlResult.PromptReplace,
    forceReplace: Boolean,
    onForceReplaceChanged: (Boolean) -> Unit,
    onAddToControlClick: () -> Unit,
) {
    ModalBottomSheet(
        dialogState = dialogState,
        title = with(FavoritesControlComposables.instance) {
            controlTopBarAlt
        },
        header = {
            PrimaryPositiveButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onAddToControlClick,
                content = with(FavoritesControlComposables.instance) {
                    confirmFollowButton
                }
            )
            NegativeButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { dialogState.dismiss() },
                content = with(FavoritesControlComposables.instance) {
                    secondCancelButton
                }
            )
        }
    ) {
        PromptReplace(
            promptReplace = promptReplace,
            forceReplace = forceReplace,
            onForceReplaceChanged = onForceReplaceChanged,
        )
    }
}

/**
 * Body of the replace sheet, in three padded blocks: the new fragment, the overlapping old
 * fragments, and the replace question. It shows no control for forceReplace, so the flag is set
 * only through the effect at the end.
 */
@Composable
private fun PromptReplace(
    promptReplace: ControlResult.PromptReplace,
    forceReplace: Boolean,
    onForceReplaceChanged: (Boolean) -> Unit,
) {
    Box(
        modifier = Modifier.padding(16.dp, 12.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "Выбранный фрагмент:",
                color = black,
                style = MaterialTheme.typography.bodyMedium
            )
            // Quotes the fragment just picked for control, taken from fragmentForControl.
            Fragment(
                text = promptReplace.fragmentForControl.text,
            )
        }
    }
    Box(
        modifier = Modifier.padding(16.dp, 12.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // hasAllFragments picks the wording: true means the new fragment already contains the
            // separate fragments listed below, false means it already lies inside a fragment set
            // earlier.
            Text(
                text = if (promptReplace.hasAllFragments) {
                    "уже содержит внутри отдельные фрагменты:"
                } else {
                    "уже содержится внутри ранее поставленного фрагмента:"
                },
                color = black,
                style = MaterialTheme.typography.bodyMedium
            )
            // One Fragment box per old fragment, in list order; an empty list leaves only the
            // caption.
            promptReplace.oldFragments.forEach { fragment ->
                Fragment(
                    text = fragment.text
                )
            }
        }
    }
    Box(
        modifier = Modifier.padding(16.dp, 12.dp)
    ) {
        Text(
            text = "Заменить ранее поставленные фрагменты новыми?",
            color = black,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    // Replacing the old fragments is switched on as soon as the prompt is shown
    LaunchedEffect(forceReplace) {
        // The effect is keyed on forceReplace, so it reruns whenever the caller changes the flag;
        // if the caller sets it back to false, it is turned on again.
        if (!forceReplace) {
            onForceReplaceChanged(true)
        }
    }
}

/**
 * Body of the type question, with two modes chosen by promptControlType.whole. When true, the
 * document is already wholly on control, and tapping the first row selects FRAGMENT while tapping
 * the second selects DOCUMENT. When false, the rows show radios whose selection mirrors
 * controlType, with the fragment text beside the fragment option.
 */
@Composable
fun PromptControlType(
    controlType: DocViewInfoForControl.ControlType,
    promptControlType: ControlResult.PromptControlType,
    onControlTypeChanged: (DocViewInfoForControl.ControlType) -> Unit,
) {
    Box(
        modifier = Modifier.padding(16.dp, 12.dp)
    ) {
        // Bold heading: in whole mode it states that the document is already wholly on control;
        // otherwise it asks which changes in the text to track.
        Text(
            text = if (promptControlType.whole) {
                "Документ уже находится на контроле целиком."
            } else {
                "Какие изменения в тексте документа отслеживать?"
            },
            color = black,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    // The click handler is passed to clickableIf with whole as its condition, so the row reacts
    // only in whole mode.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickableIf(promptControlType.whole) {
                onControlTypeChanged(DocViewInfoForControl.ControlType.FRAGMENT)
            }
            .padding(16.dp, 12.dp)
    ) {
        if (promptControlType.whole) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = "Вы выбрали для постановки на контроль в нем отдельный фрагмент:",
                    color = black,
                    style = MaterialTheme.typography.bodyMedium
                )
                // In whole mode the fragment text sits under the explanatory sentence instead of
                // beside a radio.
                Fragment(text = promptControlType.fragmentForControl.text)
            }
        } else {
            // This radio is selected only when controlType is FRAGMENT; a PROMPT value selects
            // neither radio until the effect below replaces it.
            ToggleableText(
                twoState = {
                    Radio(
                        selected = controlType == DocViewInfoForControl.ControlType.FRAGMENT,
                    )
                },
                endContent = {
                    Fragment(
                        text = promptControlType.fragmentForControl.text,
                    )
                },
                text = with(FavoritesControlComposables.instance) {
                    fragmentOptionLabel
                },
            )
        }
    }
    // The second row mirrors the first, but a tap in whole mode selects DOCUMENT.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickableIf(promptControlType.whole) {
                onControlTypeChanged(DocViewInfoForControl.ControlType.DOCUMENT)
            }
            .padding(16.dp, 12.dp)
    ) {
        if (promptControlType.whole) {
            Text(
                text = "Вы действительно хотите следить и за изменениями в этом фрагменте?",
                color = black,
                style = MaterialTheme.typography.bodyMedium
            )
        } else {
            // The document option is selected only when controlType is DOCUMENT; it has no quoted
            // text beside it.
            ToggleableText(
                twoState = {
                    Radio(
                        selected = controlType == DocViewInfoForControl.ControlType.DOCUMENT,
                    )
                },
                text = with(FavoritesControlComposables.instance) {
                    documentOptionLabel
                },
            )
        }
    }
    // A type that is still to be asked for starts as fragment control
    LaunchedEffect(controlType) {
        // The effect is keyed on controlType, so it reruns for each new type. FRAGMENT and
        // DOCUMENT pass through untouched, and only PROMPT triggers the callback.
        if (controlType == DocViewInfoForControl.ControlType.PROMPT) {
            onControlTypeChanged(DocViewInfoForControl.ControlType.FRAGMENT)
        }
    }
}

/**
 * Framed box for quoting fragment text: Smoke background, a 1 dp border at 8 percent black with 8
 * dp rounded corners, and text cut with an ellipsis after five lines.
 */
@Composable
private fun Fragment(
    modifier: Modifier = Modifier,
    text: String,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Smoke)
            .border(width = 1.dp, color = Color.Black.copy(alpha = 0.08f), shape = RoundedCornerShape(8.dp))
    ) {
        Text(
            modifier = Modifier.padding(16.dp, 12.dp),
            text = text,
            color = black,
            overflow = TextOverflow.Ellipsis,
            maxLines = 5,
            style = SearchFieldTextStyle,
        )
    }
}
