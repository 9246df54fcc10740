/*
 * Loads ready zone content into the document view at the given target, passing on only the spec's
 * isReload flag.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.DocZoneContentDao
import com.calvera.app.daos.DocZoneDao

suspend fun DocumentViewFragment.onZoneContentReady(
    docZone: DocZoneDao,
    zoneContent: DocZoneContentDao,
    docViewPosition: ReadingTarget,
    spec: ZoneLoadingSpec
) {
    docView.loadZoneContent(docZone, zoneContent, docViewPosition, spec.isReload)
}
