/*
 * A closed set of event kinds, mostly singletons; only AddedToFavorites, ActionRequired and Error
 * carry data. Error keeps its throwable private and compares by identity, while the data classes
 * compare by content.
 */
package com.calvera.app.doc.viewer.data

import com.calvera.onlinex.model.Action

sealed class Event {
    data class AddedToFavorites(
        val type: Type,
        val sections: List<Section>
    ) : Event() {

        /**
         * Copies the varargs into a list, so AddedToFavorites(DOCUMENT, BOOKMARKS, FOLDERS) holds
         * sections [BOOKMARKS, FOLDERS] and equals an instance built from that list.
         */
        constructor(type: Type, vararg section: Section) : this(type, section.toList())

        enum class Section {
            BOOKMARKS, FOLDERS, CONTROL, STORAGE
        }

        enum class Type { DOCUMENT, FRAGMENT }
    }

    data object PromptAddToFavorites : Event()

    object Opened : Event()

    object Closed : Event()

    object Started : Event()
    object Finished : Event()
    class Error(private val throwable: Throwable) : Event()
    data class ActionRequired(val action: Action) : Event()
    object Dismissed : Event()
    object ControlChangesDetected : Event()
}
