package com.calvera.app.main.ui.screens.auth

/**
 * Sealed, so every exhaustive when over screen states stops compiling once a new state is added,
 * until that state is handled.
 */
internal sealed class ScreenState {
  data object Checking : ScreenState()
  data class AlreadyCommercial(val promptLogout: Boolean) : ScreenState()
  data class Form(
    val userInfo: AuthModels.UserInfo,
    val form: List<AuthModels.FormItem>
  ) : ScreenState()

  data class Submitting(val userInfo: AuthModels.UserInfo) : ScreenState()

  data class Authorizing(val accessToken: String) : ScreenState()

  data class Connecting(
    val accessToken: String,
    val onlineInfo: AuthModels.OnlineInfo
  ) : ScreenState()

  data class Binding(val userInfo: AuthModels.UserInfo) : ScreenState()

  data class Success(val newsScopes: List<AuthModels.NewsScope>) : ScreenState()

  data class Failure(val throwable: Throwable) : ScreenState()
}
