package com.calvera.app.doc.viewer;

import androidx.fragment.app.t_2;

import com.calvera.app.settings.Settings;

import factories.ViewModelAssistedFactory;

public abstract class DocViewerViewModelFactory implements ViewModelAssistedFactory {
   /**
    * Builds a new ViewerActionHandler on every call. Nothing is cached.
    */
   public static ViewerActionHandler create(t_2 fragment, Settings settings) {
      return new ViewerActionHandler(fragment, settings);
   }
}
