package com.calvera.app.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;

import q5.h_2;

import s5.c_2;

import s5.e_2;

public abstract class InjectingMessagingService extends FirebaseMessagingService
        implements c_2 {
    /**
     * Volatile so that the double-checked lock in getComponent publishes a fully built component
     * to other threads.
     */
    private volatile h_2 component;
    private final Object lock = new Object();

    private boolean injected = false;

    @Override
    public final Object j() {
        return getComponent().j();
    }

    @Override
    public void onCreate() {
        // Members are injected before super.onCreate, so the fields are set before the base
        // service runs its own setup.
        injectMembers();
        super.onCreate();
    }

    public final h_2 getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected h_2 createComponent() {
        return new h_2(this);
    }

    protected void injectMembers() {
        // The flag stops a second call from injecting again.
        if (!injected) {
            injected = true;
            ((MessagingServiceInjector)j()).inject((CPFirebaseMessagingService) e_2.a(this));
        }
    }
}
