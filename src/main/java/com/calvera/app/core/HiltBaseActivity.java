package com.calvera.app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import callbacks.ContextCreatedListener;
import factories.LifecycleFactoryHelper;
import internal.ActivityUnwrapper;
import internal.ComponentApplication;
import internal.ComponentProvider;
import managers.ActivityComponent;
import managers.ComponentScope;

/**
 * Base for InitActivity. It injects from a context-available listener, attaches a component scope
 * in onCreate and releases it in onDestroy.
 */
public abstract class HiltBaseActivity extends AppCompatActivity implements ComponentProvider {

  private final Object componentLock = new Object();
  private volatile ActivityComponent componentManagerInstance;

  /**
   * The {@link ComponentScope} obtained in onCreate and released in onDestroy.
   */
  private ComponentScope lifecycleHandle;

  HiltBaseActivity() {
      // This is called from the constructor, so the listener exists before any context can become
      // available.
      registerInjectionCallback();
 }

  // Registers a callback that performs injection once a context is available.
  private void registerInjectionCallback() {
    t0(new ContextCreatedListener() {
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
    if (getApplication() instanceof ComponentApplication) {
      lifecycleHandle = componentManager().getScope();
      // attach depends on isEnabled, but release in onDestroy runs for any handle that was
      // obtained.
      if (lifecycleHandle.isEnabled()) {
        lifecycleHandle.attach(t());
      }
    }
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponent componentManager() {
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
   * customized {@link ActivityComponent} for component creation.
   */
  protected ActivityComponent createComponentManager() {
    return new ActivityComponent(this);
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
      ((InitActivityInjector) generatedComponent()).inject((InitActivity) ActivityUnwrapper.unwrap(this));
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
      lifecycleHandle.release();
    }
  }

  @Override
  public ViewModelProvider.Factory s() {
    // Wraps the default factory returned by the superclass.
    return LifecycleFactoryHelper.createActivityFactory(this, super.s());
  }
}
