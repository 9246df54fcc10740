/*
 * Copies all extras and the data URI from another intent onto this one.
 */
package com.calvera.app.util

import android.content.Intent

fun Intent.copyIntentExtras(sourceIntent: Intent) {
    putExtras(sourceIntent)
    data = sourceIntent.data
}
