/*
 * Cast target for the activity component; performs dependency injection into an
 * OverrideCustomizationActivity.
 */
package com.calvera.app.settings;

public interface ActivityInjector {

    void inject(OverrideCustomizationActivity activity);

}
