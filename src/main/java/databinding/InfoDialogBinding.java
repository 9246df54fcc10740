/*
 * Wraps the info dialog layout, a LinearLayout with one text view and one button reached by field;
 * inflate builds it and bind wraps an existing view.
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
 * View binding for layout/info_dialog.xml (written by hand; androidx.viewbinding is not among
 * the libraries, so it has no ViewBinding interface).
 */
public final class InfoDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button button;

  private InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull Button button) {
    this.rootView = rootView;
    this.text = text;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes yield no LayoutParams and it stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its LayoutParams type, but the root is attached only below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    // Each view is cast to its declared type; a layout whose root or ids hold other types fails
    // here with a ClassCastException.
    return new InfoDialogBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.text),
        (Button) rootView.findViewById(R.id.button));
  }
}
