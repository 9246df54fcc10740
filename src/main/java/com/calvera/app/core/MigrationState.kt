/*
 * Holds the current migration info and a checked flag. It reports whether the migration moves from
 * a version below 2077 to 2077 or later; for example, 2070→2077 gives true and 2077→2080 gives
 * false.
 */
package com.calvera.app.core

import app.search.MigrationInfo

class MigrationState {
    private var checked: Boolean = false

    /**
     * Миграция перешла через версию 2077 (с более ранней на неё или более позднюю).
     */
    fun isThresholdCrossed(): Boolean {
        // Without this guard, reading migrationInfo before it is assigned would throw.
        if (::migrationInfo.isInitialized) {
            migrationInfo.let { corePersonalizationInfo ->
                return when (corePersonalizationInfo) {
                    is MigrationInfo.MigrationNone -> false
                    is MigrationInfo.MigrationWindow ->
                        corePersonalizationInfo.fromVersion < 2077 &&
                            corePersonalizationInfo.toVersion >= 2077
                }
            }
        }

        return false
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    lateinit var migrationInfo: MigrationInfo
}
