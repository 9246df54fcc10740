/*
 * Abstract type that combines the activity-retained Hilt component with the entry points for
 * building activity components and for reaching the retained lifecycle. It declares no members of
 * its own.
 */
package com.calvera.app.core;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ComponentInjectors implements ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {
}
