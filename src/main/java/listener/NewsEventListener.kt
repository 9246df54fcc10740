package listener

import com.calvera.news.data.Event

/**
 * Receives the news screens' events (analytics and the app's reactions).
 */
fun interface NewsEventListener {
    fun onEvent(event: Event)
}
