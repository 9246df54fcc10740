package com.calvera.onlinex.api;

import app.search.SearchPlus;

import com.calvera.app.daos.SeeAlsoItemDao;

/**
 * Converts a single SeeAlsoItemDao into a SearchPlus.SeeAlsoItem, one entry per call.
 */
public interface SeeAlsoMapper {
    SearchPlus.SeeAlsoItem mapSeeAlso(SeeAlsoItemDao seeAlsoItemDao);
}
