package com.calvera.app.settings

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.applyCopyrightYear(copyrightYear: Int) {
    this[Settings.copyrightYearKey] = copyrightYear
}
