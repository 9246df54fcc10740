package com.calvera.app.main.ui.operations

import com.calvera.online.retrofit.model.PushServiceProviderId

/**
 * The input of a push subscribe or unsubscribe operation: the device's push token and the push
 * service it belongs to.
 */
data class PushRequest(val token: String, val provider: PushServiceProviderId)
