package formfields

/**
 * A configured auth form field; its subtypes are the text and drop-down field configs.
 */
sealed interface Field2 {
    val id: String
}
