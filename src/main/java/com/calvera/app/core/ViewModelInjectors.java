/*
 * Abstract Hilt view-model component type that also exposes the entry point the view-model factory
 * uses to find its factories.
 */
package com.calvera.app.core;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelInjectors implements ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
