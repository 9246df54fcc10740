/*
 * Moshi JSON qualifier annotation, kept at runtime so Moshi can see it through reflection.
 */
package com.calvera.online.adapter;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Boolean01 {}
