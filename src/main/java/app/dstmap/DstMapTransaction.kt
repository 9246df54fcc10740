package app.dstmap

import com.calvera.app.storage.dstmap.DstMapItem

/**
 * The queries of a document's page map (DstMapDao).
 */
interface DstMapTransaction {
    fun insertAll(items: List<DstMapItem>)

    fun getByDst(dst: Int): DstMapItem?

    fun getNearestByPar(par: Int): DstMapItem?

    fun getDstsByPar(par: Int): IntArray

    fun getByDsts(vararg dst: Int): Array<DstMapItem>

    fun deleteAll()
}
