/*
 * Wraps the error block of the news page: an error text, a retry image and a progress bar in a
 * LinearLayout. It has no inflate; NewsPageBinding.bind builds it from the included view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvera.app.R;

/**
 * View binding for layout/news_page_error.xml, included in news_page.xml (written by hand).
 */
public final class NewsPageErrorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final ImageView imgRetry;

  @NonNull
  public final ProgressBar progress;

  private NewsPageErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView txtError,
      @NonNull ImageView imgRetry, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.txtError = txtError;
    this.imgRetry = imgRetry;
    this.progress = progress;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPageErrorBinding bind(@NonNull View rootView) {
    // The view passed in must be the LinearLayout root of the included layout, holding txt_error,
    // img_retry and progress, or the casts fail.
    return new NewsPageErrorBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.txt_error),
        (ImageView) rootView.findViewById(R.id.img_retry),
        (ProgressBar) rootView.findViewById(R.id.progress));
  }
}
