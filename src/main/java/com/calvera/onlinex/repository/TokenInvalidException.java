/*
 * Unchecked exception with no message or cause; only the default constructor exists.
 */
package com.calvera.onlinex.repository;

public final class TokenInvalidException extends RuntimeException {
}
