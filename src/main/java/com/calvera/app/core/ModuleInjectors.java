package com.calvera.app.core;

import components.ModuleLevel;
import internal.ComponentInjector;

/**
 * Marks the module level. It declares nothing beyond the listed interfaces.
 */
public abstract class ModuleInjectors implements ModuleLevel, ComponentInjector {
}
