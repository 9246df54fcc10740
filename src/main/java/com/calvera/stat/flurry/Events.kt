package com.calvera.stat.flurry

/**
 * Holds Selected, whose decompiled copy is Events$Selected.java (left out of the build: as a Java
 * top-level class its callers cannot name it Events.Selected).
 */
object Events {
    enum class Selected(val value: String) {
        TRUE("True"),
        FALSE("False"),
    }
}
