/*
 * Holds prebuilt composable lambdas for the offline storage screen: the bottom tab bar with the
 * favourites tab selected, an empty-list placeholder item, and three action icons. As fields of a
 * singleton object, each lambda is created once and can be passed around as a slot parameter.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.Tab
import com.calvera.app.main.ui.components.EmptyListStub

object StorageScreenLambdas {
    val favTabLambda: @Composable () -> Unit = {
        BottomTabBar(Tab.Fav)
    }
    /**
     * Has a LazyItemScope receiver, so it is emitted as one item inside a lazy list, showing the
     * stub with a title and message read from string resources.
     */
    val syncItemLambda: @Composable LazyItemScope.() -> Unit = {
        val title = stringResource(id = R.string.offline_docs_empty_title)
        val text = stringResource(id = R.string.offline_docs_empty_message)

        EmptyListStub(title, text)
    }

    /**
     * Color.Unspecified leaves the drawable's own colours as they are instead of tinting it with
     * the content colour.
     */
    val refreshIconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_refresh),
            "Обновить",
            tint = Color.Unspecified
        )
    }

    val deleteIconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_trash),
            "Удалить документ с устройства",
            tint = Color.Unspecified
        )
    }


    val selectIconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_select),
            "Выбрать",
            tint = Color.Unspecified
        )
    }
}
