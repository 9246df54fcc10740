package com.calvera.app.main.ui.components;

import androidx.compose.runtime.D0_2;
import androidx.compose.runtime.Y1_2;

public final class NullableStatePair {
    private final D0_2 primaryState;
    private final D0_2 secondaryState;
    // Always null; used as the initial and cleared value of both states.
    private Void noValue = (Void) null;

    /**
     * Puts both states back to null, the value they start with.
     */
    public final void reset() {
        this.primaryState.setValue(noValue);
        this.secondaryState.setValue(noValue);
    }

    public final D0_2 getSecondaryState() {
        return this.secondaryState;
    }

    public final D0_2 getPrimaryState() {
        return this.primaryState;
    }

    /**
     * Any value is accepted here; passing null clears only the primary state.
     */
    public final void setPrimary(Object value) {
        this.primaryState.setValue(value);
    }

    public final void setSecondary(Object value) {
        this.secondaryState.setValue(value);
    }

    public NullableStatePair() {
        // noValue is already null at this point because field initializers run before the
        // constructor body.
        this.primaryState = Y1_2.j(this.noValue, null, 2, null);
        this.secondaryState = Y1_2.j(this.noValue, null, 2, null);
    }
}
