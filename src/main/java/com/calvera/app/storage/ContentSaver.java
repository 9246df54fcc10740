/*
 * Single-method contract for persisting a zone's content, keyed by document id, zone id and base
 * date.
 */
package com.calvera.app.storage;

import com.calvera.app.daos.DocZoneContentDao;

public interface ContentSaver {

    boolean saveContent(String docId, String zoneId, String baseDate, DocZoneContentDao zone);
}
