package com.calvera.app.doc.access_denied;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.n_2;
import androidx.lifecycle.a0_2;

import m5.a_2;

import q5.f_2;

import s5.c_2;

public abstract class BaseAccessDeniedDocumentFragment extends n_2 implements c_2 {

  private ContextWrapper contextWrapper;

  /**
   * Runs its body once, so later calls keep the first wrapper and flag.
   */
  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.L(),this);
      isHiltContext = a_2.a(super.L());
    }
  }

  private volatile f_2 componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean isHiltContext;
  private boolean injected = false;

  BaseAccessDeniedDocumentFragment() {}

  @Override
  public void G0(Activity activity) {
    super.G0(activity);
    ContextWrapper wrapper = contextWrapper;
    // Passes on first attach, or when the wrapper belongs to this same activity.
    s5.d_2.c(wrapper == null || f_2.d(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
    initializeContext();
    inject();
  }

  @Override
  public void H0(Context context) {
    super.H0(context);
    initializeContext();
    inject();
  }

  @Override
  public Context L() {
    // Null only without a base context and an unset flag; otherwise the wrapper is built on
    // demand.
    if (super.L()== null && !isHiltContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater T0(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.T0(savedInstanceState);
    return layoutInflater.cloneInContext(f_2.c(layoutInflater,
            this));
  }

  @Override
  public final Object j() {
    return componentManager().j();
  }


  @Override
  public a0_2.c_2 s() {
    return p5.a_2.b(this, super.s());
  }

  /**
   * Double-checked lock on a volatile field: one instance, seen fully built by other threads.
   */
  public final f_2 componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Creates a new component manager ({@link f_2}).
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }



  protected void inject() {
    if (!injected) {
      // Set before injecting, so both attach overloads inject once, with no retry if it throws.
      injected = true;
      AccessDeniedDocumentFragmentInjector injector = (AccessDeniedDocumentFragmentInjector) j();
      injector.inject((AccessDeniedDocumentFragment) s5.e_2.a(this));
    }
  }

}
