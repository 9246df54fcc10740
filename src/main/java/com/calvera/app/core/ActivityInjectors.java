/*
 * Abstract type that gathers the activity injector interfaces for the init, document viewer, main,
 * search, settings and news screens with the Hilt activity component and its entry points for
 * view-model factories, fragment component builders and view component builders. It declares no
 * members, so an implementation must supply the inject method of each listed interface.
 * HiltBaseActivity casts its generated component to InitActivityInjector, one of these interfaces,
 * so an activity's injector must appear in this list for such a cast to succeed.
 */
package com.calvera.app.core;

import com.calvera.app.doc.viewer.DocViewerActivityInjector;
import com.calvera.app.main.MainActivityInjector;
import com.calvera.app.main.SearchActivityInjector;
import com.calvera.app.main.SearchPlusActivityInjector;
import com.calvera.app.settings.ActivityInjector;
import com.calvera.news.activity.NewsActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityInjectors implements
        InitActivityInjector,
        DocViewerActivityInjector,
        MainActivityInjector,
        SearchActivityInjector,
        SearchPlusActivityInjector,
        ActivityInjector,
        NewsActivityInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent {
}
