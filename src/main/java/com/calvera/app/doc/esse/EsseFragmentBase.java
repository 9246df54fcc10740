package com.calvera.app.doc.esse;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.dialog.ToolbarDialogFragment;

import contexts.ParentContextHelper;

import managers.ComponentManager;

import injection.ActivityUnwrapper;
import injection.ComponentProvider;
import injection.Preconditions;

/**
 * Has no component manager of its own. The component comes from whatever ActivityUnwrapper
 * returns, which must be a ComponentProvider.
 */
public abstract class EsseFragmentBase extends ToolbarDialogFragment {
  private ContextWrapper contextWrapper;

  private boolean hasParentContext;

  private boolean injected = false;

  /**
   * Built once. hasParentContext is taken from the same base context and is not updated later.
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
    // Rejects reattaching to an activity other than the one the wrapper belongs to.
    Preconditions.checkState(
        contextWrapper == null || ComponentManager.getActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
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
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone gives inflated views the context from ComponentManager.
    return inflater.cloneInContext(ComponentManager.createLayoutInflater(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so a second onAttach or a failed inject never injects again.
      injected = true;
      ((EsseFragmentInjector) ((ComponentProvider)ActivityUnwrapper.unwrap(this)).generatedComponent()).inject((EsseFragment) ActivityUnwrapper.unwrap(this));
    }
  }
}
