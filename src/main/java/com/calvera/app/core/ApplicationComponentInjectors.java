package com.calvera.app.core;

import com.calvera.app.initializer.InitializerComponent;

import contexts.ContextUtils;
import internal.ComponentInjector;
import managers.RetainedComponentManager;
import managers.ServiceComponent;

/**
 * Gathers the application injector with the app-level entry points. It must include
 * ApplicationInjector for the cast in HiltBaseApplication.
 */
public abstract class ApplicationComponentInjectors implements ApplicationInjector, InitializerComponent,
        ContextUtils.EntryPoint, RetainedComponentManager.ApplicationEntryPoint, ServiceComponent.EntryPoint,
        ComponentInjector {
}
