/*
 * Holds two Compose MutableStates, primary and secondary, which both start as null under the
 * structural equality policy. setPrimary and setSecondary write them, the getters expose the
 * states for reading or observing, and reset sets both back to null.
 */
package com.calvera.app.main.ui.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class NullableStatePair {
    private final MutableState primaryState;
    private final MutableState secondaryState;
    // Always null; used as the initial and cleared value of both states.
    private Void noValue = (Void) null;

    public final void reset() {
        this.primaryState.setValue(noValue);
        this.secondaryState.setValue(noValue);
    }

    public final MutableState getSecondaryState() {
        return this.secondaryState;
    }

    public final MutableState getPrimaryState() {
        return this.primaryState;
    }

    public final void setPrimary(Object value) {
        this.primaryState.setValue(value);
    }

    public final void setSecondary(Object value) {
        this.secondaryState.setValue(value);
    }

    public NullableStatePair() {
        // Field initializers run before the constructor body, so noValue is already null here.
        // Under structural equality, writing a value that equals the current one by equals() does
        // not count as a change.
        this.primaryState = SnapshotStateKt.mutableStateOf(this.noValue, SnapshotStateKt.structuralEqualityPolicy());
        this.secondaryState = SnapshotStateKt.mutableStateOf(this.noValue, SnapshotStateKt.structuralEqualityPolicy());
    }
}
