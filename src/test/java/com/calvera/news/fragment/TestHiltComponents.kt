package com.calvera.news.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.calvera.app.R
import com.calvera.news.data.Event
import com.calvera.news.viewmodel.ScopesViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Optional
import javax.inject.Provider
import listener.NewsEventListener

/**
 * Until the app's dependency graph (core/AppComponent.java) compiles, this host stands in for the
 * parts of it that the scopes dialog meets: the fragment component that injects the event listener
 * (ScopesDialogFragmentInjector) and the Hilt view model map that builds ScopesViewModel.
 */
class HiltTestApplication : android.app.Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

class ScopesHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    lateinit var viewModel: () -> ScopesViewModel
    val events = mutableListOf<Event>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    private inner class ViewModels : GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            mapOf(ScopesViewModel::class.java to Provider<ViewModel> { viewModel() })

        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }

    private inner class Fragments : GeneratedComponent, FragmentComponent, ScopesFragmentInjector,
        DefaultViewModelFactories.FragmentEntryPoint {
        override fun injectFragment(unsafeFragment: ScopesDialogFragment) =
            ScopesDialogFragmentInjector.injectScopes(unsafeFragment, Optional.of(NewsEventListener { events += it }))

        override fun getHiltInternalFactoryFactory() =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                mapOf(ScopesViewModel::class.java to true),
                object : ViewModelComponentBuilder {
                    override fun savedStateHandle(handle: SavedStateHandle) = this
                    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
                    override fun build(): ViewModelComponent = ViewModels()
                })
    }

    override fun generatedComponent(): Any = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = Fragments()
        }
    }
}
