/*
 * Abstract type that joins the application injector, the initializer component and the singleton
 * Hilt component with the entry points for building activity-retained and service components and
 * for the fragment context flag. HiltBaseApplication casts its generated component to the included
 * ApplicationInjector.
 */
package com.calvera.app.core;

import com.calvera.app.initializer.InitializerComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ApplicationComponentInjectors implements ApplicationInjector, InitializerComponent,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
}
