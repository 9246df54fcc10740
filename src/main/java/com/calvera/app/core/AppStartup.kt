/*
 * Runs app startup once as a single flow, shared eagerly in a scope on the IO dispatcher, so the
 * work begins as soon as the object is built rather than when `state` is first read. It waits for
 * the first value of each settings, repository, scope, notification and lead-generation flow. It
 * also runs the online repository migration and stores a successful result in the session object.
 * It then emits CONTINUE, loads remote scopes if news is enabled, and emits STARTED. Readers see
 * NOT_STARTED until the first emission, and each dependency is fetched from its lazy provider only
 * when its step reaches it.
 */
package com.calvera.app.core

import com.calvera.app.leadgeneration.LeadGenerationSettings
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings
import com.calvera.news.repository.Repository
import com.calvera.news.usecase.UseCaseStatefulActiveScopes
import com.calvera.news.usecase.UseCaseStatefulScopeListItemSelections
import com.calvera.news.usecase.UseCaseStatefulSelectedScopeListItems
import com.calvera.onlinex.repository.Repository as OnlineRepository
import dagger.Lazy as LazyProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/**
 * AppStartup
 *
 * Executes app startup logic related to settings, repositories,
 * customization, session state, scopes and notification settings.
 */
class AppStartup(
    private val news: LazyProvider<Repository>,
    private val online: LazyProvider<OnlineRepository>,
    private val customization: LazyProvider<AppConfig>,
    private val useCaseStatefulSelectedScopeListItems: LazyProvider<UseCaseStatefulSelectedScopeListItems>,
    private val useCaseStatefulScopeListItemSelections: LazyProvider<UseCaseStatefulScopeListItemSelections>,
    private val useCaseStatefulActiveScopes: LazyProvider<UseCaseStatefulActiveScopes>,
    private val settings: LazyProvider<Settings>,
    private val notificationSettings: LazyProvider<NotificationSettings>,
    private val leadGenerationSettings: LazyProvider<LeadGenerationSettings>,
    private val applicationSession: LazyProvider<MigrationState>,
) {

    /**
     * Startup states:
     * - NOT_STARTED — initial state
     * - CONTINUE — local settings and states preloaded
     * - STARTED — remote scopes loaded
     */
    enum class State { NOT_STARTED, CONTINUE, STARTED }

    /**
     * Coroutine scope the startup flow is shared in.
     */
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Startup process. Emits [State] flow
     */
    val state: StateFlow<State> = flow {

        // Preload all settings
        settings.get().apply {
            // Awaiting each first value in turn means every settings flow has produced a value
            // before the migration and the later steps run.
            authUserInfoConfigFlow().first()
            hintFavoritesFlow().first()
            onlyWifiFlow().first()
            installIdFlow().first()
            fontSizeFlow().first()
            favoriteLastTabFlow().first()
            commercialFlow().first()
            val copyrightYear = copyrightYearFlow().first()

            // Repositories migration as part of settings preload
            online.get().migrate()
                .onSuccess { migrationInfo -> applicationSession.get().migrationInfo = migrationInfo }
        }

        // This runs after the migration above, so these list states are awaited once migration has
        // finished, whether it succeeded or failed.
        online.get().apply {
            stateFlowCodexList.first()
            stateFlowInfoList.first()
            stateFlowReviewList.first()
            stateFlowMainCodexListItems.first()
            stateFlowMainInfoListItems.first()
            stateFlowMainReviewListItems.first()
        }

        // Increment local news counter and preload scopes (if news is supported)
        if (customization.get().hasNews()) {
            // The session counter is raised once per AppStartup instance, since the shared flow
            // runs its body only once, and only in configurations that report news support.
            news.get().apply { incAppSessionNum() }

            // Preload scopes-related states
            useCaseStatefulSelectedScopeListItems.get().apply { selectedScopeListItems.first() }
            useCaseStatefulScopeListItemSelections.get().apply { scopeListItemSelections.first() }
            useCaseStatefulActiveScopes.get().apply { activeScopes.first() }
        }

        // Preload notification settings
        notificationSettings.get().apply {
            // Notification permission and channel states are awaited so later readers find a value
            // ready.
            shouldRequestPermissionFlow.first()
            changesChannelFlow.first()
            mainChannelFlow.first()
            isChangesAvailable.first()
        }

        // Lead-generation counters are awaited here as the last local step before CONTINUE.
        leadGenerationSettings.get().apply {
            scheduledPriceListCount.first()
            scheduledDemoAccessCount.first()
            deniedPriceListCount.first()
            val d = deniedDemoAccessCount.first().toInt()
        }

        // CONTINUE marks that all local state has been awaited, so observers can go on without
        // waiting for the network step that follows.
        emit(State.CONTINUE)

        // Only a successful fetch replaces the stored scopes list; a failure is dropped, and
        // startup still carries on.
        if (customization.get().hasNews()) {

            // Remote scopes
            news.get().getScopes().onSuccess { scopesList -> news.get().setScopesList(scopesList) }
        }

        // STARTED is emitted whether or not news is supported and whether or not the remote fetch
        // succeeded.
        emit(State.STARTED)

    }.stateIn(scope, SharingStarted.Eagerly, State.NOT_STARTED)

}
