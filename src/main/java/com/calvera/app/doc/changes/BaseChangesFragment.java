/*
 * Base dialog fragment that gives ChangesFragment its injected members. When attached, it builds a
 * single context wrapper, then casts the lazily created component to ChangesFragmentInjector and
 * injects once. getContext and the cloned inflater expose that wrapped context, and the default
 * ViewModel factory is passed through DefaultViewModelFactories along with this fragment.
 */
package com.calvera.app.doc.changes;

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
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseChangesFragment extends DialogFragment implements GeneratedComponentManager<Object> {

  /**
   * Created by the first initializeContext call and kept from then on.
   */
  private ContextWrapper contextWrapper;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      // Taken only at first wrap; false before any attach.
      isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean isHiltContext;
  /**
   * Prevents a second injection when the fragment attaches again.
   */
  private boolean injected = false;

  /**
   * Package-private, so subclasses must be in this package.
   */
  BaseChangesFragment() {}

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A later attach must use the same activity as the existing wrapper, or this check fails.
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
    // Without a host and with the flag off, returns null instead of wrapping null.
    if (super.getContext()== null && !isHiltContext) {
      return null;
    }
    initializeContext();
    // With the flag set, the first wrapper outlives detach and is returned here.
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a context wrapping the fragment.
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
    // The volatile read avoids locking after setup, and the locked recheck keeps creation to one
    // manager.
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
      // Assigned before injecting, so repeats and re-entry are no-ops.
      injected = true;
      // Throws ClassCastException if the component lacks ChangesFragmentInjector.
      ChangesFragmentInjector injector = (ChangesFragmentInjector) generatedComponent();
      // The checked cast throws unless this object is a ChangesFragment.
      injector.inject((ChangesFragment) UnsafeCasts.unsafeCast(this));
    }
  }

}
