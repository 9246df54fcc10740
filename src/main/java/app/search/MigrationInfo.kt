package app.search

/**
 * What a storage migration did: MigrationNone when only the stored version was set, MigrationWindow
 * when the migrations from fromVersion to toVersion ran.
 */
sealed class MigrationInfo {
    data class MigrationNone(val fromVersion: Int, val toVersion: Int) : MigrationInfo()

    data class MigrationWindow(val fromVersion: Int, val toVersion: Int) : MigrationInfo()
}
