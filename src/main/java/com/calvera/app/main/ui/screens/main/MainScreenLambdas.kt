/*
 * Fifteen composable lambdas are held as fields of one object, so each is built once when the
 * object is initialized. Every body follows the same path: it tests the change flags and the
 * composer's skipping state, then either jumps to the group end or runs its content between
 * optional trace markers. Four bodies place a card section or labelled box, nine build dropdown
 * menu entries from a string and drawable resource, lambda14 adds nothing of its own, and lambda15
 * draws a Text.
 */
package com.calvera.app.main.ui.screens.main

import K.f_2
import W5.p_2
import W5.q_2
import a0.d_2
import a0.g_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.I_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.p0_2
import com.calvera.app.R
import com.calvera.app.main.ui.components.Menu2
import l0.i_2

// Composable lambdas of the main screen, created once and shared by all its calls.
object MainScreenLambdas {
  /**
   * Item content for a staggered grid; the receiver is unused and $dirty is only a copy of
   * $changed.
   */
  val lambda1: q_2 = f_2.b(930694003, false, { `$this$item`: LazyStaggeredGridItemScope, `$composer`: Composer, `$changed`: Int -> val `$dirty` = `$changed`
    // Infix and and xor bind tighter than !=, so with $changed = 0b10000 the test is (16 and 17)
    // xor 16 = 0, and a skipping composer skips the group; with 0b10001 it gives 1 and the body
    // runs whatever the skipping state.
    if (`$dirty` and 0b10001 xor 0b10000 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(930694003, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-1.<anonymous> (MainScreen.kt:264)")
      showCardSection(null, null, `$composer`, 0, 3)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      // Skipping leaves the group's earlier output in place without calling showCardSection again.
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Staggered-grid twin of lambda4, which makes the same showLabelledBox call.
   */
  val lambda2: q_2 = f_2.b(1380096454, false, { `$this$item`: LazyStaggeredGridItemScope, `$composer`: Composer, `$changed`: Int -> val `$dirty` = `$changed`
    if (`$dirty` and 0b10001 xor 0b10000 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(1380096454, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-2.<anonymous> (MainScreen.kt:269)")
      showLabelledBox(null, null, `$composer`, 0, 3)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Same body as lambda1 but with a LazyItemScope receiver, so the card section can sit in a lazy
   * list as well as a staggered grid.
   */
  val lambda3: q_2 = f_2.b(-1502160437, false, { `$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int -> val `$dirty` = `$changed`
    if (`$dirty` and 0b10001 xor 0b10000 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(-1502160437, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-3.<anonymous> (MainScreen.kt:318)")
      showCardSection(null, null, `$composer`, 0, 3)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Lazy-list twin of lambda2.
   */
  val lambda4: q_2 = f_2.b(1585630936, false, { `$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int -> val `$dirty` = `$changed`
    if (`$dirty` and 0b10001 xor 0b10000 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(1585630936, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-4.<anonymous> (MainScreen.kt:323)")
      showLabelledBox(null, null, `$composer`, 0, 3)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Menu entry with no receiver, so the mask shrinks to 0b0011: $changed = 2 gives (2 and 3) xor 2
   * = 0 and lets a skipping composer skip, while 0 gives 2 and forces the body to run.
   */
  val lambda5: p_2 = f_2.b(955326763, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(955326763, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-5.<anonymous> (MainScreen.kt:475)")
      // The string id goes through g_2.a and the drawable id through d_2.c, each with the same
      // composer, before both reach DropdownMenuItemText with 0L and the flags 0 and 4.
      Menu2.DropdownMenuItemText(g_2.a(R.string.search_docs, `$composer`, 6), d_2.c(R.drawable.la_search, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Matches lambda5 except for the compare_docs string and la_compare drawable.
   */
  val lambda6: p_2 = f_2.b(754187494, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(754187494, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-6.<anonymous> (MainScreen.kt:485)")
      Menu2.DropdownMenuItemText(g_2.a(R.string.compare_docs, `$composer`, 6), d_2.c(R.drawable.la_compare, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Matches lambda5 with the personal_docs string and la_personal drawable.
   */
  val lambda7: p_2 = f_2.b(-2080561964, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(-2080561964, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-7.<anonymous> (MainScreen.kt:495)")
      Menu2.DropdownMenuItemText(g_2.a(R.string.personal_docs, `$composer`, 6), d_2.c(R.drawable.la_personal, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Matches lambda5 with the toolbar string and la_toolbar drawable.
   */
  val lambda8: p_2 = f_2.b(-2101871153, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(-2101871153, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-8.<anonymous> (MainScreen.kt:505)")
      Menu2.DropdownMenuItemText(g_2.a(R.string.toolbar, `$composer`, 6), d_2.c(R.drawable.la_toolbar, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Matches lambda5 with the synchronize string and la_synchronize drawable.
   */
  val lambda9: p_2 = f_2.b(1392028782, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(1392028782, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-9.<anonymous> (MainScreen.kt:514)")
      Menu2.DropdownMenuItemText(g_2.a(R.string.synchronize, `$composer`, 6), d_2.c(R.drawable.la_synchronize, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  val lambda10: p_2 = f_2.b(590961421, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(590961421, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-10.<anonymous> (MainScreen.kt:526)")
      // The send_doc string is paired with la_share, so the string and drawable names differ here.
      Menu2.DropdownMenuItemText(g_2.a(R.string.send_doc, `$composer`, 6), d_2.c(R.drawable.la_share, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  val lambda11: p_2 = f_2.b(-210105940, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(-210105940, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-11.<anonymous> (MainScreen.kt:538)")
      // The update string is paired with la_download.
      Menu2.DropdownMenuItemText(g_2.a(R.string.update, `$composer`, 6), d_2.c(R.drawable.la_download, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Matches lambda5 with the delete_docs string and la_delete drawable.
   */
  val lambda12: p_2 = f_2.b(-1011173301, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(-1011173301, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-12.<anonymous> (MainScreen.kt:547)")
      Menu2.DropdownMenuItemText(g_2.a(R.string.delete_docs, `$composer`, 6), d_2.c(R.drawable.la_delete, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Matches lambda5 with the login string and la_login drawable.
   */
  val lambda13: p_2 = f_2.b(-1812240662, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(-1812240662, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-13.<anonymous> (MainScreen.kt:556)")
      Menu2.DropdownMenuItemText(g_2.a(R.string.login, `$composer`, 6), d_2.c(R.drawable.la_login, `$composer`, 6), 0L, `$composer`, 0, 4)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * When its body runs, only the trace start and end calls happen, so invoking it adds no UI of
   * its own.
   */
  val lambda14: p_2 = f_2.b(-400920831, false, { `$composer`: Composer, `$changed`: Int ->
    if (`$changed` and 0b0011 xor 0b0010 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(-400920831, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-14.<anonymous> (MainScreen.kt:1153)")
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })

  /**
   * Takes a RowScope receiver that the body never touches.
   */
  val lambda15: q_2 = f_2.b(1786650791, false, { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int -> val `$dirty` = `$changed`
    if (`$dirty` and 0b10001 xor 0b10000 != 0 || !`$composer`.skipping) {
      if (isTraceInProgress()) traceEventStart(1786650791, `$changed`, -1,
            "com.calvera.app.main.ui.screens.main.ComposableSingletons${'$'}MainScreenKt.lambda-15.<anonymous> (MainScreen.kt:1214)")
      // The text is the see_all string; the third, tenth and seventeenth arguments come from p0_2,
      // i_2 and I_2, and the others are null, zero or false.
      TextKt.Text(
        g_2.a(R.string.see_all, `$composer`, 6),
        null,
        p0_2.b.g(),
        0L,
        null,
        null,
        null,
        0L,
        null,
        i_2.h(i_2.b.a()),
        0L,
        0,
        false,
        0,
        0,
        null,
        I_2.a.c(`$composer`, I_2.b).c(),
        `$composer`,
        384,
        0,
        65018,
      )
      // Closes the trace section opened above, again only when tracing is on.
      if (isTraceInProgress()) traceEventEnd()
    } else {
      `$composer`.skipToGroupEnd()
    }
  })
}
