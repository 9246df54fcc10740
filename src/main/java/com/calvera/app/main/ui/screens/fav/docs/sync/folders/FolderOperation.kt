package com.calvera.app.main.ui.screens.fav.docs.sync.folders

/**
 * Представляет одну из операций, которые могут производиться с папками/группами папок. Содержит в себе данные об операции:
 * - тип операции;
 * - идентификатор родительской группы (для добавления);
 * - идентификатор и имя сущности (для переименования)
 */
sealed class FolderOperation {
    /**
     * Добавление папки в группу [parentId]
     */
    data class FolderAdd(val operationType: OperationType, val parentId: String?) : FolderOperation()

    /**
     * Добавление группы папок в группу [parentId]
     */
    data class GroupAdd(val operationType: OperationType, val parentId: String?) : FolderOperation()

    /**
     * Переименование сущности [id]
     */
    data class FolderRename(val operationType: OperationType, val id: String, val name: String?) : FolderOperation()

    /**
     * Представляет собой «нулевое» значение для этого класса.
     */
    data object Nothing : FolderOperation()
}
