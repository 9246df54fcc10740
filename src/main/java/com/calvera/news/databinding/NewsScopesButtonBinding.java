/*
 * Holds the views of the news scopes button layout. inflate creates the view tree and passes its
 * root to bind, which wraps the root and looks up the text view once, so callers read fields
 * instead of searching. The root LinearLayout is itself the button, so rootView and scopesButton
 * are the same object.
 */
package com.calvera.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.R;

/**
 * View binding for layout/news_scopes_button.xml (written by hand; androidx.viewbinding is not among
 * the libraries, so it has no ViewBinding interface).
 */
public final class NewsScopesButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout scopesButton;

  @NonNull
  public final TextView scopesText;

  private NewsScopesButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout scopesButton, @NonNull TextView scopesText) {
    this.rootView = rootView;
    this.scopesButton = scopesButton;
    this.scopesText = scopesText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsScopesButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsScopesButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off but with the parent given lets the parent shape the root's layout
    // params. The root is added afterwards only when attachToParent is set.
    View root = inflater.inflate(R.layout.news_scopes_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsScopesButtonBinding bind(@NonNull View rootView) {
    return new NewsScopesButtonBinding((LinearLayout) rootView,
        (LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.scopesText));
  }
}
