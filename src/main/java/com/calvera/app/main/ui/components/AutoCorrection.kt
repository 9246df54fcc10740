/*
 * Renders a full-width pale banner saying a typo was corrected ("Исправлена опечатка"), with the
 * query in guillemets, a small outlined "Искать" (search) button at the right, and a faint divider
 * along the bottom. The caller passes the query already styled and an onClick that the button
 * forwards unchanged.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.ui.theme.buttonContent
import app.ui.theme.lightBlue
import app.ui.theme.paleAzure

@Composable
fun AutoCorrection(
    annotatedQuery: AnnotatedString,
    onClick: () -> Unit
) {
    // The AnnotatedString itself is appended, not its plain text, so the query keeps its own spans
    // while the surrounding words stay unstyled.
    val text = buildAnnotatedString {
        append("Исправлена опечатка «")
        append(annotatedQuery)
        append("»")
    }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = paleAzure)
    ) {
        // One reference per child lets the text end where the button starts and lets the divider
        // pin to the bottom edge.
        val (textRef, buttonRef, dividerRef) = createRefs()
        Text(
            modifier = Modifier
                .padding(12.dp)
                .constrainAs(textRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(buttonRef.start)
                    // fillToConstraints limits the text to the space between the parent start and
                    // the button start, so a long query wraps instead of running under the button.
                    width = Dimension.fillToConstraints
                }
                .clip(RoundedCornerShape(3.dp)),
            text = text,
            style = MaterialTheme.typography.bodyMedium
        )
        // Padding comes before border and height, so the 1 dp outline and the 28 dp height apply
        // inside the 12 dp margin. The transparent container lets the banner colour show through.
        Button(
            onClick = onClick,
            modifier = Modifier
                .padding(top = 12.dp, end = 12.dp, bottom = 12.dp)
                .border(
                    width = 1.dp,
                    color = lightBlue,
                    shape = RoundedCornerShape(3.dp)
                )
                .height(28.dp)
                .constrainAs(buttonRef) {
                    // Linking both top and bottom to the parent centres the button vertically in
                    // the banner.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
            shape = RoundedCornerShape(3.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = buttonContent
            ),
            contentPadding = PaddingValues(horizontal = 9.dp, vertical = 4.dp)
        ) {
            Text(text = "Искать")
        }
        // It is declared after the other children, so it is drawn over them where they meet.
        // Linking both sides to the parent makes it span the full width.
        Divider(
            modifier = Modifier.constrainAs(dividerRef) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            thickness = 1.dp,
            color = Color.Black.copy(alpha = 0.12f)
        )
    }
}
