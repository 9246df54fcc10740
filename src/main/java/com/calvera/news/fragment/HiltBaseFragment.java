/*
 * Gives a DialogFragment Hilt's dependency wiring and performs a one-time field injection when it
 * attaches. On the first attach or getContext call, the host context is wrapped once by
 * FragmentComponentManager, and that wrapper is what getContext and the layout inflater return
 * afterwards. The component manager is built lazily under a lock and supplies the generated
 * component. injectOnce casts that component to ScopesFragmentInjector and this fragment to
 * ScopesDialogFragment. Each onAttach overload runs ensureContext before injectOnce, so the
 * wrapper already exists when injection happens.
 */
package com.calvera.news.fragment;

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

public abstract class HiltBaseFragment
    extends DialogFragment
    implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;
  /**
   * When true, getContext keeps returning the cached wrapper even after super.getContext() has
   * become null.
   */
  private boolean contextFromHilt;
  /**
   * Volatile so the unlocked first read in componentManager() sees a fully built manager published
   * by another thread.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  // Used to verify the injection.
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  HiltBaseFragment() {
  }

  /**
   * Runs once: after the first call the wrapper and flag stay fixed, even if super.getContext() later
   * returns a different context.
   */
  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFromHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before ensureContext, so the check compares against a wrapper cached by an earlier
    // attach rather than one made now.
    ContextWrapper wrapper = componentContext;
    // The condition holds on first attach, when no wrapper is cached yet, or when findActivity of the
    // cached wrapper is this same activity.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureContext();
    injectOnce();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    injectOnce();
  }

  @Override
  public Context getContext() {
    // A detached fragment returns null like a plain Fragment, unless the fix-disabled flag was set
    // at first wrap.
    if (super.getContext() == null && !contextFromHilt) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a Hilt context wrapper built around the inflater, rather than the plain
    // host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Second check inside the lock, so two threads racing past the first check still create
        // only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Runs at most once per fragment, under componentLock; subclasses may override it to supply
   * another manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectOnce() {
    // Both onAttach overloads call this, and both can run for one attach, so the flag keeps
    // injection to a single call.
    if (!injected) {
      injected = true;
      ((ScopesFragmentInjector) generatedComponent()).injectFragment((ScopesDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
