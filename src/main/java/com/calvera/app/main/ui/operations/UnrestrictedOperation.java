/*
 * Singleton policy with both checks hard-coded to true; no default is consulted, so it is enabled
 * and visible on every call.
 */
package com.calvera.app.main.ui.operations;

/**
 * Безоговорочная политика для функций
 */
public final class UnrestrictedOperation implements OperationPolicy {

    public static final UnrestrictedOperation INSTANCE = new UnrestrictedOperation();

    private UnrestrictedOperation() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
