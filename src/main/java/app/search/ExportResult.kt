/*
 * Reports an export's outcome, either Success or LimitReached, as singleton objects.
 */
package app.search

public sealed class ExportResult {
    public data object Success : ExportResult()
    public data object LimitReached : ExportResult()
}
