/*
 * Singleton policy: isEnabled is hard-coded true, and isVisible falls back to the default, which
 * is false for every policy.
 */
package com.calvera.app.main.ui.operations;

public final class GuardedOperation implements OperationPolicy {

    public static final GuardedOperation INSTANCE = new GuardedOperation();

    private GuardedOperation() {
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
