/*
 * Shows EmptyListStub with two fixed Russian-language messages about document control; the texts
 * are inline rather than string resources.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.EmptyListStub

@Composable
fun DescriptionContent() {
    EmptyListStub(
        firstMessage = "Документы на контроле позволяют отслеживать изменения в документах или их фрагментах.",
        secondMessage = "Для постановки документа на контроль нажмите в меню документа пункт «Поставить на контроль».",
    )
}
