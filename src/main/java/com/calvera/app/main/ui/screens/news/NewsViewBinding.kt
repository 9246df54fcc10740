package com.calvera.app.main.ui.screens.news

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Shows a hand-written view binding's layout in compose (the news screen calls
 * AndroidViewBinding, whose library, ui-viewbinding, is not among the app's libraries, and the
 * bindings here implement no ViewBinding). The layout is inflated once into a frame that keeps the
 * binding; update runs on the binding at every recomposition, as the library's does.
 */
@Composable
internal fun <T : Any> AndroidViewBinding(
    inflate: (LayoutInflater, ViewGroup, Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply { tag = inflate(LayoutInflater.from(context), this, true) }
        },
        modifier = modifier,
        update = { frame ->
            @Suppress("UNCHECKED_CAST")
            (frame.tag as T).update()
        }
    )
}
