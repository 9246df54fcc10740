/*
 * Singleton policy that takes both answers from OperationPolicyDefaults; the defaults return false
 * whatever policy is passed, so it is neither enabled nor visible.
 */
package com.calvera.app.main.ui.operations;

/**
 * Политика скрытой функции
 */
public final class HiddenOperation implements OperationPolicy {

    public static final HiddenOperation INSTANCE = new HiddenOperation();

    private HiddenOperation() {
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
