/*
 * Builds, once when the class loads, an int array indexed by SnackbarResult ordinal that holds 1
 * for Dismissed and 2 for ActionPerformed.
 */
package com.calvera.app.main.ui.tools;

import androidx.compose.material3.SnackbarResult;

// Ordinal lookup table used by switches over SnackbarResult.
public abstract class SnackbarResultMapping {
    public static final int[] $SwitchMap$androidx$compose$material3$SnackbarResult;

    static {
        int[] is = new int[SnackbarResult.values().length];
        // A constant missing from the runtime enum raises NoSuchFieldError; the error is caught,
        // so that slot stays 0.
        try {
            is[SnackbarResult.Dismissed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SnackbarResult.ActionPerformed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$material3$SnackbarResult = is;
    }
}
