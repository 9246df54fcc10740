/*
 * Models a document view's states as a sealed hierarchy, so a when over DocState can be
 * exhaustive. Substitute and Loaded share DocStateHolder; the four data objects carry no data.
 */
package com.calvera.app.doc.viewer

import app.search.ContentsTree
import app.search.DocName
import com.calvera.app.daos.DocInfoDao
import com.calvera.onlinex.repository.buildContentsTree

sealed class DocState {
    sealed interface DocStateHolder {
        val docInfoDao: DocInfoDao
        val docName: DocName?
        val stateFlow: ContentsTree
    }

    data class Substitute(override val docInfoDao: DocInfoDao, override val docName: DocName?) : DocState(), DocStateHolder {
        /**
         * Built once per instance, copy() included; as it is outside the constructor, equals
         * ignores it.
         */
        override val stateFlow: ContentsTree = docInfoDao.buildContentsTree()
    }

    data class Loaded(override val docInfoDao: DocInfoDao, override val docName: DocName?) : DocState(), DocStateHolder {
        override val stateFlow: ContentsTree = docInfoDao.buildContentsTree()
    }

    data object Error: DocState()
    data object Loading: DocState()
    data object NotLoaded: DocState()
    data object Missing: DocState()
}
