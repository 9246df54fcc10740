package com.calvera.app.main.ui.screens.auth

import android.content.Intent
import android.net.Uri
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-in screen (route auth?code=), opened from the sign-in link as the app is started by it. */
@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {
    private val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://login.legalref.example/m/s13-code"))

    @Test
    fun formChecksItsFieldsThenSignsInAndTheSignedInUserLogsOut(): Unit = appKit().use { kit ->
        val ui = Ui(kit.launch(link).get()).waitFor("I agree to the processing of my personal data")

        // An empty required name and an unticked agreement keep the form, with their errors.
        ui.click("Log in").waitFor("Это поле обязательно для заполнения").waitFor("Accept the agreement to sign in")
        assertEquals(0, kit.auth.startedProcesses)

        // Filled: the device is bound with the code, the auth process runs, the online login succeeds.
        ui.click("Выберите профиль").click("Юрист").click("OK").waitFor("Юрист")
        ui.type("Иванов Иван Иванович", "Фамилия Имя Отчество").toggle()
        ui.click("Log in").waitFor("Start")
        assertEquals(1, kit.auth.startedProcesses)
        // The chosen profile's news scopes become the news scopes of the home screen.
        ui.click("Start").home()
        ui.waitFor("main_search_row")
        assertTrue(kit.news.requests.last { it.startsWith("/news-blocks/systemStart/") }.let { "jurist" in it && "accountant" !in it })

        // The link again: already signed in; logging out (confirmed) leads home, signed out.
        val again = Ui(kit.launch(link).get()).waitFor("You are signed in")
        again.click("Log out").click("Да, я выйду").home()
        again.waitFor("Log in")
    }

    @Test
    fun failedBindingShowsTheFailureWhichGoesOnWithoutSigningIn(): Unit = appKit().use { kit ->
        val ui = Ui(kit.launch(link).get()).waitFor("I agree to the processing of my personal data")
        kit.auth.close()
        ui.type("Иванов Иван Иванович", "Фамилия Имя Отчество").toggle()
        ui.click("Log in").waitFor("Could not sign in")
        ui.click("Continue without signing in").home()
        ui.waitFor("Log in")
    }
}
