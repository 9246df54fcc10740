/*
 * Supplies the loader's id by invoking the injected userAgentCalveRa on every call and returning
 * its string.
 */
package com.calvera.app.bindings.online

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.util.UserAgentCalveRa

class UserAgentProviderImpl(private val userAgentCalveRa: UserAgentCalveRa) : DocumentLoader.IdProvider {

    override fun provideId(): String {
        return userAgentCalveRa()
    }
}
