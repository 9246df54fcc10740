/*
 * The attach overloads, getContext and the layout inflater all go through
 * FragmentComponentManager. Attaching builds a single wrapper over the base context and then
 * injects once, and getContext hands out that same wrapper. The manager is created inline on first
 * need, with no override hook, under double-checked locking.
 */
package com.calvera.app.doc.esse;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.ToolbarDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base for EsseFragment: wraps the context, builds its component lazily and injects fields once
 * on attach.
 */
public abstract class EsseFragmentBase extends ToolbarDialogFragment implements GeneratedComponentManager<Object> {
  /**
   * Set by the first ensureContext call only; reattaching keeps the wrapper from the first attach.
   */
  private ContextWrapper contextWrapper;

  /**
   * Whether FragmentGetContextFix is disabled for the first base context; read by getContext and
   * false before any attach.
   */
  private boolean hasParentContext;

  private boolean injected = false;

  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Runs before ensureContext, so a first attach passes with no wrapper. Afterwards the new
    // activity must match the wrapper's activity, or the check fails.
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
    // Both overloads share these guarded calls, so running both for one attach does no extra work.
    injectIfNeeded();
  }

  @Override
  public Context getContext() {
    // No base context and the flag is unset: nothing to wrap yet.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    // Once the wrapper exists it is returned even after detach when the fix is disabled, since
    // only a false flag gives null.
    ensureContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is built around the inflater on every call, so inflated views carry this
    // fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Volatile for the read outside the lock in getComponentManager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes view model creation through Hilt, with the factory from super as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again inside the lock so only one manager is ever stored.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Flag first, so re-entry during inject does nothing and a throw is not retried. The casts
      // need a component implementing EsseFragmentInjector and an EsseFragment instance, else
      // ClassCastException.
      injected = true;
      ((EsseFragmentInjector) generatedComponent()).inject((EsseFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
