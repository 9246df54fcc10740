package com.calvera.app.core;

import components.ViewModelLevel;
import factories.ViewModelFactory;
import internal.ComponentInjector;

/**
 * Gathers the ViewModel-level entry points into a single type.
 */
public abstract class ViewModelInjectors implements ViewModelLevel,
        ViewModelFactory.ViewModelEntryPoint, ComponentInjector {
}
