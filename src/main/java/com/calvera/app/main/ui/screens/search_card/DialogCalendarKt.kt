/*
 * Shows a Material 3 date-picker dialog while show is true and passes the chosen date to
 * onApplyAction. Dates move between LocalDate and the picker's epoch milliseconds through the two
 * private extensions below, both fixed at UTC midnight, so a date converts back to the same day.
 * Confirm reports the date and then calls onDismiss, while cancel or an outside tap only calls
 * onDismiss. Nothing here hides the dialog, so the caller must set show to false in onDismiss.
 */
package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import java.time.Instant
import java.time.LocalDate
import java.time.Month
import java.time.ZoneOffset
import app.ui.theme.AppColors
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowDatePicker(
    selectedDate: LocalDate = LocalDate.now(),
    minDate: LocalDate = LocalDate.of(1910, Month.JANUARY, 1),
    maxDate: LocalDate = LocalDate.of(2235, Month.DECEMBER, 31),
    show: Boolean,
    onApplyAction: (date: LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // When show is false nothing is composed, so the remembered picker state is dropped and a
    // later reopen starts again from selectedDate.
    if (show) {
        // For example, 2024-03-05 becomes 1709596800000, which is UTC midnight of that day.
        val initialSelectedDateMillis = selectedDate.toUtcMillis()

        val datePickerState =
            androidx.compose.material3.rememberDatePickerState(
                initialSelectedDateMillis = initialSelectedDateMillis,
                yearRange = IntRange(minDate.year, maxDate.year),
                /**
                 * Restricts date selection to the range from minDate to maxDate inclusive.
                 */
                selectableDates = object : SelectableDates {
                    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                        // Both bounds are that day's UTC midnight and the checks are inclusive, so
                        // minDate and maxDate themselves are selectable.
                        return (utcTimeMillis >= minDate.toUtcMillis()) && (utcTimeMillis <= maxDate.toUtcMillis())
                    }
                },
            )



        /**
         * Derived state, so the confirm button only recomposes when a selection
         * appears or disappears, not on every change of the selected date.
         */
        val confirmEnabled = remember {
            derivedStateOf { datePickerState.selectedDateMillis != null }
        }

        DatePickerDialog(
            onDismissRequest = { onDismiss() },
            modifier = Modifier
                .padding(16.dp),
            confirmButton = {
                TextButton(
                    onClick = {
                        datePickerState.selectedDateMillis?.let { onApplyAction(it.toLocalDate()) }
                        onDismiss()
                    },
                    enabled = confirmEnabled.value
                ) {
                    Text(text = "Применить")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { onDismiss() }
                ) {
                    Text(text = "Отменить")
                }
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = true,

            ),
            colors = DatePickerDefaults.colors(
                containerColor = Color(AppColors.getLightGray().toULong()),

            )
        ) {
            // The picker gets its own colors, repeating the dialog's container color and adding
            // the selected-day color.
            DatePicker(

                state = datePickerState,
                colors = DatePickerDefaults.colors(
                    containerColor = Color(AppColors.getLightGray().toULong()),
                    selectedDayContainerColor = Color(AppColors.getMauve().toULong())
                )
            )
        }
    }
}

/**
 * Takes a UTC milliseconds from the epoch and returns the [LocalDate] in UTC.
 */
private fun Long.toLocalDate(): LocalDate {
    // Reading the instant at UTC mirrors toUtcMillis, so a value made by toUtcMillis converts back
    // to the same date.
    return Instant.ofEpochMilli(this)
        .atZone(ZoneOffset.UTC)
        .toLocalDate()
}

/**
 * Takes a [LocalDate] and returns the UTC milliseconds from the epoch.
 */
private fun LocalDate.toUtcMillis(): Long {
    return atStartOfDay(ZoneOffset.UTC)
        .toInstant()
        .toEpochMilli()
}
