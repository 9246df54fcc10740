package com.calvera.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the dialog fragment. It wraps the fragment's context so lookups from views inflated
 * here go through this fragment's component, and it runs member injection when the fragment
 * attaches.
 */
abstract class HiltBaseFragment extends DialogFragment implements GeneratedComponentManagerHolder {

    // Guards the lazy creation of the component manager.
    private final Object componentLock = new Object();

    // Wrapped context returned from getContext(); created on the first attach.
    private ContextWrapper baseContext;
    /**
     * Set when the original context qualified as a Hilt context. In that case the getContext() override
     * keeps returning the wrapper even when super.getContext() is null.
     */
    private boolean isHiltContext;
    private volatile FragmentComponentManager componentManagerInstance;

    private void initContextWrapper() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = baseContext;
        // A second attach must come from the same activity the wrapper was built on. A fragment
        // reattached to a new activity would otherwise keep a stale wrapper and component.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Both onAttach overloads can run for one attach. The injected flag makes the second call
        // a no-op.
        injectMembers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectMembers();
    }

    @Override
    public Context getContext() {
        // Return null when there is no context yet and the context flag is not set.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }

        // The wrapper is built once and reused after that; initContextWrapper does nothing when
        // baseContext is already set.
        initContextWrapper();
        return baseContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrap the inflater so that it reflects this fragment.
        inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
        return inflater;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory returned by the superclass.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. The volatile field publishes the finished manager to other
        // threads without taking the lock on every call.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates the component manager. This method can be overridden in order to provide a
     * customized {@link FragmentComponentManager} for component creation.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects the member variables in this Fragment.
     */
    protected void injectMembers() {
        // The flag is set before inject runs, so a repeated attach never injects twice. The casts
        // need the component to implement AlertDialogFragmentInjector and the fragment to be an
        // AlertDialogFragment.
        if (!injected) {
            injected = true;
            ((AlertDialogFragmentInjector) generatedComponent())
                    .inject((AlertDialogFragment)UnsafeCasts.unsafeCast(this));
        }
    }
    private boolean injected;
}
