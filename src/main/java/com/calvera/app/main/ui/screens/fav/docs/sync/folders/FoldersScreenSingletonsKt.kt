/*
 * Holds the folders screen's fixed composable lambdas as properties of one object, so each lambda
 * is created once and the same instance is passed on every recomposition. They cover the back
 * button, the bottom tab bar, the empty-list placeholder, the delete confirmation texts and icon,
 * and two dropdown items for adding a folder or a group. None of them takes parameters.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import com.calvera.app.main.ui.components.BackIconButton
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.DropdownMenuItemTextWithIconAfter
import com.calvera.app.main.ui.components.Tab
import com.calvera.app.main.ui.components.EmptyListStub

/**
 * Неизменяемые составные лямбды экрана папок.
 */
object FoldersScreenSingletonsKt {
    val lambda1: @Composable () -> Unit = {
        BackIconButton()
    }

    val lambda2: @Composable () -> Unit = {
        BottomTabBar(Tab.Fav)
    }

    /**
     * The LazyItemScope receiver lets this be emitted as an item of a lazy list; the box fills
     * that item and adds 12 dp padding around the placeholder.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize().padding(12.dp)) {
            // Unlike the other lambdas, these two texts are literals rather than string resources,
            // so they are not localized.
            EmptyListStub(
                "Папки — инструмент работы с документами, позволяющий создавать свои подборки документов без их повторного поиска.",
                "Для добавления документа в папку нажмите на звездочку (☆) во время чтения документа или в меню документа нажмите пункт «Добавить в Избранное…», а потом выберите раздел «Папки»."
            )
        }
    }

    /**
     * The RowScope receiver matches a button-style content slot.
     */
    val lambda4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_delete))
    }

    val lambda5: @Composable () -> Unit = {
        Text(stringResource(R.string.delete_folder_confirmation), modifier = Modifier.fillMaxWidth())
    }

    /**
     * Color.Unspecified draws the drawable in its own colours instead of tinting it with the
     * current content colour.
     */
    val lambda6: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_delete_web),
            "Удалить выбранные папки",
            tint = Color.Unspecified
        )
    }

    val lambda7: @Composable () -> Unit = {
        DropdownMenuItemTextWithIconAfter(
            stringResource(R.string.add_folder_submenu_item),
            painterResource(R.drawable.ic_folder_add)
        )
    }

    /**
     * Same item layout as lambda7, but for adding a group with its own icon.
     */
    val lambda8: @Composable () -> Unit = {
        DropdownMenuItemTextWithIconAfter(
            stringResource(R.string.add_group_submenu_item),
            painterResource(R.drawable.ic_folder_add_group)
        )
    }
}
