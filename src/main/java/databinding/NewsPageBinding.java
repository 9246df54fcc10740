/*
 * Wraps the news page layout: a FrameLayout root with a toolbar, a recycler view and the included
 * error block, which comes as its own NewsPageErrorBinding so its text, retry image and progress
 * bar are reached through includeError.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.app.R;

/**
 * View binding for layout/news_page.xml (written by hand; androidx.viewbinding is not among the
 * libraries, so it has no ViewBinding interface).
 */
public final class NewsPageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar newsPageToolbar;

  @NonNull
  public final RecyclerView newsPageRecyclerView;

  @NonNull
  public final NewsPageErrorBinding includeError;

  private NewsPageBinding(@NonNull FrameLayout rootView, @NonNull Toolbar newsPageToolbar,
      @NonNull RecyclerView newsPageRecyclerView, @NonNull NewsPageErrorBinding includeError) {
    this.rootView = rootView;
    this.newsPageToolbar = newsPageToolbar;
    this.newsPageRecyclerView = newsPageRecyclerView;
    this.includeError = includeError;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays unattached and its layout_ attributes give no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; the root is added below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.news_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPageBinding bind(@NonNull View rootView) {
    // The include is found by id include_error and bound as a news_page_error root, so that view
    // must be a LinearLayout.
    return new NewsPageBinding((FrameLayout) rootView,
        (Toolbar) rootView.findViewById(R.id.news_page_toolbar),
        (RecyclerView) rootView.findViewById(R.id.news_page_recycler_view),
        NewsPageErrorBinding.bind(rootView.findViewById(R.id.include_error)));
  }
}
