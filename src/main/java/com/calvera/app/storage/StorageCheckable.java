/*
 * Contract for an object that reports whether it is ready and exposes an integer version.
 */
package com.calvera.app.storage;

public interface StorageCheckable {
    boolean isReady();

    int getVersion();
}
