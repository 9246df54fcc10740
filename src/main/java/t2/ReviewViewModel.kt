package t2

import androidx.lifecycle.ViewModel
import app.search.ReviewList
import com.calvera.onlinex.model.ReviewListItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.StateFlow

/**
 * The review list of ReviewScreen. AppComponent builds it from the online Repository
 * (SwitchingProvider case 41).
 */
class ReviewViewModel(online: Repository) : ViewModel() {
    val reviewList: StateFlow<ReviewList> = online.stateFlowReviewList

    fun onItemClick(reviewListItem: ReviewListItem) {
        HomePageEvents.trackReviewDocSelected(reviewListItem.base, reviewListItem.docNum, reviewListItem.name)
    }
}
