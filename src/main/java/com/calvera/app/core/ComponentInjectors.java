package com.calvera.app.core;

import components.RetainedLevel;
import internal.ComponentInjector;
import managers.ActivityComponent;
import managers.RetainedComponentManager;

/**
 * Gathers the retained-level entry points into a single type.
 */
public abstract class ComponentInjectors implements RetainedLevel,
        ActivityComponent.EntryPoint,
        RetainedComponentManager.RetainedEntryPoint,
        ComponentInjector {
}
