package newsbindings

import androidx.fragment.app.Fragment
import com.calvera.news.data.Event
import com.calvera.stat.flurry.NewsEvents
import listener.NewsEventListener

/**
 * The app's side of the news scopes dialog (ScopesDialogFragment's listener): statistics of the
 * subscription choice. AppComponent builds one per fragment.
 */
class NewsModulesContractImpl(
    private val fragment: Fragment,
) : NewsEventListener {

    override fun onEvent(event: Event) {
        when (event) {
            is Event.ScopesDialogViewed -> NewsEvents.trackNewsProfChoiceStart()
            // The applied choice is the active set the event carries (the dialog passes the same
            // set as active and choice).
            is Event.ApplyScopesDialog -> NewsEvents.trackNewsProfChoiceApply(event.active)
            is Event.CancelScopesDialog -> NewsEvents.trackNewsProfChoiceCancel()
            else -> Unit
        }
    }
}
