/*
 * Singleton policy that is always visible but takes enablement from the default, which returns
 * false, so it is never enabled.
 */
package com.calvera.app.main.ui.operations;

public final class OpenOperation implements OperationPolicy {

    public static final OpenOperation INSTANCE = new OpenOperation();

    private OpenOperation() {
    }

    @Override
    public boolean isEnabled() {
        return OperationPolicy.OperationPolicyDefaults.isEnabledByDefault(this);
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
