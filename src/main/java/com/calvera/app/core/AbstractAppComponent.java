/*
 * Empty abstract class with no fields or methods of its own.
 */
package com.calvera.app.core;

public abstract class AbstractAppComponent {
}
