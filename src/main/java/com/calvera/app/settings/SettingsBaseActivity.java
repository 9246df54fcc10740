/*
 * Base activity that wires Hilt activity-level injection into an AppCompatActivity. The
 * constructor registers a context-available listener, so injection runs once during
 * super.onCreate. It goes through the lazily built ActivityComponentManager, whose generated
 * component is cast to ActivityInjector. After that, onCreate fetches the saved-state holder when
 * the application hosts a generated component, and onDestroy clears it. ViewModel factories are
 * wrapped with Hilt's activity factory.
 */
package com.calvera.app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SettingsBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * Built lazily by componentManager with double-checked locking; volatile so other threads see
     * the assigned manager.
     */
    private volatile ActivityComponentManager component;
    private final Object componentLock = new Object();
    private SavedStateHandleHolder scope;
    /**
     * Guards injectActivity so that a repeated context-available callback does not inject a second
     * time.
     */
    private boolean injected = false;

    SettingsBaseActivity() {
        super();
        registerInjectionListener();
    }

    // Injects dependencies as soon as the context becomes available.
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initComponent() {
        // When the application is not a GeneratedComponentManager, scope stays null, which is why
        // onDestroy checks for null.
        if (getApplication() instanceof GeneratedComponentManager) {
            scope = componentManager().getSavedStateHandleHolder();
            if (scope.isInvalid()) {
                scope.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager componentManager() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ActivityInjector injector = (ActivityInjector) generatedComponent();
            // Precondition: the runtime object must be an OverrideCustomizationActivity, otherwise
            // this cast throws ClassCastException.
            injector.inject((OverrideCustomizationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point the context-available listener has already
        // triggered injection.
        initComponent();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (scope != null) {
            scope.clear();
        }
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass default, which remains the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
