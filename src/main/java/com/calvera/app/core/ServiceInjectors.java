/*
 * Abstract Hilt service component type that also supplies the messaging service's inject method.
 */
package com.calvera.app.core;

import com.calvera.app.notifications.MessagingServiceInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceInjectors implements MessagingServiceInjector, ServiceComponent, GeneratedComponent {
}
