/*
 * Lays out the search card's bottom bar: a thin divider above a clear button and a search button,
 * both pushed to the right end. BottomButtons builds the frame and passes each caller lambda down
 * to a private button composable, which only forwards the click. No state is held here, so what
 * clearing or searching does is decided entirely by the caller.
 */
package com.calvera.app.main.ui.screens.search_card

import app.ui.theme.AppColors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp

/**
 * Bottom panel with search and clear buttons
 *
 * @param onSearchClick Lambda for click action on search button
 * @param onClearClick Lambda for click action on clear button
 */
@Composable
fun BottomButtons(
    onSearchClick: () -> Unit,
    onClearClick: () -> Unit
) {
    // The column background and the app bar container use the same off-white from AppColors, so
    // the padded area around the bar matches the bar itself.
    Column(
        modifier = Modifier.background(Color(AppColors.getOffWhite().toULong()))
    ) {
        // This 1 dp divider separates the bar from the content above it.
        HorizontalDivider(
            thickness = 1.dp,
            color = Color(0xFFEDEDED)
        )

        BottomAppBar(
            modifier = Modifier.padding(16.dp),
            containerColor = Color(AppColors.getOffWhite().toULong())
        ) {

            // Arrangement.End right-aligns both buttons. Their fixed widths (126 dp and 218 dp)
            // plus the 16 dp spacer take 360 dp, inside the bar's 16 dp padding.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {

                // Clear is placed first so it sits to the left of the search button.
                ClearButton(onClick = { onClearClick() })

                Spacer(
                    modifier = Modifier.width(16.dp)
                )

                SearchButton(onClick = { onSearchClick() })
            }
        }
    }
}

/**
 * Clear form button
 *
 * @param onClick Lambda for click action on clear button
 */
@Composable
private fun ClearButton(
    onClick: () -> Unit
) {
    // clearAndSetSemantics drops the button's own semantics, including its Text's. Accessibility
    // services read only the description set here, which differs from the visible label.
    Button(
        modifier = Modifier
            .width(126.dp)
            .clearAndSetSemantics {
                contentDescription = "Очистить всё"
            },
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFDCD9E9),
            contentColor = Color(0xFF5A44B6)
        ),
        shape = RoundedCornerShape(5.dp),
        onClick = {
            onClick()
        }
    ) {
        Text(
            text = "Очистить",
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Search button
 *
 * @param onClick Lambda for click action on search button
 */
@Composable
private fun SearchButton(
    onClick: () -> Unit
) {
    // This follows the ClearButton pattern, but is wider and darker to mark search as the main
    // action. Its description matches the visible label.
    Button(
        modifier = Modifier
            .width(218.dp)
            .clearAndSetSemantics {
                contentDescription = "Найти"
            },
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF705DC1),
            contentColor = Color(AppColors.getWhite().toULong())
        ),
        shape = RoundedCornerShape(5.dp),
        onClick = {
            onClick()
        }
    ) {
        Text(
            text = "Найти",
            style = MaterialTheme.typography.labelLarge
        )
    }
}
