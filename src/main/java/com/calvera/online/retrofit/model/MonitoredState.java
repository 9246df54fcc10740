/*
 * Immutable holder of one "modified" flag read from JSON through a Moshi-generated adapter. The
 * constructor parameter carries both the Boolean01 annotation and the JSON name. equals, hashCode
 * and toString all depend on that single field.
 */
package com.calvera.online.retrofit.model;

import com.calvera.online.adapter.Boolean01;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class MonitoredState {
    private final boolean modified;

    public MonitoredState(@Boolean01 @Json(name = "modified") boolean modified) {
        this.modified = modified;
    }

    public final boolean getModified() {
        return modified;
    }

    /**
     * Returns a new instance rather than changing this one, since the field is final.
     */
    public final MonitoredState copy(@Boolean01 @Json(name = "modified") boolean modified) {
        return new MonitoredState(modified);
    }

    public String toString() {
        return "MonitoredState(modified=" + this.modified + ")";
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so instances with equal flags
        // always hash alike.
        return Boolean.hashCode(this.modified);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MonitoredState)) {
            return false;
        } else {
            MonitoredState state = (MonitoredState) other;
            return this.modified == state.modified;
        }
    }
}
