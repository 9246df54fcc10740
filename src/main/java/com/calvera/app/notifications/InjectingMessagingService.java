/*
 * Gives a Firebase messaging service its Hilt dependencies. onCreate calls injectMembers before
 * the superclass starts. injectMembers gets the component through componentManager, which builds
 * one ServiceComponentManager on first use. It then casts the component to
 * MessagingServiceInjector and hands it this service, which must be a CPFirebaseMessagingService.
 */
package com.calvera.app.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectingMessagingService extends FirebaseMessagingService
        implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked lock in componentManager publishes a fully built component
     * to other threads.
     */
    private volatile ServiceComponentManager component;
    private final Object lock = new Object();

    /**
     * Set before injecting, so later calls of injectMembers skip the injection.
     */
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        injectMembers();
        super.onCreate();
    }

    public final ServiceComponentManager componentManager() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Called only inside the lock in componentManager; a subclass may override it to supply a
     * different manager.
     */
    protected ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    protected void injectMembers() {
        if (!injected) {
            injected = true;
            ((MessagingServiceInjector)generatedComponent()).inject(UnsafeCasts.<CPFirebaseMessagingService>unsafeCast(this));
        }
    }
}
