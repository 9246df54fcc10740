/*
 * Keeps one shared lambda for the click field, built once at class load by f_2.b from the key
 * AuthFormClickFieldLambda also traces with and that lambda's instance.
 */
package com.calvera.app.main.ui.screens.auth.components.form;

import K.f_2;

import W5.p_2;

/**
 * Синглтоны композиций для AuthFormClickField
 */
public final class AuthFormClickFieldComposables {

    public static final AuthFormClickFieldComposables INSTANCE = new AuthFormClickFieldComposables();
    public static p_2 clickFieldLambda = f_2.b(-1344129920, false, AuthFormClickFieldLambda.INSTANCE);

    public final p_2 getClickFieldLambda() {
        return clickFieldLambda;
    }
}
