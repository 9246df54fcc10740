/*
 * Singleton policy: always enabled, and hidden because isVisible delegates to a default that
 * returns false for any policy.
 */
package com.calvera.app.main.ui.operations;

public final class ScopedOperation implements OperationPolicy {

    public static final ScopedOperation INSTANCE = new ScopedOperation();

    private ScopedOperation() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return OperationPolicy.OperationPolicyDefaults.isVisibleByDefault(this);
    }
}
