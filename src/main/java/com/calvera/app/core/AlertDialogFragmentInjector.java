/*
 * Single inject method for an AlertDialogFragment, called from HiltBaseFragment.injectMembers.
 */
package com.calvera.app.core;

public interface AlertDialogFragmentInjector {
    void inject(AlertDialogFragment fragment);
}
