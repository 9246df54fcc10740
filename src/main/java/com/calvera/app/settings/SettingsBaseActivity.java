package com.calvera.app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import components.ActivityUnwrapper;
import components.ComponentApplication;
import components.ComponentProvider;
import factories.LifecycleFactoryHelper;
import listeners.ContextCreatedListener;
import managers.ActivityComponent;
import managers.ComponentScope;

/**
 * Base for settings activities: builds one ActivityComponent on demand and injects the activity
 * once its context exists.
 */
public abstract class SettingsBaseActivity extends AppCompatActivity implements ComponentProvider {

    private volatile ActivityComponent component;
    private final Object componentLock = new Object();
    private ComponentScope scope;
    private boolean injected = false;

    SettingsBaseActivity() {
        super();
        // Registered in the constructor so the listener is in place before any context is created.
        registerInjectionListener();
    }

    // Injects dependencies as soon as the context becomes available.
    private void registerInjectionListener() {
        t0(new ContextCreatedListener() {
            @Override
            public void onContextCreated(Context context) {
                injectActivity();
            }
        });
    }

    private void initComponent() {
        if (getApplication() instanceof ComponentApplication) {
            // Only a ComponentApplication gets a scope; otherwise scope stays null and onDestroy
            // skips clearing it.
            scope = getComponent().getScope();
            if (scope.needsAttach()) {
                scope.attach(t());
            }
        }
    }

    public final ActivityComponent getComponent() {
        // Double-checked locking; the volatile field makes sure other threads see a fully built
        // component.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Called at most once, under componentLock; subclasses may return their own component.
     */
    protected ActivityComponent createComponent() {
        return new ActivityComponent(this);
    }

    protected void injectActivity() {
        // The flag keeps injection to a single run even if the context callback fires again.
        if (!injected) {
            injected = true;
            ActivityInjector injector = (ActivityInjector) getComponentInstance();
            // The unwrapped activity must be an OverrideCustomizationActivity, or this cast
            // throws.
            injector.inject((OverrideCustomizationActivity) ActivityUnwrapper.unwrap(this));
        }
    }

    @Override
    public final Object getComponentInstance() {
        return getComponent().getGeneratedComponent();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (scope != null) {
            scope.clear();
        }
    }

    @Override public ViewModelProvider.Factory s() {
        return LifecycleFactoryHelper.wrap(this, super.s());
    }

}
