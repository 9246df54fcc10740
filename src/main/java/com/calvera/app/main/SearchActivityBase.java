package com.calvera.app.main;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.a0_2;

import q5.g_2;

public abstract class SearchActivityBase extends androidx.appcompat.app.c_2 implements s5.c_2 {
    private final Object componentLock = new Object();

    /**
     * volatile is what lets the unlocked first read in getComponent see a fully built component.
     */
    private volatile q5.a_2 component;

    private g_2 lifecycleHelper;

    /**
     * Set once and never reset, so injection happens at most once per instance.
     */
    private boolean injected = false;

    SearchActivityBase() {
        registerInjection();
    }

    private void registerInjection() {
        t0(new b.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void setUpLifecycle() {
        // When the application is not an s5.b_2, lifecycleHelper stays null, and onDestroy checks
        // for that.
        if (getApplication() instanceof s5.b_2) {
            lifecycleHelper = getComponent().b();
            if (lifecycleHelper.b()) {
                lifecycleHelper.c(t());
            }
        }
    }

    public final q5.a_2 getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected q5.a_2 createComponent() {
        return new q5.a_2(this);
    }

    /**
     * The cast throws ClassCastException unless j() returns a SearchActivityInjector and the
     * instance passes as a SearchActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((SearchActivityInjector) j()).inject((SearchActivity) s5.e_2.a(this));
        }
    }

    @Override
    public final Object j() {
        return getComponent().j();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.a();
        }
    }

    @Override
    public a0_2.c_2 s() {
        return p5.a_2.a(this, super.s());
    }

}
