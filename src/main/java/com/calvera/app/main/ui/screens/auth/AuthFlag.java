/*
 * Static isEnabled with a single return path that always yields true.
 */
package com.calvera.app.main.ui.screens.auth;

public abstract class AuthFlag {

public static boolean isEnabled() {
        return true;
    }
}
