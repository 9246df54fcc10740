/*
 * Inflates the search panel layout detached, adds it to parent when attachToParent is set, then
 * wraps it in a binding. The layout's root is itself the ComposeView, so getRoot() and composeView
 * return the same object. bind casts without a check, so a root that is not a ComposeView throws
 * ClassCastException.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import com.calvera.app.R;

/**
 * View binding for layout/search_panel.xml (written by hand, like databinding's
 * DocViewSettingsBinding): the root is the ComposeView of the viewer's search panel.
 */
public final class SearchPanelBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private SearchPanelBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the layout's root; with true, inflate would
    // return the parent instead.
    View root = inflater.inflate(R.layout.search_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    return new SearchPanelBinding((ComposeView) rootView, (ComposeView) rootView);
  }
}
