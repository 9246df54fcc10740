package com.calvera.online.utils;

import u5.l_2;

/**
 * Both helpers apply the same two scheduler calls in the same order; one serves observables, one
 * singles.
 */
public abstract class SchedulerUtils {
    public static l_2 observableSchedulers() {
        return upstream -> upstream.J(G5.a_2.b()).x(w5.a_2.a());
    }

    public static u5.d_2 singleSchedulers() {
        return upstream -> upstream.j(G5.a_2.b()).g(w5.a_2.a());
    }
}
