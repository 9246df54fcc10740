package com.calvera.onlinex.api;

import app.search.SearchPlus;

import com.calvera.app.daos.SeeAlsoItemDao;

/**
 * Converts a single SeeAlsoItemDao into a SearchPlus.SeeAlsoEntry, one entry per call.
 */
public interface SeeAlsoMapper {
    SearchPlus.SeeAlsoEntry mapSeeAlso(SeeAlsoItemDao seeAlsoItemDao);
}
