/*
 * Migration step that clears the app-settings cache when its readiness is checked, versioned by
 * the supplied migration id.
 */
package com.calvera.app.storage;

public final class CacheClearOperation extends MigrationBase {

	private final int id;

	public CacheClearOperation(int migrationId) {
		super();
		id = migrationId;
	}

	@Override
	public boolean isReady() {
		getAppSettings().clearCache();
		return true;
	}

	@Override
	public int getVersion() {
		return id;
	}
}
