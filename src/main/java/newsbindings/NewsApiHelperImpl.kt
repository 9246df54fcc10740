package newsbindings

import android.content.Context
import androidx.preference.PreferenceManager
import com.calvera.app.R
import com.calvera.app.util.UserAgentCalveRa
import com.calvera.news.repository.ApiHelper
import java.util.UUID

/**
 * The news server's address comes from the base-URL setting (default preferences, key
 * BASE_URL_KEY), else from the news_base_url resource. The device id is the app's user agent, which
 * carries the install id; the session id is new for each process.
 */
class NewsApiHelperImpl(
    private val context: Context,
    private val userAgent: UserAgentCalveRa,
) : ApiHelper() {

    private val sessionId = UUID.randomUUID().toString()

    override fun getBaseUrl(): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(BASE_URL_KEY, null)
            ?: context.getString(R.string.news_base_url)

    override fun getSessionId(): String = sessionId

    override fun getDeviceId(): String = userAgent()

    companion object {
        const val BASE_URL_KEY = "com.calvera.news.base_url"
    }
}
