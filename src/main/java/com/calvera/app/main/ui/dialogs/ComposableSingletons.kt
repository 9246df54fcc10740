/*
 * Holds ready-made composable lambdas for the account dialog: three button labels that each show
 * one string resource in its own theme colour and text style, and a loading overlay. As vals of an
 * object, each lambda is built once and the same instance is reused by every caller. The overlay
 * fills the screen below the status bar and centres a rounded card with a spinner.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.theme.dialogBackgroundColor
import app.ui.theme.negativeButtonTextColor
import app.ui.theme.primaryPositiveButtonTextColor
import app.ui.theme.textButtonTextColor

/*
 * Button labels and the loading overlay shared by the account dialog.
 */
object `ComposableSingletons$DialogAccountKt` {
  /**
   * The RowScope receiver lets this lambda go straight into a button's content slot.
   */
  val textButtonContent: @Composable RowScope.() -> Unit = {
      Text(
          stringResource(2131886261),
          color = textButtonTextColor,
          style = MaterialTheme.typography.c()
      )
  }

  /**
   * Uses the same pattern as the text button, with the negative colour and a different typography
   * style.
   */
  val negativeButtonContent: @Composable RowScope.() -> Unit = {
      Text(
          stringResource(2131886296),
          color = negativeButtonTextColor,
          style = MaterialTheme.typography.o()
      )
  }

  /**
   * Uses the same style as the negative label, so only the string and colour tell the two apart.
   */
  val primaryPositiveButtonContent: @Composable RowScope.() -> Unit = {
      Text(
          stringResource(2131886299),
          color = primaryPositiveButtonTextColor,
          style = MaterialTheme.typography.o()
      )
  }

  /**
   * Has no receiver, unlike the labels, so it can serve as plain composable content.
   */
  val progressContent: @Composable () -> Unit = {
      Box(
          modifier = Modifier.fillMaxSize().statusBarsPadding(),
          contentAlignment = Alignment.Center
      ) {
          // The card keeps a fixed 504 by 388 dp size, drawn with 16 dp rounded corners, whatever
          // the screen size.
          ConstraintLayout(
              modifier = Modifier
                  .background(dialogBackgroundColor, RoundedCornerShape(16.dp))
                  .size(504.dp, 388.dp)
          ) {
              // Creates the single reference the indicator is constrained by.
              val (progress) = createRefs()

              /* centre the indicator inside the parent */
              CircularProgressIndicator(
                  modifier = Modifier.constrainAs(progress) {
                      // Linking both edges of each pair centres the indicator on that axis;
                      // dropping one edge would pin it to the other edge.
                      start.linkTo(parent.start)
                      top.linkTo(parent.top)
                      end.linkTo(parent.end)
                      bottom.linkTo(parent.bottom)
                  }
              )
          }
      }
  }
}
