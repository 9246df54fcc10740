/*
 * Holds an index paired with a list of untyped style values.
 */
package app.html

class IndexedStyles(val index: Int, val styles: List<Any>)
