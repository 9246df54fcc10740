package com.calvera.app.main.ui.screens.fav.docs.sync.folders

/**
 * Состояние экрана папок
 */
data class State(
    /**
     * Режим экрана
     */
    val mode: Mode
)
