/*
 * Keeps the control sheets' composable lambdas as vals of one object, so each lambda is created
 * once and the same instance is passed on every recomposition. instance returns the object itself,
 * so reaching it through instance or by naming the object gives the same lambdas.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.LightGray
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar

/**
 * The texts and top bars of the "put on control" sheets (ControlKt), which reach them as
 * FavoritesControlComposables.instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object FavoritesControlComposables {
    val instance: FavoritesControlComposables
        get() = this

    val addButtonContent: @Composable RowScope.() -> Unit = { Text("Добавить") }

    /**
     * Passes an empty navigation icon and LightGray positionally; controlTopBarAlt names its
     * arguments and takes the default empty icon, so both bars draw alike.
     */
    val controlTopBar: @Composable () -> Unit = {
        CenterAlignedTopAppBar("Постановка на контроль", {}, LightGray)
    }

    val cancelButton: @Composable RowScope.() -> Unit = { Text("Отменить") }

    val controlTopBarAlt: @Composable () -> Unit = {
        CenterAlignedTopAppBar(title = "Постановка на контроль", backgroundColor = LightGray)
    }

    val confirmFollowButton: @Composable RowScope.() -> Unit = { Text("Да, следить за новым фрагментом") }

    val secondCancelButton: @Composable RowScope.() -> Unit = { Text("Отменить") }

    val fragmentOptionLabel: @Composable () -> Unit = { Text("Только в этом фрагменте:") }

    val documentOptionLabel: @Composable () -> Unit = { Text("Во всем документе") }
}
