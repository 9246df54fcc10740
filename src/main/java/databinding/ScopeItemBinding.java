/*
 * Wraps one scope row, whose whole layout is a single MaterialCheckBox, so the binding holds only
 * its root and the check box is used through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/scope_item.xml (written by hand; androidx.viewbinding is not among
 * the libraries, so it has no ViewBinding interface).
 */
public final class ScopeItemBinding {
  @NonNull
  private final MaterialCheckBox rootView;

  private ScopeItemBinding(@NonNull MaterialCheckBox rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public MaterialCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ScopeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the check box gets no LayoutParams from its layout_ attributes and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScopeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scope_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScopeItemBinding bind(@NonNull View rootView) {
    // Nothing is looked up by id; the cast requires the root to be a MaterialCheckBox.
    return new ScopeItemBinding((MaterialCheckBox) rootView);
  }
}
