// Hilt's activity-retained entry points are public interfaces inside a package-private class.
@file:Suppress("INVISIBLE_REFERENCE")

package com.calvera.news.fragment

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.calvera.app.R
import com.calvera.news.activity.NewsActivityInjector
import com.calvera.news.activity.NewsPageActivity
import com.calvera.news.activity.NewsPageActivityHelper
import com.calvera.news.data.Event
import com.calvera.news.viewmodel.NewsPageViewModel
import com.calvera.news.viewmodel.ScopesViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Optional
import javax.inject.Provider
import listener.NewsEventListener

/**
 * Until the app's dependency graph (core/AppComponent.java) compiles, this host stands in for the
 * parts of it that the scopes dialog meets: the fragment component that injects the event listener
 * (ScopesDialogFragmentInjector) and the Hilt view model map that builds ScopesViewModel; and
 * those that NewsPageActivity meets: the activity-retained component, the activity component that
 * injects its listener (NewsActivityInjector) and the view model map that builds NewsPageViewModel.
 */
class HiltTestApplication : android.app.Application(), GeneratedComponentManager<Any> {
    /** Builds NewsPageViewModel from its SavedStateHandle, as AppComponent's view model case 29. */
    lateinit var newsPageViewModel: (SavedStateHandle) -> NewsPageViewModel
    /** What NewsPageActivity passes to the listener injected in place of the NewsPageContract. */
    val newsPageEvents = mutableListOf<Event>()

    override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

        override fun retainedComponentBuilder() = object : ActivityRetainedComponentBuilder {
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
            override fun build(): ActivityRetainedComponent = Retained()
        }
    }

    private inner class Retained : GeneratedComponent, ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
        private val lifecycle =
            ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle()

        override fun getActivityRetainedLifecycle() = lifecycle

        override fun activityComponentBuilder() = object : ActivityComponentBuilder {
            override fun activity(activity: Activity) = this
            override fun build(): ActivityComponent = Activities()
        }
    }

    private inner class Activities : GeneratedComponent, ActivityComponent, NewsActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint {
        override fun inject(activity: NewsPageActivity) =
            NewsPageActivityHelper.setOptionalData(activity, Optional.of(NewsEventListener { newsPageEvents += it }))

        override fun getHiltInternalFactoryFactory() = hiltViewModels(NewsPageViewModel::class.java) { newsPageViewModel(it) }
    }
}

/** A Hilt view model factory source whose view model component builds just [type], by [create]. */
private fun <T : ViewModel> hiltViewModels(type: Class<T>, create: (SavedStateHandle) -> T) =
    DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        mapOf(type to true),
        object : ViewModelComponentBuilder {
            private var handle = SavedStateHandle()
            override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent {
                val handle = handle
                return object : GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
                    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
                        mapOf(type to Provider<ViewModel> { create(handle) })

                    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
                }
            }
        })

class ScopesHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    lateinit var viewModel: () -> ScopesViewModel
    val events = mutableListOf<Event>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    private inner class Fragments : GeneratedComponent, FragmentComponent, ScopesFragmentInjector,
        DefaultViewModelFactories.FragmentEntryPoint {
        override fun injectFragment(unsafeFragment: ScopesDialogFragment) =
            ScopesDialogFragmentInjector.injectScopes(unsafeFragment, Optional.of(NewsEventListener { events += it }))

        override fun getHiltInternalFactoryFactory() = hiltViewModels(ScopesViewModel::class.java) { viewModel() }
    }

    override fun generatedComponent(): Any = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = Fragments()
        }
    }
}
