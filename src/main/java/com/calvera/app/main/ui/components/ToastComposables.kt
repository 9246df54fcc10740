/*
 * Renders toast content for snackbars: SnackbarContent reads each SnackbarData's visuals and shows
 * a YellowToast, a YellowBubble with a click handler, or the stock Material Snackbar. The fixed
 * icons, texts and two sample layouts are singleton objects. Each is wrapped once by
 * ComposableLambdas.composableLambdaInstance into a ToastComposables field, so every recomposition
 * passes the same lambda instances. Every piece follows one pattern. It compares its changed flags
 * with composer.skipping and calls skipToGroupEnd when nothing changed. Otherwise it emits its
 * content between optional trace start and end calls.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.p_2
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarKt
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import com.calvera.app.R
import compose.ComposableLambdas
import res.PainterResources
import app.ui.theme.AppColors

// Cached composable lambdas used by the toast composables.
object ToastComposables {

  /**
   * Icon slot for the YellowToast that SnackbarContent builds for YellowToastVisuals.
   */
  val lambda_1: (p_2, Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(2105877047, false, YellowToastIcon)

  /**
   * Icon slot for the YellowBubble that SnackbarContent builds for YellowControlBubbleVisuals.
   */
  val lambda_2: (p_2, Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(-1116823304, false, YellowBubbleIcon)

  /**
   * The only entry that takes SnackbarData; it chooses the toast style for each message.
   */
  val lambda_3: (SnackbarData, Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(564079423, false, SnackbarContent)

  /**
   * Used in this file only by ToastWithActionPreview, as the YellowBubble icon.
   */
  val lambda_4: (p_2, Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(625553547, false, BubbleIcon)

  /**
   * Used in this file only by ToastWithActionPreview, as the YellowBubble message.
   */
  val lambda_5: (p_2, Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(-125995606, false, BubbleMessageText)

  /**
   * Has no scope parameter, only Composer and flags, because ToastWithActionPreview takes no slot
   * receiver.
   */
  val lambda_6: (Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(-185491439, false, ToastWithActionPreview)

  /**
   * Used in this file only by BookmarkPreview, as the YellowToast icon.
   */
  val lambda_7: (p_2, Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(-308908275, false, ToastIconAlt)

  /**
   * Used in this file only by BookmarkPreview, as the YellowToast message.
   */
  val lambda_8: (p_2, Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(-993138580, false, BookmarkAddedText)

  /**
   * Has no scope parameter, like lambda_6; it wraps BookmarkPreview.
   */
  val lambda_9: (Composer, Int) -> Unit =
    ComposableLambdas.composableLambdaInstance(347495549, false, BookmarkPreview)

}

/**
 * Draws ic_toast_navigation_arrow with no content description, tinted by Color.b.f(). The p_2
 * scope is received but not used.
 */
private object YellowToastIcon : (p_2, Composer, Int) -> Unit {
  override fun invoke(
    scope: p_2, composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    // The body runs unless the flags mark the call as unchanged and the composer is skipping.
    // Skipping keeps the output from the previous composition.
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          2105877047,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-1.<anonymous> (Toast.kt:76)"
        )
      }
      // The null content description means this icon carries no accessibility label of its own.
      IconKt.Icon(
        PainterResources.painterResource(R.drawable.ic_toast_navigation_arrow, composer, 0b0110),
        null,
        null,
        Color.b.f(),
        composer,
        0b110000110000,
        0b0100
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }


}
/**
 * Draws ic_bubble_right_arrow, the same drawable and tint as BubbleIcon, but as a separate
 * instance keyed for the snackbar path.
 */
private object YellowBubbleIcon : (p_2, Composer, Int) -> Unit {
  override fun invoke(
    scope: p_2, composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -1116823304,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-2.<anonymous> (Toast.kt:95)"
        )
      }
      IconKt.Icon(
        PainterResources.painterResource(R.drawable.ic_bubble_right_arrow, composer, 0b0110),
        null,
        null,
        Color.b.f(),
        composer,
        0b110000110000,
        0b0100
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
/**
 * Chooses the layout for one snackbar by the runtime type of snackbarData.visuals. Both custom
 * branches read their message from visuals.a() at draw time.
 */
private object SnackbarContent : (SnackbarData, Composer, Int) -> Unit {
  override fun invoke(
    snackbarData: SnackbarData, composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    // When the caller left the snackbarData bits unset, composer.changed decides them. For
    // example, changed = 0 and a new SnackbarData gives 0b0100; the same instance as last time
    // gives 0b0010.
    if (changed and 0b0110 == 0) {
      changed =
        changed or (if (composer.changed(snackbarData)) 0b0100 else 0b0010)
    }
    // The skip test includes the snackbarData bits, so a different message forces the body to run
    // again even while the composer is skipping.
    if (changed and 0b10011 != 0b10010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          564079423,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-3.<anonymous> (Toast.kt:72)"
        )
      }
      // Choose the toast style by the snackbar's visuals
      val visuals: SnackbarVisuals = snackbarData.visuals
      // Each branch sits in its own replace group with a distinct key. Switching between visuals
      // types therefore replaces the slot contents instead of matching them against the other
      // branch's layout.
      if (visuals is YellowToastVisuals) {
        composer.startReplaceGroup(-1468096263)
        // YellowToast gets lambda_1 as its icon and a remembered text lambda. It has no click
        // handler argument, unlike YellowBubble.
        YellowToast(
          null,
          ToastComposables.lambda_1,
          ComposableLambdas.rememberComposableLambda(
            1537904824,
            true,
            object : (p_2, Composer, Int) -> Unit {
              override fun invoke(
                scope: p_2, composer: Composer,
                changed: Int,
              ) {
                var changed = changed
                if (changed and 0b10001 != 0b10000 || !composer.skipping) {
                  if (isTraceInProgress()) {
                    traceEventStart(
                      1537904824,
                      changed,
                      -1,
                      "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-3.<anonymous>.<anonymous> (Toast.kt:83)"
                    )
                  }
                  // Message text in AppColors.black, styled with the c() style from
                  // MaterialTheme.a.c(...). The bubble branch uses d() instead.
                  TextKt.Text(
                    snackbarData.visuals.a(),
                    null,
                    AppColors.black,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    MaterialTheme.a.c(composer, MaterialTheme.b)
                      .c(),
                    composer,
                    0b110000000,
                    0,
                    0b1111111111111010
                  )
                  if (isTraceInProgress()) {
                    traceEventEnd()
                  }
                } else {
                  composer.skipToGroupEnd()
                }
              }
            },
            composer,
            0b110110
          ),
          composer,
          0b110110000,
          0b0001
        )
        composer.endReplaceGroup()
      } else if (visuals is YellowControlBubbleVisuals) {
        composer.startReplaceGroup(-1467304461)
        // Remember the click handler until snackbarData changes
        composer.startReplaceGroup(1061047711)
        // invalid is true only when the snackbarData bits equal 0b0100, the value set above when
        // composer.changed reports a new SnackbarData. A different snackbar therefore gets a fresh
        // handler.
        val invalid = changed and 0b1110 == 0b0100
        var cached: Any? = composer.rememberedValue()
        // Composer.Empty means nothing has been remembered at this slot yet, as on first
        // composition, so a handler is created then as well.
        if (invalid || cached === Composer.Empty) {
          // The handler calls snackbarData.a() on the snackbarData captured when it was created.
          // The invalid check keeps that capture in step with the current message.
          cached = {
            snackbarData.a()
            Unit
          }
          composer.updateRememberedValue(cached)
        }
        @Suppress("UNCHECKED_CAST")
        val onRightArrowClick = cached as () -> Unit
        // This inner group must close before YellowBubble is called, so the remembered handler
        // keeps its own slot apart from the bubble's content.
        composer.endReplaceGroup()
        // YellowBubble gets the remembered handler as its second argument, lambda_2 as its icon,
        // and a text lambda built like the yellow toast's.
        YellowBubble(
          null,
          onRightArrowClick,
          ToastComposables.lambda_2,
          ComposableLambdas.rememberComposableLambda(
            593827543,
            true,
            object : (p_2, Composer, Int) -> Unit {
              override fun invoke(
                scope: p_2, composer: Composer,
                changed: Int,
              ) {
                var changed = changed
                if (changed and 0b10001 != 0b10000 || !composer.skipping) {
                  if (isTraceInProgress()) {
                    traceEventStart(
                      593827543,
                      changed,
                      -1,
                      "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-3.<anonymous>.<anonymous> (Toast.kt:102)"
                    )
                  }
                  // Same text call as the yellow toast, but with the d() style from
                  // MaterialTheme.a.c(...).
                  TextKt.Text(
                    snackbarData.visuals.a(),
                    null,
                    AppColors.black,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    MaterialTheme.a.c(composer, MaterialTheme.b)
                      .d(),
                    composer,
                    0b110000000,
                    0,
                    0b1111111111111010
                  )
                  if (isTraceInProgress()) {
                    traceEventEnd()
                  }
                } else {
                  composer.skipToGroupEnd()
                }
              }
            },
            composer,
            0b110110
          ),
          composer,
          0b110110000000,
          0b0001
        )
        composer.endReplaceGroup()
      } else {
        // This is the fallback for any other visuals type, including plain SnackbarVisuals. Only
        // the snackbarData bits of changed are forwarded to Snackbar.
        composer.startReplaceGroup(1061072373)
        SnackbarKt.Snackbar(
          snackbarData,
          null,
          false,
          null,
          0L,
          0L,
          0L,
          0L,
          0L,
          composer,
          changed and 0b1110,
          0b111111110
        )
        composer.endReplaceGroup()
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Reached only when the snackbarData bits mark the call as unchanged and the composer is
      // skipping, so the last chosen layout is kept.
      composer.skipToGroupEnd()
    }
  }
}
/**
 * Same drawable and tint as YellowBubbleIcon. It serves ToastWithActionPreview through lambda_4.
 */
private object BubbleIcon : (p_2, Composer, Int) -> Unit {
  override fun invoke(
    scope: p_2, composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          625553547,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-4.<anonymous> (Toast.kt:256)"
        )
      }
      IconKt.Icon(
        PainterResources.painterResource(R.drawable.ic_bubble_right_arrow, composer, 0b0110),
        null,
        null,
        Color.b.f(),
        composer,
        0b110000110000,
        0b0100
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
/**
 * Shows a fixed two-line message in AppColors.black with the d() style, matching the text of the
 * bubble branch in SnackbarContent.
 */
private object BubbleMessageText : (p_2, Composer, Int) -> Unit {
  override fun invoke(
    scope: p_2, composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -125995606,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-5.<anonymous> (Toast.kt:263)"
        )
      }
      TextKt.Text(
        "Произошли изменения в документах на контроле.\nНажмите для просмотра",
        null,
        AppColors.black,
        0L,
        null,
        null,
        null,
        0L,
        null,
        null,
        0L,
        0,
        false,
        0,
        0,
        null,
        MaterialTheme.a.c(composer, MaterialTheme.b)
          .d(),
        composer,
        0b110000110,
        0,
        0b1111111111111010
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
/**
 * Composes a sample YellowBubble from lambda_4 and lambda_5. It passes null for the click handler
 * slot, where SnackbarContent passes its remembered handler.
 */
private object ToastWithActionPreview : (Composer, Int) -> Unit {
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    // With no scope parameter, the skip test reads only the lowest flag bits.
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -185491439,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-6.<anonymous> (Toast.kt:254)"
        )
      }
      YellowBubble(
        null,
        null,
        ToastComposables.lambda_4,
        ToastComposables.lambda_5,
        composer,
        0b110110000000,
        0b0011
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
/**
 * Same drawable and tint as YellowToastIcon. It is a separate instance, used by BookmarkPreview
 * through lambda_7.
 */
private object ToastIconAlt : (p_2, Composer, Int) -> Unit {
  override fun invoke(
    scope: p_2, composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -308908275,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-7.<anonymous> (Toast.kt:277)"
        )
      }
      IconKt.Icon(
        PainterResources.painterResource(R.drawable.ic_toast_navigation_arrow, composer, 0b0110),
        null,
        null,
        Color.b.f(),
        composer,
        0b110000110000,
        0b0100
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
/**
 * Shows a fixed one-line message in AppColors.black with the c() style, the same style as the
 * yellow toast text in SnackbarContent.
 */
private object BookmarkAddedText : (p_2, Composer, Int) -> Unit {
  override fun invoke(
    scope: p_2, composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -993138580,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-8.<anonymous> (Toast.kt:284)"
        )
      }
      TextKt.Text(
        "Документ добавлен в Закладки",
        null,
        AppColors.black,
        0L,
        null,
        null,
        null,
        0L,
        null,
        null,
        0L,
        0,
        false,
        0,
        0,
        null,
        MaterialTheme.a.c(composer, MaterialTheme.b)
          .c(),
        composer,
        0b110000110,
        0,
        0b1111111111111010
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
/**
 * Composes a sample YellowToast from lambda_7 and lambda_8. Unlike ToastWithActionPreview, it has
 * no click handler slot to fill.
 */
private object BookmarkPreview : (Composer, Int) -> Unit {
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    // Uses the same lowest-bit skip test as ToastWithActionPreview, since it also takes no scope
    // parameter.
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          347495549,
          changed,
          -1,
          "com.calvera.app.main.ui.components.ComposableSingletons\$ToastKt.lambda-9.<anonymous> (Toast.kt:275)"
        )
      }
      YellowToast(
        null,
        ToastComposables.lambda_7,
        ToastComposables.lambda_8,
        composer,
        0b110110000,
        0b0001
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
