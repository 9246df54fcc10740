package com.calvera.app.retrofit;

/**
 * Which part of a result tree a refine request covers; sent as the "ref" parameter.
 */
public enum RefineMode {
    ALL
}
