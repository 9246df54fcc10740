package com.calvera.news.activity;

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

/**
 * Base Activity class that injects {@link NewsPageActivity} through its component manager.
 */
public abstract class NewsBaseActivity extends AppCompatActivity implements
        GeneratedComponentManagerHolder {
    // Lazily created component manager
    private volatile ActivityComponentManager componentManager;
    // Lock used to protect the lazy init
    private final Object componentLock = new Object();
    // Boolean flag to ensure that the activity is injected only once
    private boolean injected = false;
    // Handle taken from the component manager in onCreate
    private SavedStateHandleHolder componentHandle;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    NewsBaseActivity() {
        super();
        registerInjectionListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void startComponent() {
        // For any other application type, componentHandle stays null and onDestroy skips releasing
        // it.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentHandle = componentManager().getSavedStateHandleHolder();
            if (componentHandle.isInvalid()) {
                componentHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the lazily created component manager for this instance.
     */
    public final ActivityComponentManager componentManager() {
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
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // The flag is set before inject runs, so a repeated or re-entrant call does nothing.
        if (!injected) {
            injected = true;
            ((NewsActivityInjector) generatedComponent()).inject((NewsPageActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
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
            componentHandle.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
