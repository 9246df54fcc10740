/*
 * Converts a LocalDate to its string form with LocalDateAdapter.toJson; a null date passes through
 * as null.
 */
package com.calvera.news.repository;

import com.calvera.news.client.infrastructure.LocalDateAdapter;
import com.calvera.news.client.infrastructure.LocalDateTimeAdapter;

import java.time.LocalDate;

public final class LocalDateConverter {
  private final LocalDateAdapter dateAdapter = new LocalDateAdapter();
  private final LocalDateTimeAdapter dateTimeAdapter = new LocalDateTimeAdapter();

  public final String formatDate(LocalDate date) {
    // A null date never reaches the adapter.
    return date != null ? this.dateAdapter.toJson(date) : null;
  }
}
