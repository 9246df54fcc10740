/*
 * Stores an AuthProblemResolver into SearchActivity.authProblemResolver so an injector can fill
 * that field.
 */
package com.calvera.app.main;

import com.calvera.app.bindings.online.AuthProblemResolver;

public abstract class SearchActivityInjections {
    public static void setAuthProblemResolver(SearchActivity instance, AuthProblemResolver value) {
        instance.authProblemResolver = value;
    }
}
