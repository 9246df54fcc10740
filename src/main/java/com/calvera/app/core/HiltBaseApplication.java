/*
 * Base application that creates the app's Hilt component and injects itself before the rest of
 * startup. The constructor gives the component manager a supplier that builds the component with
 * an ApplicationContextModule for this application. generatedComponent asks the manager for that
 * component, and onCreate runs injectApplication before super.onCreate so that the injected fields
 * are set first.
 */
package com.calvera.app.core;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseApplication extends Application implements GeneratedComponentManagerHolder {

    private final ApplicationComponentManager componentManagerHolder;

    public HiltBaseApplication() {
        // The supplier is not called in the constructor; it runs only when the manager asks for
        // the component.
        componentManagerHolder = new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
                return AppComponent.builder()
                        .appModule(
                                new ApplicationContextModule(HiltBaseApplication.this))
                        .build();
            }
        });
    }

    public final ApplicationComponentManager componentManager() {
        return componentManagerHolder;
    }

    /**
     * Injects the components of this <code>Application</code>. This method can be overridden in order to provide a
     * customized injection step method, if necessary.
     */
    protected void injectApplication() {
        // The flag makes a second call do nothing, so the application is injected at most once.
        if (!injected) {
            injected = true;
            ((ApplicationInjector)generatedComponent())
                    .inject((CalveRaApp)UnsafeCasts.unsafeCast(this));
        }
    }
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate so that code in the superclass startup already
        // sees the injected fields.
        injectApplication();
        super.onCreate();
    }
}
