/*
 * Maps LocalDateTime values to strings and back through one shared LocalDateTimeAdapter. Null
 * passes through as null in both directions.
 */
package com.calvera.auth.repository;

import com.calvera.auth.client.infrastructure.LocalDateTimeAdapter;

import java.time.LocalDateTime;

/**
 * Converts {@link LocalDateTime} to and from its String form
 * by the rules of {@link LocalDateTimeAdapter}.
 */
public final class DateTimeConverter {
    private final LocalDateTimeAdapter adapter = new LocalDateTimeAdapter();

    public final String serialize(LocalDateTime localDateTime) {
        String result;
        if (localDateTime != null) {
            // Strings written here are read back by deserialize through the same adapter instance.
            result = this.adapter.toJson(localDateTime);
        } else {
            result = null;
        }

        return result;
    }

    public final LocalDateTime deserialize(String dateTimeString) {
        LocalDateTime result;
        if (dateTimeString != null) {
            result = this.adapter.fromJson(dateTimeString);
        } else {
            result = null;
        }

        return result;
    }
}
