package com.calvera.app.storage.dstmap

/**
 * One row of a document's page map: the label (dst) and the paragraph it stands at (par).
 */
data class DstMapItem(val dst: Int, val par: Int)
