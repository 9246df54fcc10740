/*
 * Builds a new ViewerActionHandler from the given activity and settings on every call, holding no
 * state.
 */
package com.calvera.app.doc.viewer;

import androidx.fragment.app.FragmentActivity;

import com.calvera.app.settings.Settings;

public abstract class DocViewerViewModelFactory {
   public static ViewerActionHandler create(FragmentActivity fragment, Settings settings) {
      return new ViewerActionHandler(fragment, settings);
   }
}
