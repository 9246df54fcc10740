/*
 * Serializable base that stamps each instance with CURRENT_VERSION. isOutdated is true when a
 * deserialized object carries a lower stamp, and resetVersion restamps it.
 */
package com.calvera.app.storage;

import java.io.Serializable;

public abstract class Versioned implements Serializable {

	private static final long serialVersionUID = -8308917698123474395L;
	
	private int _version = CURRENT_VERSION;
	
	public static final int CURRENT_VERSION = 40245001;

	public int getVersion() {
		return _version;
	}
	
	public boolean isOutdated() {
		return _version < CURRENT_VERSION;
	}
	
	public void resetVersion() {
		_version = CURRENT_VERSION;
	}
}
