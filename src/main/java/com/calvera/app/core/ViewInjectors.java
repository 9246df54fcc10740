/*
 * Abstract Hilt view component type that also supplies the document view's inject method.
 */
package com.calvera.app.core;

import com.calvera.app.doc.viewer.kitkat.DocumentViewInjector;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewInjectors implements
        DocumentViewInjector, ViewComponent, GeneratedComponent {
}
