/*
 * Holds the zoom screen's root frame, close button and image, found once by id so callers need no
 * lookups of their own; inflate builds the views and bind wraps ones already built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/activity_zoom.xml (written by hand; androidx.viewbinding is not among
 * the libraries, so it has no ViewBinding interface).
 */
public final class ActivityZoomBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView zoomImage;

  private ActivityZoomBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton,
      @NonNull ImageView zoomImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.zoomImage = zoomImage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type; attaching is
    // done below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomBinding bind(@NonNull View rootView) {
    return new ActivityZoomBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.closeButton), rootView.findViewById(R.id.zoomImage));
  }
}
