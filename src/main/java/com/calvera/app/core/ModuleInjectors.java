/*
 * Abstract Hilt view-with-fragment component type with no members of its own.
 */
package com.calvera.app.core;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ModuleInjectors implements ViewWithFragmentComponent, GeneratedComponent {
}
