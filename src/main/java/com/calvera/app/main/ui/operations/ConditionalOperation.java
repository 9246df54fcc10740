/*
 * Singleton policy that is always enabled but takes visibility from OperationPolicyDefaults, which
 * returns false for any policy, so it is never visible.
 */
package com.calvera.app.main.ui.operations;

public final class ConditionalOperation implements OperationPolicy {

    public static final ConditionalOperation INSTANCE = new ConditionalOperation();

    private ConditionalOperation() {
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
