/*
 * Singleton policy that always reports enabled, while visibility comes from
 * OperationPolicyDefaults.isVisibleByDefault, which returns false, so it is never shown.
 */
package com.calvera.app.main.ui.operations;

/**
 * Политика доступности для функций
 */
public final class EnabledOperation implements OperationPolicy {

    public static final EnabledOperation INSTANCE = new EnabledOperation();

    private EnabledOperation() {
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
