package app.spoiler

/**
 * Bottom spacing the holding block gives this block.
 */
class LayoutModifier(val bottom: Int) : ElementModifier
