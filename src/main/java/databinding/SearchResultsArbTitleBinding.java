/*
 * Holds the title row's LinearLayout root and its one TextView, found once by id, so callers reach
 * the title through arbTitle; inflate builds the row and bind wraps an existing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/search_results_arb_title.xml (written by hand, like InfoDialogBinding):
 * the title over search-plus results found in court practice.
 */
public final class SearchResultsArbTitleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arbTitle;

  private SearchResultsArbTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView arbTitle) {
    this.rootView = rootView;
    this.arbTitle = arbTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsArbTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes give no LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsArbTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false sizes the LayoutParams for it without adding the root; adding
    // follows when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.search_results_arb_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsArbTitleBinding bind(@NonNull View rootView) {
    return new SearchResultsArbTitleBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.arbTitle));
  }
}
