/*
 * Renders one FilterChip per title in a horizontally scrollable row and reports a tap as the
 * tapped title. The caller owns the selection and must pass the new title back as selectedTab
 * before the check moves.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState

// A row of chips, the selected tab's chip checked; a tap selects that tab's title.

@Composable
fun TabSelector(
    modifier: Modifier,
    selectedTab: String,
    tabs: List<String>,
    onTabSelected: (String) -> Unit,
) {
    Row(
        modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A chip is checked by string equality with selectedTab, so two equal titles would both
        // show as checked.
        tabs.forEach { tab ->
            FilterChip(
                selected = tab == selectedTab,
                onClick = { onTabSelected(tab) },
                label = { Text(tab) }
            )
        }
    }
}
