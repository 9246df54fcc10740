package com.calvera.app.main.ui.layouts;

import W5.p_2;

/**
 * Синглтонкомпозиции для объекта Scaffold
 */
public final class ScaffoldComposables {

    public static final ScaffoldComposables INSTANCE = new ScaffoldComposables();
    /**
     * Each lambda is built once when the class loads. Its number matches the trace key in that
     * lambda's render method.
     */
    public static p_2 lambda1 = K.f_2.b(849310106, false, ScaffoldLambda1.INSTANCE);
    public static p_2 lambda2 = K.f_2.b(-1179013462, false, ScaffoldLambda2.INSTANCE);
    public static p_2 lambda3 = K.f_2.b(-888776471, false, ScaffoldLambda3.INSTANCE);

    public final p_2 getLambda1() {
        return lambda1;
    }

    public final p_2 getLambda2() {
        return lambda2;
    }

    public final p_2 getLambda3() {
        return lambda3;
    }
}
