/*
 * Singleton policy that defers both checks to OperationPolicyDefaults; since both defaults return
 * false for any argument, it reports disabled and hidden.
 */
package com.calvera.app.main.ui.operations;

/**
 * Перегородка для фичи.
 */
public final class DisabledOperation implements OperationPolicy {

    public static final DisabledOperation INSTANCE = new DisabledOperation();

    private DisabledOperation() {
    }

    @Override
    public boolean isEnabled() {
        return OperationPolicy.OperationPolicyDefaults.isEnabledByDefault(this);
    }

    @Override
    public boolean isVisible() {
        return OperationPolicy.OperationPolicyDefaults.isVisibleByDefault(this);
    }
}
