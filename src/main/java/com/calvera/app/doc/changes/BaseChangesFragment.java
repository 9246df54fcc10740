package com.calvera.app.doc.changes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.n_2;
import androidx.lifecycle.a0_2;

import m5.a_2;

import s5.c_2;
import s5.e_2;

public abstract class BaseChangesFragment extends n_2 implements c_2 {

  private ContextWrapper contextWrapper;

  /**
   * Body runs only while the wrapper is null, so the first context sticks.
   */
  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = q5.f_2.b(super.L(),this);
      isHiltContext = a_2.a(super.L());
    }
  }

  private volatile q5.f_2 componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean isHiltContext;
  private boolean injected = false;

  BaseChangesFragment() {}

  @Override
  public void G0(Activity activity) {
    super.G0(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when the fragment is reattached to a different activity than its wrapper.
    s5.d_2.c(wrapper == null || q5.f_2.d(wrapper) == activity,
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
    // Returns null before attach unless the flag was set; otherwise builds the wrapper lazily.
    if (super.L()== null && !isHiltContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater T0(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.T0(savedInstanceState);
    return layoutInflater.cloneInContext(q5.f_2.c(layoutInflater,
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
   * One instance at most: volatile field, checked again under the lock.
   */
  public final q5.f_2 componentManager() {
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
   * Creates a new component manager ({@link q5.f_2}).
   */
  protected q5.f_2 createComponentManager() {
    return new q5.f_2(this);
  }



  protected void inject() {
    if (!injected) {
      // Flag is set first; a second attach callback never injects again.
      injected = true;
      ChangesFragmentInjector injector = (ChangesFragmentInjector) j();
      injector.inject((ChangesFragment) e_2.a(this));
    }
  }

}
