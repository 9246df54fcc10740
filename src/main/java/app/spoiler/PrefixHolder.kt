package app.spoiler

/**
 * A numbered element whose number is shown after its parent's prefix.
 */
interface PrefixHolder : ElementModifier {
    var parentPrefix: String
}
