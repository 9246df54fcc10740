/*
 * Room database whose only declared accessor returns the CookieDao; Room supplies the concrete
 * implementation.
 */
package com.calvera.onlinex.api;

import androidx.room.RoomDatabase;

public abstract class CookieDatabase extends RoomDatabase {
    public abstract CookieDao getCardDao();
}
