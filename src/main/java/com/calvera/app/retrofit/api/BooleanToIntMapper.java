package com.calvera.app.retrofit.api;

import java.util.function.Function;

/**
 * true is sent as 1, false as 0.
 */
class BooleanToIntMapper implements Function<Boolean, Integer> {
    @Override
    public Integer apply(Boolean value) {
        return value ? 1 : 0;
    }
}
