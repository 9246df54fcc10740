/*
 * Lets a custom document view inject its own dependencies through a Hilt ViewComponentManager,
 * which is built lazily on first use and then cached. The constructor calls injectMembers outside
 * edit mode. injectMembers asks generatedComponent for the component, casts it to
 * DocumentViewInjector and passes this instance to it, cast to DocumentView.
 */
package com.calvera.app.doc.viewer.kitkat;

import android.content.Context;
import android.util.AttributeSet;

import com.calvera.app.doc.viewer.DocViewBase;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractDocumentView extends DocViewBase implements GeneratedComponentManagerHolder {

    /**
     * Set before inject runs and never reset, so any later call does nothing.
     */
    private boolean injected;

    private ViewComponentManager component;

    protected void injectMembers() {
        if (!injected) {
            injected = true;
            ((DocumentViewInjector) generatedComponent()).inject((DocumentView) UnsafeCasts.unsafeCast(this));
        }
    }

    AbstractDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode no component is requested, so the injected fields stay unset.
        if (!isInEditMode()) {
            injectMembers();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ViewComponentManager componentManager() {
        ViewComponentManager c = component;
        if (c != null) return c;
        component = c = createComponent();
        return c;
    }

    protected ViewComponentManager createComponent() {
        return new ViewComponentManager(this, false);
    }
}
