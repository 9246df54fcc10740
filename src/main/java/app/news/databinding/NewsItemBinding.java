/*
 * Holds the root LinearLayout and the four TextViews of the news_item layout, so a row is filled
 * through fields instead of repeated lookups. Both inflate overloads end in bind, which finds each
 * child once by its id; the one-argument overload inflates with no parent. Instances come only
 * from bind, because the constructor is private.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/news_item.xml (written by hand; androidx.viewbinding is not among
 * the libraries, so it has no ViewBinding interface).
 */
public final class NewsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView newsItemSubtitle;

  @NonNull
  public final TextView newsItemLabel;

  private NewsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date, @NonNull TextView title, @NonNull TextView newsItemSubtitle, @NonNull TextView newsItemLabel) {
    this.rootView = rootView;
    this.date = date;
    this.title = title;
    this.newsItemSubtitle = newsItemSubtitle;
    this.newsItemLabel = newsItemLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached but with the parent given, so the parent's layout params
    // apply; it is added to the parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout and each id must name a TextView, or a cast here throws
    // ClassCastException.
    return new NewsItemBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.date),
        (TextView) rootView.findViewById(R.id.title),
        (TextView) rootView.findViewById(R.id.newsItemSubtitle),
        (TextView) rootView.findViewById(R.id.newsItemLabel));
  }
}
