/*
 * Gives an AppCompatActivity Hilt injection. A listener added at construction injects
 * DocViewerActivity once the context is available. onCreate then links Hilt's
 * SavedStateHandleHolder, which onDestroy clears. The ActivityComponentManager behind
 * generatedComponent is created lazily, once per instance.
 */
package com.calvera.app.doc.viewer;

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

public abstract class DocViewerActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null unless the application implements GeneratedComponentManager, hence the null check
   * in onDestroy.
   */
  private SavedStateHandleHolder lifecycleHelper;

  /**
   * Volatile for the unlocked read in componentManager().
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  DocViewerActivityBase() {
    // Registered in the constructor so it is in place before the activity's context becomes
    // available during creation.
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  private void initLifecycleHelper() {
    // Only an application that implements GeneratedComponentManager yields a holder here;
    // otherwise the field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleHelper = componentManager().getSavedStateHandleHolder();
      if (lifecycleHelper.isInvalid()) {
        // An invalid holder is given this activity's default ViewModel creation extras.
        lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // Checked again under the lock so concurrent callers share a single manager.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    // Override point; componentManager() calls it at most once per instance.
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set first, so a repeated context-available callback or a re-entrant call injects only
      // once. The casts need a component implementing DocViewerActivityInjector and a
      // DocViewerActivity instance.
      injected = true;
      ((DocViewerActivityInjector) generatedComponent()).inject((DocViewerActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // The context listener fires inside this super call, so fields are injected before
    // initLifecycleHelper runs.
    super.onCreate(bundle);
    initLifecycleHelper();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cleared only after the superclass has finished its own teardown.
    if (lifecycleHelper != null) lifecycleHelper.clear();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory builds injectable view models and defers to the factory from super
    // for the rest.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

}
