package com.calvera.app.core;

import com.calvera.app.doc.viewer.DocViewerActivityInjector;
import com.calvera.app.main.MainActivityInjector;
import com.calvera.app.main.SearchActivityInjector;
import com.calvera.app.main.SearchPlusActivityInjector;
import com.calvera.app.settings.ActivityInjector;
import com.calvera.news.activity.NewsActivityInjector;

import components.ActivityLevel;
import factories.ActivityFactoryEntryPoint;
import factories.LifecycleFactoryHelper;
import internal.ComponentInjector;
import managers.ComponentManager;
import managers.ViewComponentHolder;

/**
 * Gathers every activity injector and entry point into one type. A component built on it can be
 * cast to any of these interfaces. An activity whose injector is missing here fails that cast at
 * runtime.
 */
public abstract class ActivityInjectors implements
        InitActivityInjector,
        DocViewerActivityInjector,
        MainActivityInjector,
        SearchActivityInjector,
        SearchPlusActivityInjector,
        ActivityInjector,
        NewsActivityInjector,
        ActivityLevel,
        LifecycleFactoryHelper.ActivityEntryPoint,
        ActivityFactoryEntryPoint,
        ComponentManager.EntryPoint,
        ViewComponentHolder.ActivityEntryPoint,
        ComponentInjector {
}
