/*
 * Always reports this flag as on; there is no runtime switch.
 */
package com.calvera.news.viewmodel;

public abstract class ScopesFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
