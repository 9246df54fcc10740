package com.calvera.app.daos;

/**
 * The answer to refresh2; its body is not read.
 */
public class RefreshDao extends AbstractDao {

    private static final long serialVersionUID = 1L;
}
