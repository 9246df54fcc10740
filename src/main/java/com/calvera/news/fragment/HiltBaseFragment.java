package com.calvera.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.n_2;
import androidx.lifecycle.a0_2;

import q5.f_2;

import s5.e_2;

/**
 * Fragment base that builds its context and component manager lazily and injects itself on attach.
 * The constructor is package-private, so only classes in this package can extend it.
 */
public abstract class HiltBaseFragment
    extends n_2
    implements s5.c_2 {
  private ContextWrapper componentContext;
  private boolean contextFromHilt;
  /**
   * Volatile so the double-checked read in componentManager() sees a fully built instance from any
   * thread.
   */
  private volatile f_2 componentManager;
  private final Object componentLock = new Object();
  // Used to verify the injection.
  private boolean injected = false;

  HiltBaseFragment() {
  }

  /**
   * Runs once: after the first call the wrapper and flag stay fixed, even if super.L() later
   * returns a different context.
   */
  private void ensureContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.L(), this);
      contextFromHilt = m5.a_2.a(super.L());
    }
  }

  @Override
  public void G0(Activity activity) {
    super.G0(activity);
    ContextWrapper wrapper = componentContext;
    // The condition holds on first attach, when no wrapper is cached yet, or when f_2.d of the
    // cached wrapper is this same activity.
    s5.d_2.c(
        wrapper == null || f_2.d(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureContext();
    injectOnce();
  }

  @Override
  public void H0(Context context) {
    super.H0(context);
    ensureContext();
    injectOnce();
  }

  @Override
  public Context L() {
    // Returns null only when there is no base context and the flag recorded by ensureContext is
    // false.
    if (super.L() == null && !contextFromHilt) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public LayoutInflater T0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.T0(savedInstanceState);
    return inflater.cloneInContext(f_2.c(inflater, this));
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
   * At most one manager is created per fragment; the second null check under the lock stops two
   * racing threads from both creating one.
   */
  public final f_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  /**
   * Both attach overrides call this, so the flag keeps injection to once per instance.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((ScopesFragmentInjector) j()).injectFragment((ScopesDialogFragment) e_2.a(this));
    }
  }
}
