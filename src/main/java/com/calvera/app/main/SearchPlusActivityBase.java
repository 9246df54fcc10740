/*
 * Base for SearchPlusActivity that adds Hilt injection and Hilt ViewModel support to an
 * AppCompatActivity. Its constructor registers a context-available listener that calls
 * injectActivity. AndroidX invokes that listener within super.onCreate, so injection completes
 * before setUpLifecycle. Both rely on a single ActivityComponentManager created lazily by
 * componentManager. onCreate fetches that manager's SavedStateHandleHolder, and onDestroy clears
 * the holder when one was set.
 */
package com.calvera.app.main;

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

public abstract class SearchPlusActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Taken only on the path where component is still null; once it is built, componentManager
     * returns it with no locking.
     */
    private final Object componentLock = new Object();

    /**
     * volatile is what lets the unlocked first read in componentManager see a fully built component.
     */
    private volatile ActivityComponentManager component;

    private SavedStateHandleHolder lifecycleHelper;

    /**
     * Set before inject runs and never reset, so a repeated context callback injects nothing.
     */
    private boolean injected = false;

    SearchPlusActivityBase() {
        registerInjection();
    }

    private void registerInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void setUpLifecycle() {
        // When the application is not a GeneratedComponentManager, lifecycleHelper stays null, and onDestroy checks
        // for that.
        if (getApplication() instanceof GeneratedComponentManager) {
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            // Default creation extras go only to a holder that reports itself invalid; a valid
            // holder keeps the extras it has.
            if (lifecycleHelper.isInvalid()) {
                lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager componentManager() {
        if (component == null) {
            synchronized (componentLock) {
                // This check is repeated under the lock so that, of two threads that both saw
                // null, only the first creates a manager and the other returns that same one.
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

    /**
     * The cast throws ClassCastException unless generatedComponent() returns a SearchPlusActivityInjector and the
     * instance passes as a SearchPlusActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((SearchPlusActivityInjector) generatedComponent()).inject((SearchPlusActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because injection happens inside it, through the context
        // listener.
        super.onCreate(savedInstanceState);
        setUpLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
