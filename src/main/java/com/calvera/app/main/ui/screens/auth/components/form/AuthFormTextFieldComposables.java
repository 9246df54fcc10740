/*
 * Holds one shared text-field lambda, created at class load by f_2.b from
 * AuthFormTextFieldLambda.INSTANCE and the key that lambda also traces with.
 */
package com.calvera.app.main.ui.screens.auth.components.form;

import K.f_2;

import W5.p_2;

/**
 * Синглтонкомпозиции для AuthFormTextField
 */
public final class AuthFormTextFieldComposables {

    public static final AuthFormTextFieldComposables INSTANCE = new AuthFormTextFieldComposables();
    public static p_2 textFieldLambda = f_2.b(1997953144, false, AuthFormTextFieldLambda.INSTANCE);

    public final p_2 getTextFieldLambda() {
        return textFieldLambda;
    }
}
