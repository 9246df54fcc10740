package com.calvera.app.core;

import android.app.Application;

import internal.ActivityUnwrapper;
import internal.ComponentProvider;
import managers.ComponentManagerHolder;
import managers.ComponentSupplier;
import modules.ApplicationContextModule;

/**
 * Owns the app-wide Dagger component through a holder and injects the application itself at
 * startup.
 */
public abstract class HiltBaseApplication extends Application implements ComponentProvider {

    private final ComponentManagerHolder componentManagerHolder;

    public HiltBaseApplication() {
        // The supplier only runs when the component is first requested, not in the constructor.
        componentManagerHolder = new ComponentManagerHolder(new ComponentSupplier() {
            @Override
            public Object get() {
                return DaggerAppComponent.builder()
                        .applicationContext(
                                new ApplicationContextModule(HiltBaseApplication.this))
                        .build();
            }
        });
    }

    public final ComponentManagerHolder componentManager() {
        return componentManagerHolder;
    }

    /**
     * Injects the components of this <code>Application</code>. This method can be overridden in order to provide a
     * customized injection step method, if necessary.
     */
    protected void injectApplication() {
        // The flag guards against a second injection if this method is called again.
        if (!injected) {
            injected = true;
            ((ApplicationInjector)generatedComponent())
                    .inject((CalveRaApp)ActivityUnwrapper.unwrap(this));
        }
    }
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so a subclass's fields are already set once its
        // own call to super.onCreate() returns.
        injectApplication();
        super.onCreate();
    }
}
