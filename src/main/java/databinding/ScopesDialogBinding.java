/*
 * Wraps the news scopes dialog layout: a title, a ConstraintLayout container with a Flow helper,
 * an error text, and cancel and apply buttons. inflate builds the views and bind wraps existing
 * ones, looking each up once so callers reach them by field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/scopes_dialog.xml (written by hand; androidx.viewbinding is not among
 * the libraries, so it has no ViewBinding interface).
 */
public final class ScopesDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout scopesContainer;

  /**
   * Flow here is ConstraintLayout's virtual layout helper, which positions the views it references
   * inside its ConstraintLayout; it is not a coroutine flow.
   */
  @NonNull
  public final Flow scopesGroup;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button applyButton;

  private ScopesDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ConstraintLayout scopesContainer, @NonNull Flow scopesGroup, @NonNull TextView errorText, @NonNull Button cancelButton, @NonNull Button applyButton) {
    this.rootView = rootView;
    this.title = title;
    this.scopesContainer = scopesContainer;
    this.scopesGroup = scopesGroup;
    this.errorText = errorText;
    this.cancelButton = cancelButton;
    this.applyButton = applyButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScopesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no LayoutParams and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScopesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams; attaching is a separate step below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.scopes_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScopesDialogBinding bind(@NonNull View rootView) {
    // Each lookup is cast to its layout type; a root that is not a LinearLayout, or an id bound to
    // another view type, fails with a ClassCastException.
    return new ScopesDialogBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.title),
        (ConstraintLayout) rootView.findViewById(R.id.scopesContainer),
        (Flow) rootView.findViewById(R.id.scopesGroup),
        (TextView) rootView.findViewById(R.id.errorText),
        (Button) rootView.findViewById(R.id.cancelButton),
        (Button) rootView.findViewById(R.id.applyButton));
  }
}
