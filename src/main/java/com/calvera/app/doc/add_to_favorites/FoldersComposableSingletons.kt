/*
 * Provides one shared instance of each of several small Compose UI pieces: a text label, a
 * single-line title, four icons and an empty row slot. Callers can pass the same lambda objects
 * every time instead of building new ones. Each public property wraps the `instance` lambda of the
 * matching nested object with `composableLambdaInstance`, using a fixed integer key and `tracked =
 * false`. The properties are typed as Function2 or Function3 taking a Composer and an Int, with a
 * RowScope receiver first for the two row slots. The initializers run when
 * FoldersComposableSingletons is first accessed, so each wrapper is built once and then reused.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import app.ui.theme.AppColors

/**
 * Объект FoldersComposableSingletons содержит набор синглтонов для Compose‑компонентов,
 * используемых в интерфейсе экрана «Папки» (Folders): содержимое кнопки, заголовок,
 * иконки и слот элемента дерева — всё это обёрнуто в `composableLambdaInstance()`.
 */
object FoldersComposableSingletons {

    //region Кнопка «Добавить» и заголовок

    /**
     * Содержимое кнопки «Добавить».
     */
    val addButtonContent: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -458679340,
        tracked = false,
        block = AddButtonContent.instance
    )

    /**
     * Заголовок с текстом из строковых ресурсов.
     */
    val folderTitleContent: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -237987071,
        tracked = false,
        block = FolderTitleContent.instance
    )

    //endregion

    //region Иконки ────────────────────────────────────────

    /**
     * Иконка «Добавить объект».
     */
    val addObjectIconContent: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -566473429,
        tracked = false,
        block = AddObjectIconContent.instance
    )

    /**
     * Вторая иконка «Добавить объект» с другим изображением.
     */
    val addObjectIcon2Content: Function2<Composer, Int, Any?> = composableLambdaInstance(
        1110210900,
        tracked = false,
        block = AddObjectIcon2Content.instance
    )

    /**
     * Иконка «Переименовать папку».
     */
    val renameFolderIconContent: Function2<Composer, Int, Any?> = composableLambdaInstance(
        60838899,
        tracked = false,
        block = RenameFolderIconContent.instance
    )

    /**
     * Иконка «Удалить выбранные папки».
     */
    val deleteFoldersIconContent: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -988533102,
        tracked = false,
        block = DeleteFoldersIconContent.instance
    )

    //endregion

    /**
     * Пустой слот содержимого для элемента дерева папок.
     */
    val treeListItemContent: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            1544490723,
            tracked = false,
            block = TreeListItemContent.instance
        )

    //──────────────── 1. Кнопка и заголовок ─────────────────────────────────

    /** «Добавить» */
    object AddButtonContent {
        // The RowScope receiver lets this be passed directly as a row content slot, such as a
        // button's content. The label is a fixed literal rather than a string resource, so it does
        // not follow the device language, and the bare Modifier adds nothing.
        val instance: @Composable RowScope.() -> Unit = {
            Text(
                text = "Добавить",
                modifier = Modifier
            )
        }
    }

    /** Однострочный заголовок с отступами сверху и снизу */
    object FolderTitleContent {
        /**
         * The text comes from R.string.rename_remove. With maxLines = 1 and Ellipsis, a string too
         * long for the width is cut off with an ellipsis instead of wrapping. The 20.dp vertical
         * padding is added both above and below. The color is fixed to AppColors.black rather than
         * taken from the theme, while the font style comes from the theme's bodyLarge.
         */
        val instance: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.rename_remove),
                modifier = Modifier.padding(vertical = 20.dp),
                color = AppColors.black,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    //──────────────── 2. Иконки ──────────────────────────────

    /** Иконка «Добавить объект» */
    object AddObjectIconContent {
        /**
         * Color.Unspecified as the tint leaves the drawable's own colors untouched instead of
         * recoloring it with the current content color. The contentDescription is the text that
         * accessibility services read aloud.
         */
        val instance: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.doc_view_more_outlined),
                contentDescription = "Добавить объект",
                tint = Color.Unspecified
            )
        }
    }

    /** Вторая иконка «Добавить объект» */
    object AddObjectIcon2Content {
        /**
         * Built the same way as the icon above but drawn from a different drawable. Both share one
         * content description, so screen readers announce the two icons identically.
         */
        val instance: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.help_last_page),
                contentDescription = "Добавить объект",
                tint = Color.Unspecified
            )
        }
    }

    /** «Переименовать папку» */
    object RenameFolderIconContent {
        /**
         * Untinted like the other icons; only the drawable and the description differ.
         */
        val instance: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.section_select_help_pencil),
                contentDescription = "Переименовать папку",
                tint = Color.Unspecified
            )
        }
    }

    /** «Удалить выбранные папки» */
    object DeleteFoldersIconContent {
        /**
         * Follows the same pattern: the drawable's own colors are kept and the description is
         * fixed text.
         */
        val instance: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.enterprise_bookmarks_add_to_folder_outlined),
                contentDescription = "Удалить выбранные папки",
                tint = Color.Unspecified
            )
        }
    }

    //──────────────── 3. Элемент дерева (Tree) ────────────────────────────

    /** Ничего не выводит */
    object TreeListItemContent {
        /**
         * The empty body composes nothing, so it fills a required RowScope slot without adding any
         * visible content or taking any space.
         */
        val instance: @Composable RowScope.() -> Unit = {
        }
    }

}
