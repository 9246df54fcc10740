/*
 * Base dialog fragment that connects BookmarksSyncFragment to its injection component. onAttach
 * wraps the host context on first use and then injects once. componentManager creates the
 * component manager lazily, behind a volatile field and a lock. The wrapped context is what
 * getContext returns and what the layout inflater is cloned with, and ViewModel creation goes
 * through DefaultViewModelFactories.
 */
package com.calvera.app.doc.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseBookmarksSyncFragment extends DialogFragment implements GeneratedComponentManager<Object> {

  /**
   * Holds the wrapper from the first initializeContext call for the rest of the fragment's life.
   */
  private ContextWrapper contextWrapper;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      // Set only when the first wrapper is built; false until then.
      isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean isHiltContext;
  /**
   * One-shot guard, so later onAttach calls do not re-inject.
   */
  private boolean injected = false;

  /**
   * Package-private: only this package can subclass it.
   */
  BaseBookmarksSyncFragment() {}

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Re-attaching to a different activity than the wrapper's makes this check fail.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
    initializeContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null when there is no host context and the flag is off, so a null context is never
    // wrapped.
    if (super.getContext()== null && !isHiltContext) {
      return null;
    }
    initializeContext();
    // With the flag set, the original wrapper is returned even once the host is gone.
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone wraps the inflater's context around this fragment, so inflated views see it.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater,
            this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }


  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    // Fast path without the lock once set; the recheck under the lock allows a single
    // createComponentManager call.
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Creates a new component manager ({@link FragmentComponentManager}).
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }



  protected void inject() {
    if (!injected) {
      // Set before the injector runs, so nested or repeated calls skip it.
      injected = true;
      // ClassCastException if the component does not implement BookmarksSyncFragmentInjector.
      BookmarksSyncFragmentInjector injector = (BookmarksSyncFragmentInjector) generatedComponent();
      // The checked cast throws unless the instance is a BookmarksSyncFragment.
      injector.inject((BookmarksSyncFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

}
