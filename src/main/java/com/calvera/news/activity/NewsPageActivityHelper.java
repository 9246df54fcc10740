/*
 * Writes the given Optional straight into the activity's listener field.
 */
package com.calvera.news.activity;

import java.util.Optional;

public abstract class NewsPageActivityHelper {

    public static void setOptionalData(NewsPageActivity implParam, Optional optionalParam) {
        implParam.listener = optionalParam;
    }
}
