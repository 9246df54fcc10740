/*
 * Holds three shared composable lambdas, each built once at class load by wrapping the single
 * instance of ScaffoldLambda1, 2 or 3; the getters just return those static fields.
 */
package com.calvera.app.main.ui.layouts;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

/**
 * Синглтонкомпозиции для объекта Scaffold
 */
public final class ScaffoldComposables {

    public static final ScaffoldComposables INSTANCE = new ScaffoldComposables();
    /**
     * Each key equals the number its wrapped lambda passes to traceEventStart, so both sites share
     * it.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(849310106, false, ScaffoldLambda1.INSTANCE);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-1179013462, false, ScaffoldLambda2.INSTANCE);
    public static Function2 lambda3 = ComposableLambdaKt.composableLambdaInstance(-888776471, false, ScaffoldLambda3.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }

    public final Function2 getLambda3() {
        return lambda3;
    }
}
