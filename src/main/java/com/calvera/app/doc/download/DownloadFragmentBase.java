/*
 * Gives a DialogFragment Hilt field injection. Attaching builds one context wrapper and injects
 * the DownloadFragment subclass once. getContext returns that wrapper, and inflation clones the
 * inflater over a new wrapper. The component manager behind injection and generatedComponent is
 * built on first need, under a lock.
 */
package com.calvera.app.doc.download;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class DownloadFragmentBase extends DialogFragment implements GeneratedComponentManager<Object> {
  /**
   * Built on the first ensureContext call and never replaced, so a later attach reuses the wrapper
   * from the first one.
   */
  private ContextWrapper contextWrapper;

  /**
   * Holds whether FragmentGetContextFix is disabled for the first base context; false until
   * ensureContext runs.
   */
  private boolean hasParentContext;

  /**
   * Volatile so the unlocked read in getComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  DownloadFragmentBase() {}

  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Checked before ensureContext, so the first attach passes while the wrapper is still null. A
    // later attach must come from the activity the wrapper was built on, or the check fails.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    // Both attach overloads end here too; the guards make repeated calls no-ops.
    injectIfNeeded();
  }

  @Override
  public Context getContext() {
    // No base context and the flag is unset: nothing to wrap yet.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    // With the fix disabled this returns the wrapper from the last attach even after detach.
    ensureContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call clones the inflater over a fresh wrapper, so views inflated through it carry this
    // fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory builds injectable view models and hands others to the factory from super.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Second check under the lock keeps two threads from each creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    // Override point; getComponentManager calls it at most once per instance.
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before inject, so a re-entrant call returns at once and a failed injection is not
      // retried. The component must implement DownloadFragmentInjector and this object must be a
      // DownloadFragment, or the casts below throw ClassCastException.
      injected = true;
      ((DownloadFragmentInjector) generatedComponent()).inject((DownloadFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
