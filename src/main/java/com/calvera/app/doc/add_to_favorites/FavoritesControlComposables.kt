/*
 * Holds ready-made composable lambdas, as properties of one object, for a screen that places a
 * document fragment under control: button labels, two variants of a centered top bar on a light
 * gray background with an empty actions slot, and labels for the "only in this fragment" and
 * "whole document" choices. Every lambda runs the same sequence. It tests its changed bits against
 * the composer's skipping flag, opens a trace event keyed by its own group key when tracing is
 * active, emits its content, and then closes the trace event. Because the lambdas live on an
 * object, every caller receives the same instance.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import compose.ComposableLambdas
import app.ui.theme.AppColors

// Singleton composable lambdas used by the "put on control" screen.
object FavoritesControlComposables {


    /**
     * Row-scoped slot content whose label is the Russian for "Add". The RowScope receiver is
     * ignored, so the content does nothing row-specific. The first integer is reused below as the
     * trace key, which ties the trace output to this lambda's group.
     */
    val addButtonContent: Function3<RowScope, Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        1058145471,
        false,
        { _: RowScope,
          composer: Composer,
          changed: Int ->
            if ((changed and 0x11) == 16 && composer.skipping) {
                // Skips only when the masked bits equal 16 and the composer is skipping. For
                // changed = 16, 16 and 0x11 gives 16, so it skips. For changed = 17 the result is
                // 17, so the body runs even if the composer could skip.
                composer.skipToGroupEnd()
            } else {
                // Start and end form a pair around the content. The second dirty argument is -1,
                // and the info string only labels the event in trace output. Each end checks the
                // tracing flag again at the moment it runs, rather than reusing the result of this
                // check.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1058145471,
                        changed,
                        -1,
                        "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-1.<anonymous> (Control.kt:60)"
                    )
                }
                // Receives the label text, a run of nulls, zeros and false for the remaining
                // parameters, the composer, and the trailing integers 6, 0 and 131070. All six
                // label calls in this object use this same argument pattern, so a change to this
                // signature affects every one of them.
                TextKt.b(
                    "Добавить",
                    null,
                    0L,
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
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
                // Runs after the label call, so the trace span covers the emitted content.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    )
    /**
     * Emits nothing apart from optional trace events, and is passed as the actions slot of
     * controlTopBar, so that slot stays empty. Its skip test uses mask 3. For changed = 2 it skips
     * when the composer is skipping; for changed = 0 or 3 the empty body runs.
     */
    val emptyContent: Function2<Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        -962437077,
        false

    ) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -962437077,
                    changed,
                    -1,
                    "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-2.<anonymous> (Control.kt:81)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
    /**
     * Top bar content showing the title "Постановка на контроль" (placing under control) on
     * AppColors.lightGray, with emptyContent as its actions.
     */
    val controlTopBar: Function2<Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        167437905,
        false

    ) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                167437905,
                changed,
                -1,
                "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-3.<anonymous> (Control.kt:78)"
            )
            // Arguments are positional: title, actions, color, composer, then 438 and 0.
            // controlTopBarAlt passes the same values except for its actions lambda, so the two
            // bars differ only in which empty slot they reference.
            CenterAlignedTopAppBar(
                "Постановка на контроль",
                emptyContent,
                AppColors.lightGray,
                composer,
                438, 0
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
    /**
     * Row-scoped label reading "Отменить" (Cancel). secondCancelButton builds an identical label
     * under a different key, so each keeps its own group and trace key.
     */
    val cancelButton: Function3<RowScope, Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        -893048222,
        false,
        { _: RowScope,
          composer: Composer,
          changed: Int ->

            if ((changed and 0x11) == 16 && composer.skipping) {
                // Same 0x11 mask test as addButtonContent. Only changed values whose masked bits
                // equal exactly 16 can skip.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -893048222,
                        changed,
                        -1,
                        "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-4.<anonymous> (Control.kt:100)"
                    )
                }
                TextKt.b(
                    "Отменить",
                    null,
                    0L,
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
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }

        }
    )
    /**
     * Empty content like emptyContent, but under its own key. It serves as the actions slot of
     * controlTopBarAlt.
     */
    val placeholderContent: Function2<Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        -790543904,
        false,
        { composer: Composer,
          changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -790543904,
                        changed,
                        -1,
                        "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-5.<anonymous> (Control.kt:129)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
    /**
     * Builds the same top bar as controlTopBar, with the same title, color and trailing integers,
     * but references placeholderContent for its actions.
     */
    val controlTopBarAlt: Function2<Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        -1520086778, false
    ) { composer: Composer,
        changed: Int
        ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1520086778,
                    changed,
                    -1,
                    "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-6.<anonymous> (Control.kt:126)"
                )
            }
            // The first three arguments are named while the composer and the trailing 438 and 0
            // stay positional. Kotlin accepts positional arguments after named ones only when the
            // named ones sit in their declared positions, so reordering the named arguments would
            // break this call.
            CenterAlignedTopAppBar(
                title = "Постановка на контроль",
                actions = placeholderContent,
                containerColor = AppColors.lightGray,
                composer, 438, 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
    /**
     * Row-scoped label for the confirm action, "Да, следить за новым фрагментом" (yes, follow the
     * new fragment). Its mask-0x11 skip test matches the other button lambdas.
     */
    val confirmFollowButton: Function3<RowScope, Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        1469894973,
        false,
        { _: RowScope,
          composer: Composer,
          changed: Int ->
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1469894973,
                        changed,
                        -1,
                        "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-7.<anonymous> (Control.kt:137)"
                    )
                }
                // Same trailing integers 6, 0 and 131070 as the other label calls, with only the
                // text different.
                TextKt.b(
                    "Да, следить за новым фрагментом",
                    null,
                    0L,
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
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    )
    /**
     * Second "Отменить" label with the same text and arguments as cancelButton but a distinct
     * group and trace key. Editing one of the two labels does not change the other.
     */
    val secondCancelButton: Function3<RowScope, Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        -2031065449,
        false,
        { _: RowScope,
          composer: Composer,
          changed: Int ->
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -2031065449,
                        changed,
                        -1,
                        "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-8.<anonymous> (Control.kt:145)"
                    )
                }
                TextKt.b(
                    "Отменить",
                    null,
                    0L,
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
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    )
    /**
     * Plain composable label "Только в этом фрагменте:" (only in this fragment), with the trailing
     * colon kept in the text. Like the other lambdas without a RowScope receiver, it uses the
     * mask-3 skip test.
     */
    val onlyInFragmentLabel: Function2<Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        1804723175,
        false

    ) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1804723175,
                    changed,
                    -1,
                    "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-9.<anonymous> (Control.kt:229)"
                )
            }
            // The text is passed as a literal, so changing the wording means editing this string.
            // It is not shared with any other lambda here.
            TextKt.b(
                "Только в этом фрагменте:",
                null,
                0L,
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
                null,
                composer,
                6,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
    /**
     * Label "Во всем документе" (in the whole document), paired in wording with
     * onlyInFragmentLabel. It follows the same skip, trace and label sequence.
     */
    val wholeDocumentText: Function2<Composer, Int, Any?> = ComposableLambdas.composableLambdaInstance(
        1949132870, false
    ) { composer: Composer,
        changed: Int
        ->
        if ((changed and 3) == 2 && composer.skipping) {
            // For changed = 2 with a skipping composer, the label is not emitted again and the
            // group is skipped to its end.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1949132870,
                    changed,
                    -1,
                    "com.calvera.app.doc.add_to_favorites.ComposableSingletons\$ControlKt.lambda-10.<anonymous> (Control.kt:265)"
                )
            }
            TextKt.b(
                "Во всем документе",
                null,
                0L,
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
                null,
                composer,
                6,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
