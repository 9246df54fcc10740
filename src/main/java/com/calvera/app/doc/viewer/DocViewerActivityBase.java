package com.calvera.app.doc.viewer;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.c_2;
import androidx.lifecycle.a0_2;

import injection.ActivityUnwrapper;
import injection.ComponentApplication;
import injection.ComponentProvider;

import listeners.ContextCreatedListener;

import managers.ActivityComponent;
import managers.ComponentScope;

import viewmodels.LifecycleFactoryHelper;

/**
 * Base for DocViewerActivity: injects once when the context-created listener fires, and ties a
 * ComponentScope to the activity's life.
 */
public abstract class DocViewerActivityBase extends c_2 implements ComponentProvider {
  private ComponentScope lifecycleHelper;

  private volatile ActivityComponent componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  DocViewerActivityBase() {
    // Registered in the constructor, before any lifecycle callback can run.
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    t0(new ContextCreatedListener() {
      @Override
      public void onContextCreated(Context context) {
        injectIfNeeded();
      }
    });
  }

  private void initLifecycleHelper() {
    // The scope is used only under a ComponentApplication. Otherwise lifecycleHelper stays null.
    if (getApplication() instanceof ComponentApplication) {
      lifecycleHelper = getComponentManager().getScope();
      // attach runs only when the scope reports it is ready.
      if (lifecycleHelper.isReady()) {
        lifecycleHelper.attach(t());
      }
    }
  }

  public final ActivityComponent getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponent createComponentManager() {
    return new ActivityComponent(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before inject, so a repeated callback or a failed injection does not inject again.
      injected = true;
      ((DocViewerActivityInjector) generatedComponent()).inject((DocViewerActivity) ActivityUnwrapper.unwrap(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Runs after super.onCreate.
    initLifecycleHelper();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers the case where initLifecycleHelper found no ComponentApplication.
    if (lifecycleHelper != null) lifecycleHelper.release();
  }

  @Override
  public a0_2.c_2 getDefaultViewModelProviderFactory() {
    return LifecycleFactoryHelper.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

}
