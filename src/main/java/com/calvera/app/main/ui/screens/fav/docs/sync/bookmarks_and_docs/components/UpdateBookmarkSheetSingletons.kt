/*
 * Holds each sheet lambda as a ComposableLambda built once, when the object is first accessed, so
 * every composition reuses the same instances. Each key matches the one its body passes to
 * traceEventStart, and false is passed as the tracked argument.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal object UpdateBookmarkSheetSingletons {
    val lambda1: ComposableLambda = composableLambdaInstance(
        223554347, false, BookmarkSheetLambda1
    )

    val lambda2: ComposableLambda = composableLambdaInstance(
        1213891013, false, BookmarkSheetLambda2
    )

    val lambda3: ComposableLambda = composableLambdaInstance(
        549181302, false, BookmarkSheetLambda3
    )

    val lambda4: ComposableLambda = composableLambdaInstance(
        662819548, false, BookmarkSheetLambda4
    )

}
