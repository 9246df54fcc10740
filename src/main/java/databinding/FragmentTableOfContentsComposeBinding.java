/*
 * Wraps the table of contents fragment's layout, a lone ComposeView; inflate builds it and bind
 * wraps one already built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import com.calvera.app.R;

/**
 * View binding for layout/fragment_table_of_contents_compose.xml (written by hand, like
 * DocViewSettingsBinding): the root is the ComposeView itself.
 */
public final class FragmentTableOfContentsComposeBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentTableOfContentsComposeBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableOfContentsComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; adding happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_table_of_contents_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTableOfContentsComposeBinding bind(@NonNull View rootView) {
    // No lookup by id is needed: the same view is stored as both root and composeView, and the
    // cast requires the root to be a ComposeView.
    return new FragmentTableOfContentsComposeBinding((ComposeView) rootView, (ComposeView) rootView);
  }
}
