package app.spoiler

/**
 * Something a parsed block hands up to the block that holds it.
 */
interface ElementModifier
