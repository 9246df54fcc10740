/*
 * Unchecked exception that carries only a message, with no cause and no extra fields.
 */
package com.calvera.online.html

class UndefinedStyleException(message: String) : RuntimeException(message)
