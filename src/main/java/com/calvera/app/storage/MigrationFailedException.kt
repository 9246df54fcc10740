/*
 * Unchecked exception carrying a migration failure message and its underlying cause.
 */
package com.calvera.app.storage

class MigrationFailedException(message:String, cause:Throwable)
	: RuntimeException(message,cause)
