package com.calvera.app.daos;

/**
 * A parsed answer that failed its DAO's validity check.
 */
public class DaoInvalidException extends RuntimeException {

    public DaoInvalidException(String message) {
        super(message);
    }
}
