package com.calvera.app.core;

import com.calvera.app.doc.viewer.kitkat.DocumentViewInjector;

import components.ViewLevel;
import internal.ComponentInjector;

/**
 * Gathers the view-level injector and entry points into a single type.
 */
public abstract class ViewInjectors implements
        DocumentViewInjector, ViewLevel, ComponentInjector {
}
