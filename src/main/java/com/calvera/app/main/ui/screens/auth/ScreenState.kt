/*
 * A closed set of screen states, each holding only the data its stage carries, such as user info
 * with form fields, an access token with credentials, scope names or a throwable.
 */
package com.calvera.app.main.ui.screens.auth

import com.calvera.auth.model.Credentials
import com.calvera.auth.model.UserInfo
import formfields.Field2

/**
 * Because the class is sealed, a when over these states can be exhaustive without an else branch.
 */
internal sealed class ScreenState {
  data object Checking : ScreenState()
  data class AlreadyCommercial(val promptLogout: Boolean) : ScreenState()
  data class Form(
    val userInfo: UserInfo,
    val form: List<Field2>
  ) : ScreenState()

  data class Submitting(val userInfo: UserInfo) : ScreenState()

  data class Authorizing(val accessToken: String) : ScreenState()

  data class Connecting(
    val accessToken: String,
    val onlineInfo: Credentials
  ) : ScreenState()

  data class Binding(val userInfo: UserInfo) : ScreenState()

  data class Success(val newsScopes: List<String>) : ScreenState()

  data class Failure(val throwable: Throwable) : ScreenState()
}
