/*
 * Room database whose file name is built from a base name and a tag, so each tag gets its own
 * database file exposing one DAO.
 */
package com.calvera.app.storage.dstmap;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dstmap.DstMapTransaction;

public abstract class DstMapDatabase extends RoomDatabase implements AutoCloseable {

    /**
     * For example, base "maps" and suffix "ru" give "maps_ru.db".
     */
    public static String buildFileName(String base, String suffix) {
        return String.format("%s_%s.db", base, suffix);
    }

    public abstract DstMapTransaction getMapDao();

    public static DstMapDatabase create(Context context, String baseName, String tag) {
        String fileName = buildFileName(baseName, tag);

        // The application context is passed so the database does not keep a shorter-lived context
        // alive.
        return Room.databaseBuilder(context.getApplicationContext(), DstMapDatabase.class, fileName)
                .build();
    }

    @Override
    public final void close() {
        super.close();
    }
}
