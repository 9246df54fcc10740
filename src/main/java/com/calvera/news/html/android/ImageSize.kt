/*
 * Width of an image or cell as parsed from an inline style, either an exact pixel count or a
 * percentage; StyleParser makes Exact for a value like 30px and Relative for 70%.
 */
package com.calvera.news.html.android

sealed class ImageSize {
    class Exact(val pixels: Int) : ImageSize() {
        override fun toString(): String {
            return "Exact(pixels=$pixels)"
        }

        /**
         * Equality rests on pixels alone, so two separate Exact(30) instances are equal and hash
         * alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Exact) return false

            return pixels == other.pixels
        }

        override fun hashCode(): Int {
            return pixels.hashCode()
        }
    }

    class Relative(val percent: Int) : ImageSize() {
        override fun toString(): String {
            return "Relative(percent=$percent)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Relative) return false

            return percent == other.percent
        }

        override fun hashCode(): Int {
            return percent.hashCode()
        }
    }
}
