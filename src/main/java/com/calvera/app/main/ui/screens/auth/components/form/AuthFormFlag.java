/*
 * Static flag check with no branch; isEnabled returns true every time.
 */
package com.calvera.app.main.ui.screens.auth.components.form;

public abstract class AuthFormFlag {

public static boolean isEnabled() {
        return true;
    }
}
