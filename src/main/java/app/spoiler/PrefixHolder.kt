package app.spoiler

/**
 * A numbered element whose number is shown after its parent's prefix.
 */
interface PrefixHolder {
    var parentPrefix: String
}
