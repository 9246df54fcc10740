package views

/**
 * Marks a block (a table) that an indented list leaves at its own width.
 */
class NoIndentModifier
