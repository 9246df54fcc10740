/*
 * Feature switch with no state whose isEnabled always returns true.
 */
package com.calvera.app.main.ui.screens.fav.root.docs_menu;

public abstract class DocsMenuFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
