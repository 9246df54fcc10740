package com.calvera.app.retrofit.loader

import com.calvera.app.daos.DocInfoDao
import com.calvera.app.search.SearchCriteria

/**
 * The document info as the viewer opens a document by base and number: the stored copy when the
 * device holds one (checked against the server), else the server's (searchDocumentInfo).
 * openActualEdition asks for the document's actual edition when the server names another one.
 * controlId is not sent: control changes are fetched apart (Repository.controlChanges).
 */
@Suppress("UNUSED_PARAMETER")
suspend fun DocumentLoader.loadDocInfo(
    docBase: String,
    docNumber: String,
    docNumberOffline: String,
    dst: String?,
    openActualEdition: Boolean,
    controlId: String?
): Result<DocInfoDao> =
    fetchDocInfoCommon(docBase, docNumber, docNumberOffline, dst, openActualEdition, null)

/**
 * The document info as the viewer opens a document found by a search, a tree list or a "from"
 * link (searchDocument): id is the "from" value, isDetected lets a failed server request fall back
 * to the stored copy, epSearchCriteria brings the entry points of the search.
 */
suspend fun DocumentLoader.fetchDocInfoFlag(
    docBase: String,
    docNumber: String,
    docNumberOffline: String,
    dst: String?,
    id: String?,
    isDetected: Boolean,
    epSearchCriteria: SearchCriteria?
): Result<DocInfoDao> =
    fetchDocInfoSearch(docBase, docNumber, docNumberOffline, dst, id, isDetected, epSearchCriteria)
