package com.calvera.app.core;

import com.calvera.app.notifications.MessagingServiceInjector;

import components.ServiceLevel;
import internal.ComponentInjector;

/**
 * Gathers the service-level injector and entry points into a single type.
 */
public abstract class ServiceInjectors implements MessagingServiceInjector, ServiceLevel, ComponentInjector {
}
