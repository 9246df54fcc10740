package com.calvera.auth.repository;

import androidx.room.RoomDatabase;

/**
 * Room database that gives access to the {@link AuthDao}.
 */
public abstract class AuthDatabase extends RoomDatabase {
    /**
     * Room generates this accessor in the concrete database class.
     */
    public abstract AuthDao getAuthDao();
}
