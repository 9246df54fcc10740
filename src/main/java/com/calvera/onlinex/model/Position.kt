/*
 * Models a place in a document as one of five serializable variants; every variant except Unknown
 * overrides toString to give a compact text form, such as "p7" for paragraph 7.
 */
package com.calvera.onlinex.model

import app.html.DocPageUtils
import kotlinx.serialization.Serializable

@Serializable
sealed class Position {
    @Serializable
    object Unknown : Position()

    @Serializable
    data class Label(val label: Int) : Position() {
        /**
         * Throws NumberFormatException if the text is not a whole number.
         */
        constructor(label: String) : this(label.toInt())

        override fun toString(): String {
            return label.toString()
        }
    }

    @Serializable
    data class BookmarkSync(val label: Int, val offset:Int) : Position() {
        override fun toString(): String {
            return "$label,$offset"
        }
    }
    @Serializable
    data class Paragraph(val parNum: Int) : Position() {
        constructor(elementId: String) : this(DocPageUtils.parsePageAnchor(elementId))

        override fun toString(): String {
            return "p$parNum"
        }
    }

    @Serializable
    data class Relative(val docNum: String, val parNum: Int) : Position() {
        override fun toString(): String {
            return "$docNum-$parNum"
        }
    }
}
