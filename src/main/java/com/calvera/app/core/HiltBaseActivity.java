package com.calvera.app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for InitActivity. It injects from a context-available listener, attaches a component scope
 * in onCreate and releases it in onDestroy.
 */
public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManagerInstance;

  /**
   * The {@link SavedStateHandleHolder} obtained in onCreate and released in onDestroy.
   */
  private SavedStateHandleHolder lifecycleHandle;

  HiltBaseActivity() {
      // This is called from the constructor, so the listener exists before any context can become
      // available.
      registerInjectionCallback();
 }

  // Registers a callback that performs injection once a context is available.
  private void registerInjectionCallback() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  // Attaches the component scope when the application holds the components.
  private void injectIfNeeded() {
    // The scope is only used when the application implements ComponentApplication. Otherwise
    // lifecycleHandle stays null and onDestroy skips release.
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleHandle = componentManager().getSavedStateHandleHolder();
      // setExtras depends on isInvalid, but clear in onDestroy runs for any handle that was
      // obtained.
      if (lifecycleHandle.isInvalid()) {
        lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The volatile field makes the created manager visible across threads.
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Creates the component manager. This method can be overridden in order to provide a
   * customized {@link ActivityComponentManager} for component creation.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects the components of this <code>Activity</code>. This method can be overridden in order to provide a
   * customized injection step method, if necessary.
   */
  protected void injectActivity() {
    // The flag prevents a second injection if the listener fires again. The casts need an
    // InitActivityInjector component and an InitActivity instance.
    if (!injected) {
      injected = true;
      ((InitActivityInjector) generatedComponent()).inject((InitActivity) UnsafeCasts.unsafeCast(this));
    }
  }
  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory returned by the superclass.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
