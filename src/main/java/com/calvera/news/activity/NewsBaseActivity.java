package com.calvera.news.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.a0_2;

import q5.g_2;

/**
 * Base Activity class that injects {@link NewsPageActivity} through its component manager.
 */
public abstract class NewsBaseActivity extends androidx.appcompat.app.c_2 implements
        s5.c_2 {
    // Lazily created component manager
    private volatile q5.a_2 componentManager;
    // Lock used to protect the lazy init
    private final Object componentLock = new Object();
    // Boolean flag to ensure that the activity is injected only once
    private boolean injected = false;
    // Handle taken from the component manager in onCreate
    private g_2 componentHandle;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    NewsBaseActivity() {
        super();
        registerInjectionListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectionListener() {
        t0(new b.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void startComponent() {
        // For any other application type, componentHandle stays null and onDestroy skips releasing
        // it.
        if (getApplication() instanceof s5.b_2) {
            componentHandle = getComponentManager().b();
            if (componentHandle.b()) {
                componentHandle.c(t());
            }
        }
    }

    /**
     * Returns the lazily created component manager for this instance.
     */
    public final q5.a_2 getComponentManager() {
        // Double-checked locking. The volatile field makes the finished manager visible to other
        // threads, and createComponentManager runs at most once per instance.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this instance.
     */
    protected q5.a_2 createComponentManager() {
        return new q5.a_2(this);
    }

    protected void injectActivity() {
        // The flag is set before inject runs, so a repeated or re-entrant call does nothing.
        if (!injected) {
            injected = true;
            ((NewsActivityInjector) j()).inject((NewsPageActivity) s5.e_2.a(this));
        }
    }

    @Override
    public final Object j() {
        return getComponentManager().j();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when startComponent found no matching application type.
        if (componentHandle != null) {
            componentHandle.a();
        }
    }

    @Override
    public a0_2.c_2 s() {
        return p5.a_2.a(this, super.s());
    }
}
