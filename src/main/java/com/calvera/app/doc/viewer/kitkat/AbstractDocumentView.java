package com.calvera.app.doc.viewer.kitkat;

import android.content.Context;
import android.util.AttributeSet;

import com.calvera.app.doc.viewer.DocViewBase;

import q5.i_2;

import s5.c_2;

public abstract class AbstractDocumentView extends DocViewBase implements c_2 {

    private boolean injected;

    private i_2 component;

    protected void injectMembers() {
        if (!injected) {
            // The flag is set before inject runs, so a nested call does nothing and a failed
            // inject is never retried.
            injected = true;
            ((DocumentViewInjector) j()).inject((DocumentView) s5.e_2.a(this));
        }
    }

    /**
     * This runs before DocumentView's own field initializers, so an initializer on an injected
     * field there would overwrite the injected value.
     */
    AbstractDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            injectMembers();
        }
    }

    @Override
    public final Object j() {
        return getComponent().j();
    }

    public final i_2 getComponent() {
        // The component is created on the first call and reused after that; this path takes no
        // lock.
        i_2 c = component;
        if (c != null) return c;
        component = c = createComponent();
        return c;
    }

    protected i_2 createComponent() {
        return new i_2(this, false);
    }
}
