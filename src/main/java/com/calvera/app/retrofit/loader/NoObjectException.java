/*
 * Checked exception raised by storage lookups when the requested item is not stored.
 */
package com.calvera.app.retrofit.loader;

import java.io.Serializable;

public class NoObjectException extends Exception implements Serializable {

    private static final long serialVersionUID = 4083670988630682934L;

    public NoObjectException() {
    }

    public NoObjectException(String s) {
        super(s);
    }
}
