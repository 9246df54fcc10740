/*
 * Draws one row of a single-choice drop-down list: a radio button and the item's text. The choice
 * lives in a caller-owned MutableState shared by every row, so picking one row updates that state
 * and every row recomposes against it. Picking an item only writes the state; it does not close
 * the list.
 */
package com.calvera.app.main.ui.screens.auth.components.form

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calvera.app.main.ui.screens.auth.models.DropDownListItem

import app.ui.theme.colorAccent
import app.ui.theme.colorBackground

@Composable
internal fun LazyItemScope.DropDownItemContent(
    item: DropDownListItem,
    selected: MutableState<DropDownListItem?>
) {
    // Remembered so it survives recomposition. The same source is passed to the row and the
    // RadioButton, so their interactions go to one stream.
    val interactionSource = remember { MutableInteractionSource() }
    // Uses equals, so a different instance that is equal to the chosen item also shows as
    // selected.
    val isSelected = selected.value == item

    val selectItem = {
        item.let {
            selected.value = it
        }
    }
    // Row and radio clicks both end in selectItem, and selecting an item that is already chosen
    // just writes the same value again.
    val onRowClick: () -> Unit = { selectItem() }
    val onRadioButtonClick: () -> Unit = { selectItem() }

    // The minimum height of 48 dp keeps short labels at a usable touch size. The selectable
    // modifier also sets the selection semantics for accessibility.
    Row(
        Modifier
            .heightIn(min = 48.dp)
            .fillMaxWidth()
            .background(colorBackground)
            .selectable(selected = isSelected, onClick = selectItem)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = true,
                onClick = onRowClick
            )
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Start
    ) {

        RadioButton(
            selected = isSelected,
            onClick = onRadioButtonClick,
            interactionSource = interactionSource
        )

        Spacer(Modifier.width(24.dp))

        // Centred vertically against the radio button. The 4 dp spacers add room above and below
        // the text when the row grows past its minimum height.
        Column(
            Modifier
                .align(Alignment.CenterVertically)
        ) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = item.value,
                color = colorAccent,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(4.dp))
        }
    }
}
