package authbindings

import android.content.Context
import api.client.ApiClient
import com.calvera.app.util.UserAgentCalveRa
import com.calvera.auth.repository.ApiHelper

/**
 * The app's ApiHelper for the sign-in service: the base URL is the auth client's base-URL setting
 * (ApiClient.defaultBaseUrl, system property com.calvera.auth.client.baseUrl), and the User-Agent
 * header is the app's user agent.
 */
class AuthApiHelperImpl(
    private val context: Context,
    private val userAgentCalveRa: UserAgentCalveRa,
) : ApiHelper() {
    override val userAgent: String
        get() = userAgentCalveRa()

    override val baseUrl: String
        get() = ApiClient.defaultBaseUrl
}
