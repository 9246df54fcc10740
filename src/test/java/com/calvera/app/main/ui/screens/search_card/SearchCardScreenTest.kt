package com.calvera.app.main.ui.screens.search_card

import com.calvera.app.main.ui.screens.search.Ui
import com.calvera.app.main.ui.screens.search.home
import com.calvera.app.main.ui.screens.search.searchKit
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchCardScreenTest {

    /** Picks a day in the date picker: the shown month is today's; back [monthsBack] months first. */
    private fun Ui.pickDate(field: String, monthsBack: Int, day: Int) {
        click(field).waitFor("Применить")
        repeat(monthsBack) { click("Change to previous month") }
        val date = LocalDate.now().minusMonths(monthsBack.toLong()).withDayOfMonth(day)
        click(date.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))).click("Применить").waitGone("Применить")
    }

    /**
     * The card from the home menu: the title corrected by the server's syntax check, the type
     * from its dictionary, a range whose end is before its start shows its error and is refused
     * on Search; a valid range searches and gives the result list.
     */
    @Test
    fun fieldsDatesAutocorrectionAndSearch() = searchKit().use { kit ->
        val ui = kit.home()
        ui.click("Открыть главное меню").click("Advanced search").waitFor("Search card")

        ui.click("Название документа").type("civl code").click("Search")
        ui.waitFor("Название документа: civil code").waitFor("Исправлена опечатка «civl code»")

        ui.click("Вид документа").type("QU").waitGone("LAW").click("QUEST").waitFor("Вид документа: QUEST")

        val today = LocalDate.now()
        ui.click("Between").pickDate("Начальная дата диапазона", 0, today.dayOfMonth)
        ui.pickDate("Конечная дата диапазона", 1, 1)
        ui.waitFor("Empty date or invalid date range")
        ui.tap("Найти").waitFor("Wrong date range").click("OK").waitGone("Wrong date range")
        assertTrue(ui.has("Search card"))

        ui.pickDate("Конечная дата диапазона", 0, today.dayOfMonth)
        ui.waitGone("Empty date or invalid date range")
        ui.tap("Найти").waitFor("Answer on civil code questions")
        assertFalse(ui.has("Search card"))
    }
}
