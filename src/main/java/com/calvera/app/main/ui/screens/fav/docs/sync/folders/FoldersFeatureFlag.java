/*
 * Feature switch with no state whose isEnabled always returns true.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders;

public abstract class FoldersFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
