/*
 * Wraps the document view settings row, a LinearLayout holding increase and decrease buttons, so
 * callers reach both buttons by field; inflate builds the row and bind wraps one that already
 * exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/doc_view_settings.xml (written by hand, like ActivityZoomBinding).
 */
public final class DocViewSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton increaseButton;

  @NonNull
  public final ImageButton decreaseButton;

  private DocViewSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton increaseButton, @NonNull ImageButton decreaseButton) {
    this.rootView = rootView;
    this.increaseButton = increaseButton;
    this.decreaseButton = decreaseButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's LayoutParams without attaching it;
    // attachment follows only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.doc_view_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocViewSettingsBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or this cast fails.
    return new DocViewSettingsBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.increaseButton), rootView.findViewById(R.id.decreaseButton));
  }
}
