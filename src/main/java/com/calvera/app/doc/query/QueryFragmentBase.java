/*
 * Gives a DialogFragment Hilt injection for QueryFragment. The attach overloads build one context
 * wrapper and inject once, and getContext returns that wrapper. Inflation clones the inflater over
 * a per-call wrapper, and the component manager is created lazily through an overridable factory
 * method.
 */
package com.calvera.app.doc.query;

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
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class QueryFragmentBase extends DialogFragment implements GeneratedComponentManager<Object> {
  /**
   * Created on the first ensureContext and kept afterwards, so every attach after the first sees
   * this same wrapper.
   */
  private ContextWrapper contextWrapper;

  /**
   * Records whether FragmentGetContextFix is disabled for the first base context; stays false
   * until then.
   */
  private boolean hasParentContext;

  /**
   * Volatile because getComponentManager reads it without holding the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Package-private constructor, so only subclasses in this package are possible.
   */
  QueryFragmentBase() {}

  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Evaluated before ensureContext, so the first attach always passes. A reattach to a different
    // activity than the wrapper's fails with this message.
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
    // Guards inside these calls make a second run during the same attach a no-op.
    injectIfNeeded();
  }

  @Override
  public Context getContext() {
    // No base context and the flag is unset: nothing to wrap yet.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    // Reached after detach only when the fix is disabled, and then returns the wrapper from the
    // last attach.
    ensureContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater afresh on each call so views it inflates carry this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory makes injectable view models and hands others to the factory from super.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Re-checked under the lock so concurrent callers share one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    // Subclasses may override to supply another manager; it is called at most once per instance.
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before inject so re-entry returns at once and a failed inject is not retried. The
      // component must implement QueryFragmentInjector and this must be a QueryFragment, or a
      // ClassCastException follows.
      injected = true;
      ((QueryFragmentInjector) generatedComponent()).inject((QueryFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
