/*
 * Migration step that clears stored CSS, setting it to null on recent-docs storage when readiness
 * is checked.
 */
package com.calvera.app.storage;

public final class CssResetOperation extends MigrationBase {

	private final int id;

	public CssResetOperation(int migrationId) {
		super();
		id = migrationId;
	}

	@Override
	public boolean isReady() {
		getRecentDocsStorage().setCss(null);
		return true;
	}

	@Override
	public int getVersion() {
		return id;
	}
}
