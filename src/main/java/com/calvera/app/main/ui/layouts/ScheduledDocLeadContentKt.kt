/*
 * Shows a light gray screen with one large paragraph and a full-width button, both worded by
 * showLead. The paragraph is one annotated string: a bold heading, a space, then plain body text.
 * showLead=true pairs the lead heading and lead content with the lead button label. false pairs
 * the scheduled heading and error text with the enabled-button label. A tap calls onClick, and
 * nothing else is handled here.
 */
package com.calvera.app.main.ui.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvera.app.R
import app.ui.theme.ButtonBackground
import app.ui.theme.LightGray
import app.ui.theme.White

@Composable
fun ScheduledDocLeadContent(
    showLead: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LightGray),
        verticalArrangement = Arrangement.Top,
    ) {
        val text = if (showLead) {
            buildAnnotatedString {
                // The bold span opened here runs until pop(). Without pop(), the space and the
                // body text would also be bold.
                pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                append(stringResource(R.string.scheduled_lead_heading))
                pop()
                append(" ")
                append(stringResource(R.string.scheduled_lead_content))
            }
        } else {
            // This branch has the same structure as the showLead branch, so only the string
            // resources differ. Both branches must keep the same push, append, pop order.
            buildAnnotatedString {
                pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                append(stringResource(R.string.scheduled_heading))
                pop()
                append(" ")
                append(stringResource(R.string.error_scheduled_lead))
            }
        }
        // fontSize 24.sp is set directly, so this text does not use a typography style from the
        // theme.
        Text(
            text = text,
            fontSize = 24.sp,
            modifier = Modifier
                .padding(
                    start = 30.dp,
                    top = 50.dp,
                    end = 30.dp,
                ),
        )

        // Content padding is zero, so the button's height comes from the label's own 10dp vertical
        // padding. The 30dp side paddings match the paragraph's margins above.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 30.dp,
                    top = 32.dp,
                    end = 30.dp,
                ),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ButtonBackground
            ),
            contentPadding = PaddingValues(0.dp),
        ) {
            // The label follows showLead in the same way as the paragraph, so the button text
            // always matches the message shown above it.
            val textResId =
                if (showLead) R.string.scheduled_lead_button_text else R.string.scheduled_lead_enabled_button_text
            Text(
                text = stringResource(textResId),
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier
                    .padding(vertical = 10.dp),
                color = White,
            )
        }
    }
}
