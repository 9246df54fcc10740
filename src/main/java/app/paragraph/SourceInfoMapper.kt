/*
 * Converts a DocInfoDao into DestinationMapper's SourceInfo, turning each contents entry's
 * labelNumber, nameNumber and levelNumber into an item's label, paragraph and level.
 */
package app.paragraph

import com.calvera.app.daos.DocInfoDao

object SourceInfoMapper {
    fun toSourceInfo(dao: DocInfoDao) = DestinationMapper.SourceInfo(
        base = dao.base,
        docNumber = dao.docNumber,
        items = dao.contents.map { item ->
            DestinationMapper.SourceInfo.Item(item.labelNumber, item.nameNumber, item.levelNumber)
        }
    )
}
