/*
 * Base dialog fragment that connects AccessDeniedDocumentFragment to a dependency-injection
 * component. Either onAttach overload first wraps the host context once and then injects members
 * once, through a component that componentManager creates lazily under a lock. getContext and
 * onGetLayoutInflater return the wrapped context, and the ViewModel factory is routed through
 * DefaultViewModelFactories.
 */
package com.calvera.app.doc.access_denied;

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

public abstract class BaseAccessDeniedDocumentFragment extends DialogFragment implements GeneratedComponentManager<Object> {

  /**
   * Built by the first initializeContext call and then kept; later attaches reuse the same
   * wrapper.
   */
  private ContextWrapper contextWrapper;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      // Read only when the wrapper is first built; until then it is false.
      isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean isHiltContext;
  /**
   * Stops inject from running twice when onAttach fires more than once.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  BaseAccessDeniedDocumentFragment() {}

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A repeat attach must come from the same activity the wrapper was built on, or this check
    // fails.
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
    // With no host context and the flag off, this returns null instead of wrapping a null context.
    if (super.getContext()== null && !isHiltContext) {
      return null;
    }
    initializeContext();
    // Once the wrapper exists, it is returned even after detach whenever the flag is set.
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone makes views inflated by this fragment see a context wrapped around the fragment.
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
    // Double-checked locking: the volatile read skips the lock once the manager is set, and the
    // inner check stops two threads from each creating one.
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
      // The flag is set before the injector call, so re-entry during injection does nothing.
      injected = true;
      // Throws ClassCastException unless the component implements
      // AccessDeniedDocumentFragmentInjector.
      AccessDeniedDocumentFragmentInjector injector = (AccessDeniedDocumentFragmentInjector) generatedComponent();
      // The checked cast throws unless this object really is an AccessDeniedDocumentFragment.
      injector.inject((AccessDeniedDocumentFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

}
