/*
 * Shows a fixed-size logout confirmation dialog and keeps no state of its own. The caller decides
 * whether it is visible and owns both outcomes through the two callbacks. Tapping outside,
 * pressing back or pressing the cancel button all reach onDismiss, while only the confirm button
 * reaches onConfirm.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.ui.theme.AppColors
import app.ui.theme.mediumTextBold
import app.ui.theme.normalText

@Composable
fun DialogLogout(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The number from AppColors is converted to ULong and used directly as the Color's packed
    // value, not as an ARGB Int. Modifier.size fixes both sides, so the dialog stays 328 by 388 dp
    // whatever text it holds.
    AlertDialog(
        containerColor = Color(AppColors.getLightGray().toULong()),
        onDismissRequest = onDismiss,
        modifier = Modifier
            .size(328.dp, 388.dp),
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // Confirming only invokes onConfirm and does not close the dialog, so the caller
                // must also stop showing it.
                Text(text = "Да, я выйду")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(text = "Отмена") } },
        text = {
            Text(text = "Посмотрите, что получилось!", style = normalText)
        },
        title = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title slot stacks the drawable above the question. The Column spans the full
                // dialog width, so both are centred horizontally.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.stars_dialog),
                    contentDescription = "Содержимое сохранено"
                )
                Text(text = "Хочешь выйти?", style = mediumTextBold, textAlign = TextAlign.Center)
            }
        }
    )
}
