/*
 * Holds an account's login, email and full name, each of which may be null.
 */
package app.search

public data class Account(val login: String?, val email: String?, val fullName: String?)
