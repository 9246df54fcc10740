package com.calvera.app.doc.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.a0_2;

import contexts.ParentContextHelper;

import managers.ComponentManager;

import injection.ActivityUnwrapper;
import injection.ComponentProvider;
import injection.Preconditions;

import viewmodels.LifecycleFactoryHelper;

/**
 * Base for DocViewSettingsFragment: wraps the context, builds the component lazily and injects
 * fields once on attach.
 */
public abstract class DocViewSettingsFragmentBase extends Fragment implements ComponentProvider {
  private ContextWrapper contextWrapper;

  private boolean hasParentContext;

  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  DocViewSettingsFragmentBase() {}

  /**
   * Created once. The parent-context flag is read from the same first base context and kept.
   */
  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = ParentContextHelper.checkParentContext(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when attached again to a different activity than the one the wrapper was built for.
    Preconditions.checkState(
        contextWrapper == null || ComponentManager.getActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    // Both onAttach overloads arrive here, and the injected flag makes the second a no-op.
    injectIfNeeded();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    injectIfNeeded();
  }

  @Override
  public Context getContext() {
    // No base context and the flag is unset: nothing to wrap yet.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    ensureContext();
    // Callers get the wrapper, never the raw base context.
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone makes inflated views use the context ComponentManager supplies.
    return inflater.cloneInContext(ComponentManager.createLayoutInflater(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public a0_2.c_2 getDefaultViewModelProviderFactory() {
    return LifecycleFactoryHelper.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ComponentManager getComponentManager() {
    // Double-checked locking. volatile makes the finished manager visible to other threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Runs at most once per instance, under the lock, so an override must not call
   * getComponentManager.
   */
  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before inject, so a reentrant or failed injection is not retried.
      injected = true;
      ((DocViewSettingsFragmentInjector) generatedComponent()).inject((DocViewSettingsFragment) ActivityUnwrapper.unwrap(this));
    }
  }
}
