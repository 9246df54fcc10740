/*
 * Holds the advice row's LinearLayout root, its text and its button, looked up once so callers
 * reach both views by field; inflate builds the row and bind wraps one already built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/search_results_advise_arb.xml (written by hand, like InfoDialogBinding):
 * the search-plus advice to search in court practice, with its button.
 */
public final class SearchResultsAdviseArbBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adviseText;

  @NonNull
  public final Button adviseButton;

  private SearchResultsAdviseArbBinding(@NonNull LinearLayout rootView, @NonNull TextView adviseText,
      @NonNull Button adviseButton) {
    this.rootView = rootView;
    this.adviseText = adviseText;
    this.adviseButton = adviseButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsAdviseArbBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no LayoutParams from its layout_ attributes and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsAdviseArbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its LayoutParams; attaching follows when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_results_advise_arb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsAdviseArbBinding bind(@NonNull View rootView) {
    // The casts require a LinearLayout root, with the ids adviseText and adviseButton being a
    // TextView and a Button.
    return new SearchResultsAdviseArbBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.adviseText),
        (Button) rootView.findViewById(R.id.adviseButton));
  }
}
