/*
 * Lazily builds one Room database per delegate the first time a Context property using it is read,
 * then returns that same instance on later reads. Double-checked locking on a private lock object
 * lets concurrent first readers share a single build. An empty name selects an in-memory database;
 * any other name opens a file-backed database with that name.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class RoomDatabaseDelegate<out L : RoomDatabase>(
    private val klass: Class<L>,
    private val name: String,
) : ReadOnlyProperty<Context, L> {
    /**
     * Volatile so the unlocked read on the fast path sees an instance fully published by the
     * writer inside the lock.
     */
    @Volatile
    private var database: L? = null

    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): L {
        return database
            ?: synchronized(lock) {
                // Checked again under the lock because another thread may have built the database
                // between the first read and taking the lock.
                if (database == null) {
                    val applicationContext = thisRef.applicationContext
                    database = if (name.isEmpty()) {
                        Room.inMemoryDatabaseBuilder(
                            applicationContext,
                            klass
                        )
                    } else {
                        Room.databaseBuilder(
                            applicationContext,
                            klass,
                            name
                        )
                    }
                        .build()
                }

                // Returning here exits getValue directly; the !! cannot fail because the branch
                // above has just assigned the field.
                return database!!
            }
    }
}
