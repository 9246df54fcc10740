/*
 * Keeps a dialog's visibility as a Boolean state flow: show and hide overwrite the value, and
 * observers collect it through the read-only view from getVisibleState.
 */
package com.calvera.app.main.ui.dialogs;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Модель представления компонента, выполняющего роль окна диалога
 */
public final class DialogVisibilityViewModel extends ViewModel {

    /**
     * Starts FALSE, so the dialog stays hidden until show runs.
     */
    private final MutableStateFlow mutableVisible = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Read-only view over mutableVisible, so collectors see each change but cannot set the value
     * themselves.
     */
    private StateFlow<Boolean> visibleState = FlowKt.asStateFlow(mutableVisible);

    /**
     * Для скрытия окна диалога
     */
    public final void hide() {
        mutableVisible.setValue(Boolean.FALSE);
    }

    public final StateFlow<Boolean> getVisibleState() {
        return visibleState;
    }

    /**
     * Для показа окна диалога
     */
    public final void show() {
        // Calling show while the value is already TRUE emits nothing new, as a state flow skips
        // equal values.
        mutableVisible.setValue(Boolean.TRUE);
    }
}
