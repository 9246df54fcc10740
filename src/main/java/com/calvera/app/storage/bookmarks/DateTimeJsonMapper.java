/*
 * Converts java.time dates and date-times to and from their JSON string form by delegating to one
 * adapter per type, each held for the life of the instance. Every method maps null to null without
 * calling its adapter, so absent values pass through in both directions unchanged.
 */
package com.calvera.app.storage.bookmarks;

import com.calvera.online.adapter.LocalDateAdapter;
import com.calvera.online.adapter.LocalDateTimeAdapter;
import com.calvera.online.adapter.OffsetDateTimeAdapter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;

public final class DateTimeJsonMapper {

    private final LocalDateAdapter dateAdapter = new LocalDateAdapter();
    private final LocalDateTimeAdapter dateTimeAdapter = new LocalDateTimeAdapter();
    private final OffsetDateTimeAdapter offsetDateTimeAdapter = new OffsetDateTimeAdapter();

    public final String localDateTimeToJson(LocalDateTime time) {
        return time != null ? dateTimeAdapter.toJson(time) : null;
    }

    public final String localDateToJson(LocalDate date) {
        return date != null ? dateAdapter.toJson(date) : null;
    }

    public final String offsetDateTimeToJson(OffsetDateTime time) {
        return time != null ? offsetDateTimeAdapter.toJson(time) : null;
    }

    /**
     * Only the null check happens here; any parse error comes from the adapter.
     */
    public final LocalDate localDateFromJson(String date) {
        return date != null ? dateAdapter.fromJson(date) : null;
    }

    public final LocalDateTime localDateTimeFromJson(String dateTime) {
        return dateTime != null ? dateTimeAdapter.fromJson(dateTime) : null;
    }

    public final OffsetDateTime offsetDateTimeFromJson(String dateTime) {
        return dateTime != null ? offsetDateTimeAdapter.fromJson(dateTime) : null;
    }

}
