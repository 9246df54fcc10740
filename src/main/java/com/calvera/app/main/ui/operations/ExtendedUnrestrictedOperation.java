/*
 * Singleton policy that returns true from both checks and never consults OperationPolicyDefaults,
 * so it is always enabled and visible.
 */
package com.calvera.app.main.ui.operations;

public final class ExtendedUnrestrictedOperation implements OperationPolicy {

    public static final ExtendedUnrestrictedOperation INSTANCE = new ExtendedUnrestrictedOperation();

    private ExtendedUnrestrictedOperation() {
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
