/*
 * Builds the app's object graph with Dagger and Hilt. An application-level component holds the
 * long-lived objects, and child components for services, retained activity state, view models,
 * activities, views and fragments reach those objects through back-references while adding
 * short-lived bindings of their own. Each binding comes from a SwitchingProvider whose integer id
 * picks one case of a switch. Wrapping that provider in DoubleCheck keeps one instance per
 * component, SingleCheck memoizes without locking, and a bare provider builds a new object on
 * every get(). Child components are created only through builders, and each builder checks its
 * required argument before construction. The application component must be fully constructed
 * before any get(), because the document loader is bound through a DelegateFactory whose real
 * provider is attached only in the second wiring step.
 */
package com.calvera.app.core;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkerParameters;

import authbindings.AuthApiHelperImpl;

import com.calvera.app.banners.data.provider.BannerProvider;
import com.calvera.app.banners.domain.BannerAlreadyShown;
import com.calvera.app.banners.domain.BannerCounters;
import com.calvera.app.banners.domain.BannerSettingsStorage;
import com.calvera.app.banners.domain.BannerSnooze;
import com.calvera.app.banners.presentation.add_ins.BannerController;
import com.calvera.app.banners.presentation.add_ins.BannerControllerFactory;
import com.calvera.app.banners.presentation.viewmodel.BannerViewModel;
import com.calvera.app.banners.presentation.viewmodel.BannerViewModelFactory;
import com.calvera.app.bindings.online.AuthProblemResolver;
import com.calvera.app.bindings.online.DefaultsDelegateImpl;
import com.calvera.app.bindings.online.LoaderCallbackImpl;
import com.calvera.app.bindings.online.LogDelegateImpl;
import com.calvera.app.bindings.online.SettingsPresenceChecker;
import com.calvera.app.bindings.online.ProfilerDelegateImpl;
import com.calvera.app.bindings.online.UnauthorizedHandlerImpl;
import com.calvera.app.bindings.online.UserAgentProviderImpl;
import com.calvera.app.doc.access_denied.AccessDeniedDocumentFragment;
import com.calvera.app.doc.add_to_favorites.AddToFavoritesFragment;
import com.calvera.app.doc.add_to_favorites.AddToFavouritesFolderViewModel;
import com.calvera.app.doc.add_to_favorites.FolderTreeListViewModel;
import com.calvera.app.doc.bookmarks.BookmarksFragment;
import com.calvera.app.doc.bookmarks.BookmarksSyncFragment;
import com.calvera.app.doc.bookmarks.bookmarks_sheet.BookmarksSheetViewModel;
import com.calvera.app.doc.changes.ChangesFragment;
import com.calvera.app.doc.download.DownloadFragment;
import com.calvera.app.doc.esse.EsseFragment;
import com.calvera.app.doc.esse.EsseFragmentFieldInjector;
import com.calvera.app.doc.query.QueryFragment;
import com.calvera.app.doc.toc.TableOfContentsFragment;
import com.calvera.app.doc.viewer.DocViewModel;
import com.calvera.app.doc.viewer.DocViewSettingsFragment;
import com.calvera.app.doc.viewer.DocViewSettingsFragmentFieldInjector;
import com.calvera.app.doc.viewer.DocViewerActivity;
import com.calvera.app.doc.viewer.DocViewerActivityFieldInjector;
import com.calvera.app.doc.viewer.DocViewerViewModelFieldInjector;
import com.calvera.app.doc.viewer.ViewerActionHandler;
import com.calvera.app.doc.viewer.DocumentViewFragment;
import com.calvera.app.doc.viewer.DocumentViewFragmentFieldInjector;
import com.calvera.app.doc.viewer.kitkat.DocumentView;
import com.calvera.app.doc.viewer.kitkat.DocumentViewInjections;
import com.calvera.app.initializer.CrashReportingInitializer;
import com.calvera.app.initializer.CrashReportingInitializerInjections;
import com.calvera.app.initializer.ImageLoaderInitializer;
import com.calvera.app.initializer.ImageLoaderInitializerInjections;
import com.calvera.app.initializer.OnlineInitializer;
import com.calvera.app.initializer.OnlineInitializerInjections;
import com.calvera.app.initializer.OverrideCustomizationInitializer;
import com.calvera.app.initializer.OverrideCustomizationInitializerInjections;
import com.calvera.app.initializer.ProfilerInitializer;
import com.calvera.app.initializer.ProfilerInitializerInjections;
import com.calvera.app.initializer.PushNotificationInitializer;
import com.calvera.app.initializer.RemoteConfigInitializer;
import com.calvera.app.initializer.RemoteConfigInitializerInjections;
import com.calvera.app.leadgeneration.LeadGenerationSettings;
import com.calvera.app.main.MainActivity;
import com.calvera.app.main.SearchActivity;
import com.calvera.app.main.SearchActivityInjections;
import com.calvera.app.main.SearchPlusActivity;
import com.calvera.app.main.SearchPlusActivityInjections;
import com.calvera.app.main.ui.dialogs.ControlStateViewModel;
import com.calvera.app.main.ui.dialogs.AuthAlertViewModel;
import com.calvera.app.main.ui.dialogs.DialogVisibilityViewModel;
import com.calvera.app.main.ui.dialogs.OnboardingViewModel;
import com.calvera.app.main.ui.dialogs.OfflineViewModel;
import com.calvera.app.main.ui.dialogs.PromptAccountViewModel;
import com.calvera.app.main.ui.dialogs.PromptFavoriteDocumentViewModel;
import com.calvera.app.main.ui.dialogs.PromptNotificationsViewModel;
import com.calvera.app.main.ui.dialogs.WhatsNewCommercialDialogViewModel;
import com.calvera.app.main.ui.operations.OperationLauncher;
import com.calvera.app.main.ui.screens.access_denied.AccessDeniedScreenViewModel;
import com.calvera.app.main.ui.screens.auth.AuthScreenViewModel;
import com.calvera.app.main.ui.screens.download.DownloadScreenViewModel;
import com.calvera.app.main.ui.screens.fav.docs.offline.storage.StorageScreenViewModel;
import com.calvera.app.main.ui.screens.fav.docs.sync.KeepSynchronizedViewModel;
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components.FavBookmarksComponentViewModel;
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.FavBookmarksViewModel;
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.BookmarksSyncScreenViewModel;
import com.calvera.app.main.ui.screens.fav.docs.sync.control.ControlScreenViewModel;
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.FolderScreenViewModel;
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel;
import com.calvera.app.main.ui.screens.fav.root.docs_menu.FavoriteDocsMenuComponentViewModel;
import com.calvera.app.main.ui.screens.main.MainScreenViewModel;
import com.calvera.app.main.ui.screens.main.HomeNewsViewModel;
import com.calvera.app.main.ui.screens.main.MainViewModel;
import com.calvera.app.main.ui.screens.news.NewsScreenViewModel;
import com.calvera.app.main.ui.screens.preferences.PreferencesScreenViewModel;
import com.calvera.app.main.ui.screens.query.QueryScreenViewModel;
import com.calvera.app.main.ui.screens.refine.RefineScreenViewModel;
import com.calvera.app.main.ui.screens.search.SearchScreenViewModel;
import com.calvera.app.main.ui.screens.search_card.SearchCardScreenViewModel;
import com.calvera.app.main.ui.screens.searchplus.SearchPlusScreenViewModel;
import com.calvera.app.notifications.CPFirebaseMessagingService;
import com.calvera.app.notifications.RepositoryInjector;
import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.service.WhenClipboardChanged;
import com.calvera.app.service.WhenInternetAvailable;
import com.calvera.app.settings.NotificationSettings;
import com.calvera.app.settings.OverrideCustomizationActivity;
import com.calvera.app.settings.CustomizationBinder;
import com.calvera.app.settings.Settings;
import com.calvera.app.storage.AbstractDocStorage;
import com.calvera.app.storage.bookmarks.BookmarksDao;
import com.calvera.app.util.FeedbackEmailBuilder;
import com.calvera.app.util.TokenDeleteWorker;
import com.calvera.app.util.UserAgentCalveRa;
import com.calvera.auth.repository.ApiHelper;
import com.calvera.auth.repository.AuthDao;
import com.calvera.auth.repository.AuthDatabase;
import com.calvera.auth.repository.AuthDaoModule;
import com.calvera.auth.repository.AuthDatabaseModule;
import com.calvera.auth.repository.AuthModule;
import com.calvera.auth.repository.DataStoreModule;
import com.calvera.auth.usecase.UseCaseAuthExponentialBackoff;
import com.calvera.news.activity.NewsPageActivity;
import com.calvera.news.activity.NewsPageActivityHelper;
import com.calvera.news.fragment.ScopesDialogFragment;
import com.calvera.news.fragment.ScopesDialogFragmentInjector;
import com.calvera.news.repository.NewsDao;
import com.calvera.news.repository.NewsDatabase;
import com.calvera.news.repository.DataStoreProviderModule;
import com.calvera.news.repository.DatabaseProviderModule;
import com.calvera.news.repository.NewsDaoProviderModule;
import com.calvera.news.repository.NewsModule;
import com.calvera.news.repository.NewsPagingSource;
import com.calvera.news.repository.NewsPagingSource2;
import com.calvera.news.repository.ScopeProviderModule;
import com.calvera.news.repository.ScopeTitleResolver;
import com.calvera.news.usecase.UseCaseStatefulActiveScopes;
import com.calvera.news.usecase.UseCaseStatefulScopeListItemSelections;
import com.calvera.news.usecase.UseCaseStatefulSelectedScopeListItems;
import com.calvera.news.viewmodel.NewsPageViewModel;
import com.calvera.news.viewmodel.ScopesViewModel;
import com.calvera.onlinex.OnlineModule;
import com.calvera.onlinex.ProvideBookmarksDao;
import com.calvera.onlinex.ProvideCacheClient;
import com.calvera.onlinex.ProvideCoroutineScope;
import com.calvera.onlinex.ProvideFlowP;
import com.calvera.onlinex.ProvideFlowQ;
import com.calvera.onlinex.ProvideFlowR;
import com.calvera.onlinex.ProvideLoaderStorage;
import com.calvera.onlinex.ProvideMService;
import com.calvera.onlinex.ProvideNService;
import com.calvera.onlinex.ProvideOkHttpClient;
import com.calvera.onlinex.ProvideRetrofitLoader;
import com.calvera.onlinex.ProvideWService;
import com.calvera.onlinex.ProvideWorkManager;
import com.calvera.onlinex.ProvideXService;
import com.calvera.onlinex.ProvideYService;
import com.calvera.onlinex.ProvideZService;
import com.calvera.onlinex.api.ApiAccount;
import com.calvera.onlinex.api.ApiAction;
import com.calvera.onlinex.api.ApiBookmarksSync;
import com.calvera.onlinex.api.ApiBookmarksUploadService;
import com.calvera.onlinex.api.ApiCheckDocumentOffline;
import com.calvera.onlinex.api.BookmarksRepository;
import com.calvera.onlinex.api.ApiControl;
import com.calvera.onlinex.api.ApiDictList;
import com.calvera.onlinex.api.ApiFolders;
import com.calvera.onlinex.api.ApiHints;
import com.calvera.onlinex.api.ContentClearer;
import com.calvera.onlinex.api.ContentLoaderHolder;
import com.calvera.onlinex.api.ContentRefresher;
import com.calvera.onlinex.api.ApiLabelMap;
import com.calvera.onlinex.api.ApiListcuts;
import com.calvera.onlinex.api.ApiLogin;
import com.calvera.onlinex.api.ApiLogout;
import com.calvera.onlinex.api.ApiMigrate;
import com.calvera.onlinex.api.ApiNearestLabelByPar;
import com.calvera.onlinex.api.ApiPushServiceState;
import com.calvera.onlinex.api.ApiPushServiceSubscribe;
import com.calvera.onlinex.api.ApiPushServiceUnsubscribe;
import com.calvera.onlinex.api.ApiRefine;
import com.calvera.onlinex.api.ApiSearch;
import com.calvera.onlinex.api.ApiSearchPlus;
import com.calvera.onlinex.api.ApiSyncFavorites;
import com.calvera.onlinex.api.ApiSyntax;
import com.calvera.onlinex.api.ApiTreeList;
import com.calvera.onlinex.api.RecentSearchStore;
import com.calvera.onlinex.api.GetHistory;
import com.calvera.onlinex.api.StateFlowApiCodexList;
import com.calvera.onlinex.api.StateFlowApiInfoList;
import com.calvera.onlinex.api.StateFlowApiReviewList;
import com.calvera.onlinex.internal.ConfiguratorImpl;
import com.calvera.onlinex.internal.CookieJarProvider;
import com.calvera.onlinex.internal.HtmlDocumentParser;
import com.calvera.onlinex.internal.RetryLimitProvider;
import com.calvera.onlinex.internal.SeeAlsoItemParser;
import com.calvera.onlinex.internal.StorageVersionStore;
import com.calvera.onlinex.model.SearchCardField;
import com.calvera.onlinex.repository.Repository;
import com.calvera.onlinex.repository.SearchPagingSource2;
import com.calvera.onlinex.service.BookmarksMigrationCreateFolderWorker;
import com.calvera.onlinex.service.BookmarksUploadService;
import com.calvera.onlinex.service.BookmarksUploadWorker;
import com.calvera.onlinex.service.BookmarksWorker;
import com.calvera.onlinex.service.CSSWorker;
import com.calvera.onlinex.service.DocListWorker;
import com.calvera.onlinex.service.DownloadWorker;
import com.calvera.onlinex.service.HistoryWorker;
import com.calvera.onlinex.service.ListCutsWorker;
import com.calvera.onlinex.service.OptimizeWorker;
import com.calvera.onlinex.service.RefreshWorker;
import com.calvera.onlinex.service.SmartWorker;
import com.calvera.onlinex.service.SyncBookmarksListWorker;
import com.calvera.onlinex.service.SyncControlListWorker;
import com.calvera.onlinex.service.SyncFavoritesService;
import com.calvera.onlinex.service.SyncFoldersListWorker;
import com.calvera.onlinex.service.UpdateService;
import com.calvera.onlinex.usecase.HintsFactoryRefine;
import com.calvera.onlinex.usecase.HintsFactorySearchCardFieldAuthority;
import com.calvera.onlinex.usecase.HintsFactorySearchCardFieldCategory;
import com.calvera.onlinex.usecase.HintsFactorySearchCardFieldName;
import com.calvera.onlinex.usecase.HintsFactorySearchCardFieldNumber;
import com.calvera.onlinex.usecase.HintsFactorySearchCardFieldText;
import com.calvera.onlinex.usecase.HintsFactorySearchPlus;
import com.calvera.onlinex.usecase.HintsFactoryTextF7;
import com.calvera.onlinex.usecase.UseCaseAckControlChanges;
import com.calvera.onlinex.usecase.UseCaseBookmarkAdd;
import com.calvera.onlinex.usecase.BookmarkPositionUpdater;
import com.calvera.onlinex.usecase.BookmarksRemover;
import com.calvera.onlinex.usecase.BookmarksSyncUseCase;
import com.calvera.onlinex.usecase.UseCaseBookmarkList;
import com.calvera.onlinex.usecase.UseCaseBookmarkRename;
import com.calvera.onlinex.usecase.UseCaseBookmarkTreeList;
import com.calvera.onlinex.usecase.UseCaseBookmarksAddFolder;
import com.calvera.onlinex.usecase.UseCaseBookmarksRenameFolder;
import com.calvera.onlinex.usecase.UseCaseBookmarksSyncAddBookmark;
import com.calvera.onlinex.usecase.UseCaseBookmarksSyncDeleteObjects;
import com.calvera.onlinex.usecase.UseCaseBookmarksUpdateBookmark;
import com.calvera.onlinex.usecase.UseCaseControlChanges;
import com.calvera.onlinex.usecase.UseCaseControlSee;
import com.calvera.onlinex.usecase.UseCaseControlStart;
import com.calvera.onlinex.usecase.UseCaseControlStop;
import com.calvera.onlinex.usecase.UseCaseDocDownload;
import com.calvera.onlinex.usecase.UseCaseFlowBookmarksSyncForDoc;
import com.calvera.onlinex.usecase.UseCaseFlowBookmarksSyncTree;
import com.calvera.onlinex.usecase.UseCaseFlowCodexList;
import com.calvera.onlinex.usecase.UseCaseFlowControlChanges;
import com.calvera.onlinex.usecase.UseCaseFlowControlList;
import com.calvera.onlinex.usecase.UseCaseFlowControlListItemsForDoc;
import com.calvera.onlinex.usecase.UseCaseFlowControlUnseen;
import com.calvera.onlinex.usecase.UseCaseFlowDocDownloadInfo;
import com.calvera.onlinex.usecase.UseCaseFlowDocViewMarginSymbols;
import com.calvera.onlinex.usecase.UseCaseFlowFolderItem;
import com.calvera.onlinex.usecase.UseCaseFlowFoldersInGroupList;
import com.calvera.onlinex.usecase.UseCaseFlowFoldersTreeList;
import com.calvera.onlinex.usecase.UseCaseFlowInfoList;
import com.calvera.onlinex.usecase.UseCaseFlowMainCodexListItems;
import com.calvera.onlinex.usecase.UseCaseFlowMainInfoListItems;
import com.calvera.onlinex.usecase.UseCaseFlowMainReviewListItems;
import com.calvera.onlinex.usecase.UseCaseFlowReviewList;
import com.calvera.onlinex.usecase.UseCaseFlowStorageList;
import com.calvera.onlinex.usecase.UseCaseFoldersAddDocument;
import com.calvera.onlinex.usecase.UseCaseFoldersAddFolder;
import com.calvera.onlinex.usecase.UseCaseFoldersAddGroup;
import com.calvera.onlinex.usecase.UseCaseFoldersDelete;
import com.calvera.onlinex.usecase.UseCaseFoldersUpdate;
import com.calvera.onlinex.usecase.UseCaseHistoryTreeList;
import com.calvera.onlinex.usecase.UseCaseHistoryViewAdd;
import com.calvera.onlinex.usecase.UseCaseListcutsSearch;
import com.calvera.onlinex.usecase.UseCaseListcutsSyntaxSearchPlusSaveHint;
import com.calvera.onlinex.usecase.UseCaseLogin;
import com.calvera.onlinex.usecase.UseCaseLogout;
import com.calvera.onlinex.usecase.UseCaseMergeHints;
import com.calvera.onlinex.usecase.UseCaseMigrate;
import com.calvera.onlinex.usecase.UseCaseRefineSyntaxSaveHint;
import com.calvera.onlinex.usecase.UseCaseStartup;
import com.calvera.onlinex.usecase.UseCaseStorageListItemDelete;
import com.calvera.onlinex.usecase.UseCaseTreeListSaveHint;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ActivityModule_ProvideFragmentActivityFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import androidx.datastore.core.DataStore;
import androidx.work.WorkManager;

import app.search.CodeSummaries;
import app.search.FavoriteIds;
import app.search.FilterDefaults;
import app.search.InfoList;
import app.search.ItemList;
import app.search.ReviewList;

import app.history.HistoryDao;

import java.util.Optional;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import listener.NewsEventListener;

import newsbindings.NewsApiHelperImpl;
import newsbindings.NewsConfigImpl;
import newsbindings.NewsModulesContractImpl;
import newsbindings.NewsPageContractImpl;

import okhttp3.CookieJar;

import app.profiling.Profiler;

/**
 * Entry point of the graph. Callers reach it only through builder(), and what they get back is
 * typed as ApplicationComponentInjectors, so the nested implementation classes below stay private
 * to this file.
 */
public abstract class AppComponent {
    /**
     * Returns a fresh Builder on each call. Before build() succeeds, the caller has to supply the
     * ApplicationContextModule through appModule(); nothing else is required from outside.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the four modules that AppComponentImpl keeps as fields. Only appModule has a setter
     * here, so the auth, news and online module fields stay null until build() fills them with
     * default instances created by their no-argument constructors.
     */
    public static final class Builder {
        private ApplicationContextModule appModule;
        private AuthModule authRepositoryModule;
        private NewsModule newsRepositoryModule;
        private OnlineModule onlineModule;

        /**
         * Fails at once with a NullPointerException from checkNotNull when given null, so a
         * missing context module shows up at this call rather than later inside build(). A second
         * call replaces the module stored by the first and returns the same builder for chaining.
         */
        public Builder appModule(ApplicationContextModule appModule) {
            this.appModule = (ApplicationContextModule) Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Throws if appModule() was never called, because checkBuilderRequirement refuses a null
         * module. The defaults created below are written back into the builder fields, so calling
         * build() twice on one builder yields two components that share the same module objects
         * but hold separate singletons, since each AppComponentImpl wraps its own set of
         * providers.
         */
        public ApplicationComponentInjectors build() {
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            // Each optional module gets a default only while its field is still null; with no
            // setter for these three, that is the case on the first build() of every builder.
            if (authRepositoryModule == null) {
                authRepositoryModule = new AuthModule();
            }
            if (newsRepositoryModule == null) {
                newsRepositoryModule = new NewsModule();
            }
            if (onlineModule == null) {
                onlineModule = new OnlineModule();
            }
            // Construction only wires providers and creates none of the bound objects; each
            // binding is built on its first get(), so startup cost is paid lazily by whoever asks
            // first.
            return new AppComponentImpl(appModule, authRepositoryModule, newsRepositoryModule, onlineModule);
        }

        private Builder() {}
    }

    /**
     * Application-wide component. Every Provider field below is set once by the three initialize
     * methods, and SwitchingProvider.get() reads the fields through its component reference, so a
     * binding resolves its dependencies when it is created, not when it is wired. DoubleCheck
     * fields hold one instance for this component's lifetime; the worker factories use
     * SingleCheck; database, configurator, the search-card hint factories, appLogoutUseCase,
     * newsPageLoader and suggestionsSource are bare and build a new object on every get().
     */
    private static final class AppComponentImpl extends ApplicationComponentInjectors {
        /**
         * Id 0: one AppConfig built over the application context. It is handed to the app object,
         * several initializers, the defaults delegate, the profiler delegate, the banner provider,
         * the logout use case and many view models, and all of them see the same instance.
         */
        private Provider sessionStore;
        private Provider migrationFolderWorkerFactory;
        private Provider uploadWorkerFactory;
        private Provider profilerConfig;
        private Provider remoteConfig;
        private Provider database;
        private Provider configurator;
        /**
         * Id 11: one UpdateService per component. Several consumers take it through
         * DoubleCheck.lazy so that creating them does not create it; this matters because building
         * UpdateService calls getBookmarksDao(), which in turn needs the document loader.
         */
        private Provider updateService;
        /**
         * Id 9: one Settings per component, read by many view models, activities, fragments,
         * workers and the crash-reporting initializer.
         */
        private Provider settings;
        private Provider userAgent;
        /**
         * Bare id-7 provider kept beside the memoizing wrapper in authApiHelper; the auth
         * repository of id 6 reads the wrapped one, so it sees one API helper.
         */
        private Provider authApiHelperProvider;
        private Provider authApiHelper;
        private Provider authDatabase;
        private Provider authRepository;
        /**
         * The shared DocumentLoader. It starts as an empty DelegateFactory and receives its real
         * DoubleCheck provider (id 4) in initializeWorkerProviders; a get() before that point
         * fails because the delegate is not yet set.
         */
        private Provider retrofitLoader;
        private Provider apiBookmarksUploadService;
        /**
         * Id 17: one SyncFavoritesService per component, shared by the folder and bookmark use
         * cases, the OperationLauncher and several view models.
         */
        private Provider syncFavoritesService;
        /**
         * Bare providers ids 18 to 22, one per SearchCardField. getSearchCardHintsFactories puts
         * these providers themselves into a map, so each get() on a map value builds a new hints
         * factory over a new API object.
         */
        private Provider searchCardNameHints;
        private Provider searchCardTextHints;
        private Provider searchCardCategoryHints;
        private Provider searchCardNumberHints;
        private Provider searchCardAuthorityHints;
        /**
         * Id 15: the one Repository per component. Building it builds the loader and dozens of API
         * and use-case objects, so its first get() is the most expensive call in this graph.
         */
        private Provider repository;
        private Provider authProblemResolver;
        private Provider notificationSettings;
        /**
         * Id 25, bare: every get() builds a new UseCaseLogout. getUnauthorizedHandler takes it
         * through DoubleCheck.lazy, so that handler keeps a single instance once it asks.
         */
        private Provider appLogoutUseCase;
        /**
         * Worker factories ids 1 to 3 and 26 to 38 (without 35) are memoized with SingleCheck and
         * collected by getWorkerFactories into the map that HiltWorkerFactory looks up by worker
         * class name.
         */
        private Provider bookmarksWorkerFactory;
        private Provider cssWorkerFactory;
        private Provider docListWorkerFactory;
        private Provider downloadWorkerFactory;
        private Provider historyWorkerFactory;
        private Provider listCutsWorkerFactory;
        private Provider optimizeWorkerFactory;
        private Provider refreshWorkerFactory;
        private Provider smartWorkerFactory;
        private Provider bookmarksUploadService;
        private Provider syncBookmarksListWorkerFactory;
        private Provider syncControlListWorkerFactory;
        private Provider syncFoldersListWorkerFactory;
        private Provider tokenDeleteWorkerFactory;
        /**
         * Id 39: one MigrationState, given to AppStartup lazily, injected into InitActivity and
         * passed to the what's-new dialog view model.
         */
        private Provider coreInitializer;
        private Provider newsApiHelper;
        private Provider newsDatabase;
        private Provider newsConfigProvider;
        private Provider newsConfig;
        private Provider newsDataStore;
        private Provider newsRepository;
        /**
         * Id 47: the coroutine scope from ScopeProviderModule, memoized so the three stateful news
         * scope use cases (ids 46, 48, 49) run in one shared scope.
         */
        private Provider newsScope;
        private Provider selectedScopeItemsUseCase;
        private Provider scopeItemSelectionsUseCase;
        private Provider activeScopesUseCase;
        private Provider leadGenerationSettings;
        /**
         * Id 40: one AppStartup whose ten dependencies are all lazy, so resolving it costs little
         * until AppStartup uses them.
         */
        private Provider appStartup;
        private Provider bannerProvider;
        private Provider bannerCounters;
        /**
         * Id 54, bare: each get() builds a new NewsPagingSource2 over the shared news API helper.
         * NewsScreenViewModel holds this provider itself to obtain new sources later.
         */
        private Provider newsPageLoader;
        /**
         * Id 55, bare: each get() builds a new SearchPagingSource2 over the shared Repository; the
         * search and refine screen view models hold the provider itself.
         */
        private Provider suggestionsSource;
        /**
         * Field initializers run before the constructor body, so self is already set when the
         * initialize methods pass it to every SwitchingProvider.
         */
        private final AppComponentImpl self = this;
        /**
         * Kept so bindings can ask ApplicationContextModule for the application context each time
         * they need it; many cases below call provideContext with this field.
         */
        private final ApplicationContextModule appModuleField;
        private final OnlineModule onlineModuleField;
        private final AuthModule authRepositoryModuleField;
        private final NewsModule newsRepositoryModuleField;

        /**
         * A new GetHistory per call over a HistoryDao obtained from OnlineModule with the shared
         * loader. HistoryWorker, OptimizeWorker, SmartWorker and the history tree use case each
         * call it and get their own GetHistory.
         */
        private GetHistory getHistory() {
            return new GetHistory(getHistoryDao());
        }

        /**
         * Resolves SyncFavoritesService eagerly, so building this use case, which happens while
         * the Repository of id 15 is built, also builds that service if it does not exist yet.
         */
        private UseCaseControlStart getUseCaseControlStart() {
            return new UseCaseControlStart(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * Builds a new HiltWorkerFactory over a new map on each call. The application object
         * receives one in injectCalveRaApp and keeps it.
         */
        private HiltWorkerFactory getHiltWorkerFactory() {
            // The map values are the SingleCheck worker factory providers held in fields, so any
            // second HiltWorkerFactory built here would reuse the same assisted factories rather
            // than new ones.
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(getWorkerFactories());
        }

        private UseCaseControlStop getUseCaseControlStop() {
            return new UseCaseControlStop(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * A new HintsFactoryRefine over a new ApiHints per call; the Repository of id 15 calls it
         * once, so one instance ends up inside the Repository.
         */
        private HintsFactoryRefine getHintsFactoryRefine() {
            return new HintsFactoryRefine(getApiHints());
        }

        /**
         * configurator is bare, so this call builds a new ConfiguratorImpl just for this use case,
         * together with the fresh defaults delegates that ConfiguratorImpl needs; UpdateService
         * comes from its singleton.
         */
        private UseCaseDocDownload getUseCaseDocDownload() {
            return new UseCaseDocDownload(getBookmarksDao(), (RecentSearchStore) configurator.get(),
                    (UpdateService) updateService.get());
        }

        private HintsFactorySearchPlus getHintsFactorySearchPlus() {
            return new HintsFactorySearchPlus(getApiHints());
        }

        /**
         * Each bookmarks use case gets its own DAO reference from getBookmarksDao(), which asks
         * OnlineModule again on every call with the same loader.
         */
        private UseCaseFlowBookmarksSyncForDoc getUseCaseFlowBookmarksSyncForDoc() {
            return new UseCaseFlowBookmarksSyncForDoc(getBookmarksDao());
        }

        private HintsFactoryTextF7 getHintsFactoryTextF7() {
            return new HintsFactoryTextF7(getApiHints());
        }

        private UseCaseFlowBookmarksSyncTree getUseCaseFlowBookmarksSyncTree() {
            // Each parser-using getter creates its own HtmlDocumentParser; no parser instance is
            // shared between use cases, workers or view models in this file.
            return new UseCaseFlowBookmarksSyncTree(getBookmarksDao(), new HtmlDocumentParser());
        }

        /**
         * Asks OnlineModule for a HistoryDao on every call, passing the shared loader; whether
         * those calls return one object is decided by OnlineModule, not here.
         */
        private HistoryDao getHistoryDao() {
            return ProvideCacheClient.provideCacheClient(onlineModuleField,
                    (DocumentLoader) retrofitLoader.get());
        }

        /**
         * Asks the online module for a coroutine scope on each call; the flow use cases and the
         * StateFlowApi objects all get their scope this way rather than from a field.
         */
        private UseCaseFlowCodexList getUseCaseFlowCodexList() {
            return new UseCaseFlowCodexList(ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        /**
         * First of three wiring steps called from the constructor. It only creates providers and
         * calls no get(). Ids are switch keys and are not assigned in numeric order: for example
         * sessionStore is 0 but authRepository is 6 and is wired after ids 7 and 14. Renumbering a
         * case requires changing both the switch and the id passed here.
         */
        private void initializeCoreProviders(ApplicationContextModule appModule, AuthModule authRepositoryModule,
                NewsModule newsRepositoryModule, OnlineModule onlineModule) {
            sessionStore = DoubleCheck.provider(new SwitchingProvider(self, 0));
            migrationFolderWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 1));
            uploadWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 2));
            profilerConfig = DoubleCheck.provider(new SwitchingProvider(self, 5));
            remoteConfig = DoubleCheck.provider(new SwitchingProvider(self, 10));
            // Bare on purpose of this wiring: every get() of database calls provideWorkManager
            // again, and every get() of configurator builds a new ConfiguratorImpl with fresh
            // defaults delegates and flows.
            database = new SwitchingProvider(self, 12);
            configurator = new SwitchingProvider(self, 13);
            updateService = DoubleCheck.provider(new SwitchingProvider(self, 11));
            settings = DoubleCheck.provider(new SwitchingProvider(self, 9));
            userAgent = DoubleCheck.provider(new SwitchingProvider(self, 8));
            // The assignment inside the call keeps the bare provider in authApiHelperProvider
            // while authApiHelper holds the memoizing wrapper around the same SwitchingProvider
            // instance.
            authApiHelper = DoubleCheck.provider(authApiHelperProvider = new SwitchingProvider(self, 7));
            authDatabase = DoubleCheck.provider(new SwitchingProvider(self, 14));
            authRepository = DoubleCheck.provider(new SwitchingProvider(self, 6));
            // An empty DelegateFactory gives retrofitLoader a stable object from this point on;
            // its real provider is attached by setDelegate in initializeWorkerProviders, and get()
            // before that fails.
            retrofitLoader = new DelegateFactory();
            apiBookmarksUploadService = DoubleCheck.provider(new SwitchingProvider(self, 16));
            syncFavoritesService = DoubleCheck.provider(new SwitchingProvider(self, 17));
            searchCardNameHints = new SwitchingProvider(self, 18);
            searchCardTextHints = new SwitchingProvider(self, 19);
            searchCardCategoryHints = new SwitchingProvider(self, 20);
            searchCardNumberHints = new SwitchingProvider(self, 21);
            searchCardAuthorityHints = new SwitchingProvider(self, 22);
            repository = DoubleCheck.provider(new SwitchingProvider(self, 15));
            authProblemResolver = DoubleCheck.provider(new SwitchingProvider(self, 23));
            notificationSettings = DoubleCheck.provider(new SwitchingProvider(self, 24));
        }

        private UseCaseFlowControlChanges getUseCaseFlowControlChanges() {
            return new UseCaseFlowControlChanges(getBookmarksDao());
        }

        private void initializeWorkerProviders(ApplicationContextModule appModule, AuthModule authRepositoryModule,
                NewsModule newsRepositoryModule, OnlineModule onlineModule) {
            // Second wiring step. It completes retrofitLoader, then wires the worker factories and
            // the news bindings. It must run exactly once after initializeCoreProviders, since
            // setDelegate throws if a delegate was already set and the field must already hold the
            // DelegateFactory.
            appLogoutUseCase = new SwitchingProvider(self, 25);
            // The loader of id 4 is scoped with DoubleCheck before it goes into the
            // DelegateFactory, so every retrofitLoader.get() across this component returns one
            // DocumentLoader.
            DelegateFactory.setDelegate(retrofitLoader, DoubleCheck.provider(new SwitchingProvider(self, 4)));
            // SingleCheck memoizes each WorkerAssistedFactory without locking. The factories hold
            // only the component reference and build a worker in create() with the Context and
            // WorkerParameters supplied at that moment.
            bookmarksWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 3));
            cssWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 26));
            docListWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 27));
            downloadWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 28));
            historyWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 29));
            listCutsWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 30));
            optimizeWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 31));
            refreshWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 32));
            smartWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 33));
            bookmarksUploadService = DoubleCheck.provider(new SwitchingProvider(self, 35));
            syncBookmarksListWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 34));
            syncControlListWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 36));
            syncFoldersListWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 37));
            tokenDeleteWorkerFactory = SingleCheck.provider(new SwitchingProvider(self, 38));
            coreInitializer = DoubleCheck.provider(new SwitchingProvider(self, 39));
            newsApiHelper = DoubleCheck.provider(new SwitchingProvider(self, 42));
            newsDatabase = DoubleCheck.provider(new SwitchingProvider(self, 43));
            // Same pattern as authApiHelper: newsConfigProvider keeps the bare id-44 provider and
            // newsConfig memoizes it; the news repository of id 41 reads newsConfig as a
            // ScopeTitleResolver.
            newsConfig = DoubleCheck.provider(newsConfigProvider = new SwitchingProvider(self, 44));
            newsDataStore = DoubleCheck.provider(new SwitchingProvider(self, 45));
            newsRepository = DoubleCheck.provider(new SwitchingProvider(self, 41));
            newsScope = DoubleCheck.provider(new SwitchingProvider(self, 47));
            selectedScopeItemsUseCase = DoubleCheck.provider(new SwitchingProvider(self, 46));
        }

        private UseCaseFlowControlList getUseCaseFlowControlList() {
            return new UseCaseFlowControlList(getBookmarksDao(), new HtmlDocumentParser());
        }

        /**
         * Last wiring step. After it returns every Provider field is non-null, which
         * SwitchingProvider.get() relies on, since it dereferences these fields without checks.
         */
        private void initializeDataProviders(ApplicationContextModule appModule, AuthModule authRepositoryModule,
                NewsModule newsRepositoryModule, OnlineModule onlineModule) {
            scopeItemSelectionsUseCase = DoubleCheck.provider(new SwitchingProvider(self, 48));
            activeScopesUseCase = DoubleCheck.provider(new SwitchingProvider(self, 49));
            leadGenerationSettings = DoubleCheck.provider(new SwitchingProvider(self, 50));
            appStartup = DoubleCheck.provider(new SwitchingProvider(self, 40));
            bannerProvider = DoubleCheck.provider(new SwitchingProvider(self, 52));
            bannerCounters = DoubleCheck.provider(new SwitchingProvider(self, 51));
            // Both are left bare so that the view models holding these providers get a new paging
            // source from each get() rather than a shared one.
            newsPageLoader = new SwitchingProvider(self, 54);
            suggestionsSource = new SwitchingProvider(self, 55);
        }

        private UseCaseFlowControlListItemsForDoc getUseCaseFlowControlListItemsForDoc() {
            return new UseCaseFlowControlListItemsForDoc(getBookmarksDao(), new HtmlDocumentParser());
        }

        /**
         * Sets the public appContext field of the checker to the application context from
         * appModuleField. getOnlineDependencies builds a new checker and passes it through here
         * each time the loader of id 4 is created.
         */
        private SettingsPresenceChecker injectOnlineDependencies(SettingsPresenceChecker dependencies) {
            dependencies.appContext = (
                    ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField));
            return dependencies;
        }

        private UseCaseFlowControlUnseen getUseCaseFlowControlUnseen() {
            return new UseCaseFlowControlUnseen(getBookmarksDao());
        }

        /**
         * Hands the application its AppConfig singleton and a HiltWorkerFactory built from
         * getWorkerFactories(); each inject(app) call builds a new factory over the same memoized
         * worker factories.
         */
        private CalveRaApp injectCalveRaApp(CalveRaApp app) {
            CalveRaAppInjector.injectAppConfig(app, (AppConfig) sessionStore.get());
            CalveRaAppInjector.injectHiltWorkerFactory(app, getHiltWorkerFactory());
            return app;
        }

        private UseCaseFlowDocDownloadInfo getUseCaseFlowDocDownloadInfo() {
            return new UseCaseFlowDocDownloadInfo(getBookmarksDao(), (RecentSearchStore) configurator.get());
        }

        /**
         * Gives the crash-reporting initializer the Settings singleton; resolving it here builds
         * Settings if it does not exist yet.
         */
        private CrashReportingInitializer injectCrashReportingInitializer(CrashReportingInitializer initializer) {
            CrashReportingInitializerInjections.setSettings(initializer, (Settings) settings.get());
            return initializer;
        }

        private UseCaseFlowDocViewMarginSymbols getUseCaseFlowDocViewMarginSymbols() {
            return new UseCaseFlowDocViewMarginSymbols(getBookmarksDao());
        }

        /**
         * Gives the image loader initializer the UserAgentCalveRa singleton, which holds Settings
         * and AppConfig only lazily.
         */
        private ImageLoaderInitializer injectImageLoaderInitializer(ImageLoaderInitializer initializer) {
            ImageLoaderInitializerInjections.setUserAgent(initializer, (UserAgentCalveRa) userAgent.get());
            return initializer;
        }

        private UseCaseFlowFolderItem getUseCaseFlowFolderItem() {
            return new UseCaseFlowFolderItem(getBookmarksDao());
        }

        /**
         * Resolving the Repository here forces id 15, which builds the document loader and every
         * API and use-case object the Repository needs, so this initializer carries most of the
         * graph's construction cost.
         */
        private OnlineInitializer injectOnlineInitializer(OnlineInitializer initializer) {
            OnlineInitializerInjections.setRepository(initializer, (Repository) repository.get());
            return initializer;
        }

        private UseCaseFlowFoldersInGroupList getUseCaseFlowFoldersInGroupList() {
            return new UseCaseFlowFoldersInGroupList(getBookmarksDao());
        }

        /**
         * Gives the override-customization initializer the AppConfig singleton;
         * OverrideCustomizationActivity receives the same instance through CustomizationBinder.
         */
        private OverrideCustomizationInitializer injectOverrideCustomizationInitializer(
                OverrideCustomizationInitializer initializer) {
            OverrideCustomizationInitializerInjections.setCustomization(initializer, (AppConfig) sessionStore.get());
            return initializer;
        }

        private BookmarksSyncUseCase getUseCaseFlowFoldersList() {
            // SyncFavoritesService is Lazy only in getUseCaseFlowFoldersTreeList. The other
            // folder and bookmark use cases resolve it when they are created.
            return new BookmarksSyncUseCase(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * Gives the profiler initializer the Profiler of id 5 and the AppConfig of id 0; the
         * profiler delegate handed to the loader uses the same two singletons.
         */
        private ProfilerInitializer injectProfilerInitializer(ProfilerInitializer initializer) {
            ProfilerInitializerInjections.setProfiler(initializer, (Profiler) profilerConfig.get());
            ProfilerInitializerInjections.setCore(initializer, (AppConfig) sessionStore.get());
            return initializer;
        }

        /**
         * The Lazy wrapper shares the singleton behind syncFavoritesService, so the service is
         * created on the first get() of the Lazy unless another consumer created it earlier.
         */
        private UseCaseFlowFoldersTreeList getUseCaseFlowFoldersTreeList() {
            return new UseCaseFlowFoldersTreeList(getBookmarksDao(), DoubleCheck.lazy(syncFavoritesService));
        }

        /**
         * Gives the remote-config initializer the HomePromoStore singleton of id 10, the same
         * object Settings, the defaults delegate and several view models read.
         */
        private RemoteConfigInitializer injectRemoteConfigInitializer(RemoteConfigInitializer initializer) {
            RemoteConfigInitializerInjections.setConfig(initializer, (HomePromoStore) remoteConfig.get());
            return initializer;
        }

        private UseCaseFlowInfoList getUseCaseFlowInfoList() {
            return new UseCaseFlowInfoList(ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        /**
         * Asks AuthDaoModule for a DAO over the auth database singleton; its one caller, the auth
         * repository of id 6, is memoized, so this runs once per component.
         */
        private AuthDao getAuthDao() {
            return AuthDaoModule.provideAuthDao(authRepositoryModuleField,
                    (AuthDatabase) authDatabase.get());
        }

        private UseCaseFlowMainCodexListItems getUseCaseFlowMainCodexListItems() {
            return new UseCaseFlowMainCodexListItems(
                    ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        /**
         * Calls DataStoreModule with the application context on each call; like getAuthDao, it is
         * reached only from the memoized id-6 auth repository.
         */
        private DataStore getAuthDataStore() {
            return DataStoreModule.provideDataStore(authRepositoryModuleField,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField));
        }

        private UseCaseFlowMainInfoListItems getUseCaseFlowMainInfoListItems() {
            return new UseCaseFlowMainInfoListItems(
                    ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        /**
         * Each API getter below builds a new API object over the shared DocumentLoader, so they
         * must not be called before the loader's delegate is set.
         */
        private ApiAccount getApiAccount() {
            return new ApiAccount((DocumentLoader) retrofitLoader.get());
        }

        /**
         * Maps each of five SearchCardField values to its bare provider. Example: looking up
         * SearchCardField.NUMBER and calling get() builds a new HintsFactorySearchCardFieldNumber
         * over a new ApiDictList. ImmutableMap.of rejects duplicate keys, so the five fields must
         * stay distinct.
         */
        private Map getSearchCardHintsFactories() {
            return ImmutableMap.of(SearchCardField.NAME, searchCardNameHints, SearchCardField.TEXT, searchCardTextHints,
                    SearchCardField.CATEGORY, searchCardCategoryHints, SearchCardField.NUMBER, searchCardNumberHints,
                    SearchCardField.AUTHORITY, searchCardAuthorityHints);
        }

        private UseCaseFlowMainReviewListItems getUseCaseFlowMainReviewListItems() {
            return new UseCaseFlowMainReviewListItems(
                    ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        /**
         * Gets both the loader and an AbstractDocStorage, which getOnlineStorage also obtains from
         * OnlineModule with that same loader.
         */
        private ApiAction getApiAction() {
            return new ApiAction((DocumentLoader) retrofitLoader.get(), getOnlineStorage());
        }

        // Worker assisted factories keyed by worker class name.
        private Map getWorkerFactories() {
            // Keys must equal the worker's fully qualified class name, because WorkManager asks
            // the factory for a worker by that name; a renamed or moved worker class would no
            // longer find its entry here. buildOrThrow rejects a repeated key, and 15 matches the
            // number of entries listed.
            return ImmutableMap.builderWithExpectedSize(15)
                    .put("com.calvera.onlinex.service.BookmarksMigrationCreateFolderWorker", migrationFolderWorkerFactory)
                    .put("com.calvera.onlinex.service.BookmarksUploadWorker", uploadWorkerFactory)
                    .put("com.calvera.onlinex.service.BookmarksWorker", bookmarksWorkerFactory)
                    .put("com.calvera.onlinex.service.CSSWorker", cssWorkerFactory)
                    .put("com.calvera.onlinex.service.DocListWorker", docListWorkerFactory)
                    .put("com.calvera.onlinex.service.DownloadWorker", downloadWorkerFactory)
                    .put("com.calvera.onlinex.service.HistoryWorker", historyWorkerFactory)
                    .put("com.calvera.onlinex.service.ListCutsWorker", listCutsWorkerFactory)
                    .put("com.calvera.onlinex.service.OptimizeWorker", optimizeWorkerFactory)
                    .put("com.calvera.onlinex.service.RefreshWorker", refreshWorkerFactory)
                    .put("com.calvera.onlinex.service.SmartWorker", smartWorkerFactory)
                    .put("com.calvera.onlinex.service.SyncBookmarksListWorker", syncBookmarksListWorkerFactory)
                    .put("com.calvera.onlinex.service.SyncControlListWorker", syncControlListWorkerFactory)
                    .put("com.calvera.onlinex.service.SyncFoldersListWorker", syncFoldersListWorkerFactory)
                    .put("com.calvera.app.util.TokenDeleteWorker", tokenDeleteWorkerFactory).buildOrThrow();
        }

        private UseCaseFlowReviewList getUseCaseFlowReviewList() {
            return new UseCaseFlowReviewList(ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        private ApiBookmarksSync getApiBookmarksSync() {
            return new ApiBookmarksSync((DocumentLoader) retrofitLoader.get());
        }

        /**
         * Asks NewsDaoProviderModule for a DAO over the news database singleton; the news
         * repository of id 41 is its caller and is memoized.
         */
        private NewsDao getNewsDao() {
            return NewsDaoProviderModule.provideNewsDao(newsRepositoryModuleField,
                    (NewsDatabase) newsDatabase.get());
        }

        /**
         * Combines a DAO, a new parser and a new ConfiguratorImpl from the bare configurator
         * provider.
         */
        private UseCaseFlowStorageList getUseCaseFlowStorageList() {
            return new UseCaseFlowStorageList(getBookmarksDao(), new HtmlDocumentParser(),
                    (RecentSearchStore) configurator.get());
        }

        private ApiCheckDocumentOffline getApiCheckDocumentOffline() {
            return new ApiCheckDocumentOffline((DocumentLoader) retrofitLoader.get());
        }

        /**
         * Each defaults getter wraps a new DefaultsDelegateImpl in Optional.of and passes it to
         * one OnlineModule method. The three StateFlowApi getters and the ConfiguratorImpl of id
         * 13 are their callers.
         */
        private ItemList getCodexListDefaults() {
            return ProvideNService.provideNService(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        private UseCaseFoldersAddDocument getUseCaseFoldersAddDocument() {
            return new UseCaseFoldersAddDocument(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * Despite the method name, it returns a ContentRefresher over the shared loader; the
         * Repository of id 15 receives it in the codex-helper position.
         */
        private ContentRefresher getApiCodexHelper() {
            return new ContentRefresher((DocumentLoader) retrofitLoader.get());
        }

        /**
         * Returns the CookieJar that ProvideOkHttpClient builds from the application context;
         * getHttpSettings wraps it in a CookieJarProvider for the loader.
         */
        private CookieJar getHttpComponent() {
            return ProvideOkHttpClient.provideOkHttpClient(onlineModuleField,
                    ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField));
        }

        private UseCaseFoldersAddFolder getUseCaseFoldersAddFolder() {
            return new UseCaseFoldersAddFolder(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        private ContentClearer getApiInfoHelper() {
            return new ContentClearer((DocumentLoader) retrofitLoader.get());
        }

        /**
         * The three Flow getters differ only in the OnlineModule method they call; each builds its
         * own new defaults delegate.
         */
        private Flow getLabelsFlow() {
            return ProvideFlowP.provideFlowP(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        private UseCaseFoldersAddGroup getUseCaseFoldersAddGroup() {
            return new UseCaseFoldersAddGroup(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        private ApiControl getApiControl() {
            return new ApiControl((DocumentLoader) retrofitLoader.get());
        }

        private Flow getSearchFlow() {
            return ProvideFlowQ.provideFlowQ(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        private UseCaseFoldersDelete getUseCaseFoldersDelete() {
            return new UseCaseFoldersDelete(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        private ApiDictList getApiDictList() {
            return new ApiDictList((DocumentLoader) retrofitLoader.get());
        }

        private Flow getFavoritesFlow() {
            return ProvideFlowR.provideFlowR(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        private UseCaseFoldersUpdate getUseCaseFoldersUpdate() {
            return new UseCaseFoldersUpdate(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        private ApiFolders getApiFolders() {
            return new ApiFolders((DocumentLoader) retrofitLoader.get());
        }

        private InfoList getInfoListDefaults() {
            return ProvideMService.provideMService(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        /**
         * Gets a new GetHistory and a new parser; the Repository of id 15 calls it once.
         */
        private UseCaseHistoryTreeList getUseCaseHistoryTreeList() {
            return new UseCaseHistoryTreeList(getHistory(), new HtmlDocumentParser());
        }

        private ApiHints getApiHints() {
            return new ApiHints((DocumentLoader) retrofitLoader.get());
        }

        private ReviewList getReviewListDefaults() {
            return ProvideWService.provideWService(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        private UseCaseHistoryViewAdd getUseCaseHistoryViewAdd() {
            return new UseCaseHistoryViewAdd(getHistoryDao(), (UpdateService) updateService.get());
        }

        private ApiLabelMap getApiLabelMap() {
            return new ApiLabelMap(getOnlineStorage());
        }

        private FilterDefaults getServerDefaults() {
            return ProvideXService.provideXService(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        /**
         * Takes UpdateService lazily, so this path does not build it when the use case is created;
         * configurator.get() still builds a new ConfiguratorImpl now.
         */
        private UseCaseLogin getUseCaseLogin() {
            return new UseCaseLogin(DoubleCheck.lazy(updateService), (RecentSearchStore) configurator.get());
        }

        private ApiListcuts getApiListcuts() {
            return new ApiListcuts((DocumentLoader) retrofitLoader.get());
        }

        private FavoriteIds getSearchDefaults() {
            return ProvideYService.provideYService(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        private UseCaseLogout getUseCaseLogout() {
            return new UseCaseLogout(DoubleCheck.lazy(updateService), (RecentSearchStore) configurator.get());
        }

        private ApiLogin getApiLogin() {
            return new ApiLogin((DocumentLoader) retrofitLoader.get());
        }

        private CodeSummaries getDocumentDefaults() {
            return ProvideZService.provideZService(onlineModuleField,
                    Optional.of(getDefaultsDelegate()));
        }

        /**
         * Bundles the application context, a coroutine scope from OnlineModule and a lazy
         * UpdateService; the Repository receives the result as its startup use case.
         */
        private UseCaseStartup getUseCaseStartup() {
            return new UseCaseStartup(ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField),
                    ProvideCoroutineScope.provideCoroutineScope(onlineModuleField),
                    DoubleCheck.lazy(updateService));
        }

        private ApiLogout getApiLogout() {
            return new ApiLogout((DocumentLoader) retrofitLoader.get());
        }

        /**
         * Returns the string that OnlineModule.provideUserAgent produces for a new defaults
         * delegate; ConfiguratorImpl receives it as its sixth argument.
         */
        private String getUserName() {
            return onlineModuleField.provideUserAgent(Optional.of(getDefaultsDelegate()));
        }

        private UseCaseStorageListItemDelete getUseCaseStorageListItemDelete() {
            return new UseCaseStorageListItemDelete(getBookmarksDao(), (RecentSearchStore) configurator.get(),
                    (UpdateService) updateService.get());
        }

        /**
         * Gets its own StorageVersionStore from getSyncDelegate and Optional.empty() for its third
         * argument.
         */
        private ApiMigrate getApiMigrate() {
            return new ApiMigrate((DocumentLoader) retrofitLoader.get(), getSyncDelegate(),
                    Optional.empty());
        }

        /**
         * Wraps the AppConfig and Profiler singletons; the loader of id 4 receives one of these
         * when it is built.
         */
        private ProfilerDelegateImpl getProfilerDelegate() {
            return new ProfilerDelegateImpl((AppConfig) sessionStore.get(), (Profiler) profilerConfig.get());
        }

        private UserAgentProviderImpl getUserAgentDelegate() {
            return new UserAgentProviderImpl((UserAgentCalveRa) userAgent.get());
        }

        private ApiNearestLabelByPar getApiNearestLabelByPar() {
            return new ApiNearestLabelByPar((DocumentLoader) retrofitLoader.get());
        }

        /**
         * Pairs the loader storage with codex-list defaults and a coroutine scope; the info and
         * review variants below follow the same three-argument shape with their own defaults
         * getters.
         */
        private StateFlowApiCodexList getStateFlowApiCodexList() {
            return new StateFlowApiCodexList(getOnlineStorage(), getCodexListDefaults(),
                    ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        private ApiPushServiceState getApiPushServiceState() {
            return new ApiPushServiceState((DocumentLoader) retrofitLoader.get());
        }

        private StateFlowApiInfoList getStateFlowApiInfoList() {
            return new StateFlowApiInfoList(getOnlineStorage(), getInfoListDefaults(),
                    ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        private ApiPushServiceSubscribe getApiPushServiceSubscribe() {
            return new ApiPushServiceSubscribe((DocumentLoader) retrofitLoader.get());
        }

        private StateFlowApiReviewList getStateFlowApiReviewList() {
            return new StateFlowApiReviewList(getOnlineStorage(), getReviewListDefaults(),
                    ProvideCoroutineScope.provideCoroutineScope(onlineModuleField));
        }

        private ApiPushServiceUnsubscribe getApiPushServiceUnsubscribe() {
            return new ApiPushServiceUnsubscribe((DocumentLoader) retrofitLoader.get());
        }

        /**
         * A new StorageVersionStore over the application context per call; the loader of id 4 and
         * ApiMigrate each get a separate instance.
         */
        private StorageVersionStore getSyncDelegate() {
            return new StorageVersionStore(ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField));
        }

        private ApiRefine getApiRefine() {
            return new ApiRefine((DocumentLoader) retrofitLoader.get());
        }

        /**
         * Built while the loader of id 4 is created. Repository and the logout use case come
         * through DoubleCheck.lazy because both depend on the loader: Repository calls
         * retrofitLoader.get() for its API objects and UseCaseLogout (id 25) needs Repository, so
         * resolving either now would recurse into the loader's provider while it is still
         * building. Auth repository, resolver, settings and notification settings are resolved
         * eagerly, and none of them reaches the loader when built.
         */
        private UnauthorizedHandlerImpl getUnauthorizedHandler() {
            return new UnauthorizedHandlerImpl((com.calvera.auth.repository.Repository) authRepository.get(),
                    DoubleCheck.lazy(repository), getAuthBackoff(), (AuthProblemResolver) authProblemResolver.get(),
                    (Settings) settings.get(), (NotificationSettings) notificationSettings.get(),
                    DoubleCheck.lazy(appLogoutUseCase),
                    ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField));
        }

        private ApiSearch getApiSearch() {
            return new ApiSearch((DocumentLoader) retrofitLoader.get(), new HtmlDocumentParser());
        }

        /**
         * A new backoff use case per call over the auth repository singleton; the unauthorized
         * handler and AuthScreenViewModel each get their own.
         */
        private UseCaseAuthExponentialBackoff getAuthBackoff() {
            return new UseCaseAuthExponentialBackoff((com.calvera.auth.repository.Repository) authRepository.get());
        }

        /**
         * Gets its own HtmlDocumentParser and SeeAlsoItemParser alongside the shared loader.
         */
        private ApiSearchPlus getApiSearchPlus() {
            return new ApiSearchPlus((DocumentLoader) retrofitLoader.get(), new HtmlDocumentParser(),
                    new SeeAlsoItemParser());
        }

        private UseCaseBookmarkAdd getBookmarkAdd() {
            return new UseCaseBookmarkAdd(getBookmarksDao());
        }

        private ContentLoaderHolder getApiBookmarksTree() {
            return new ContentLoaderHolder((DocumentLoader) retrofitLoader.get());
        }

        private BookmarksRemover getBookmarkDelete() {
            return new BookmarksRemover(getBookmarksDao());
        }

        private ApiSyncFavorites getApiSyncFavorites() {
            return new ApiSyncFavorites(ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField));
        }

        private UseCaseBookmarkList getBookmarkList() {
            return new UseCaseBookmarkList(getBookmarksDao(), new HtmlDocumentParser());
        }

        private ApiSyntax getApiSyntax() {
            return new ApiSyntax((DocumentLoader) retrofitLoader.get());
        }

        private UseCaseBookmarkRename getBookmarkRename() {
            return new UseCaseBookmarkRename(getBookmarksDao());
        }

        private ApiTreeList getApiTreeList() {
            return new ApiTreeList((DocumentLoader) retrofitLoader.get());
        }

        private BookmarkPositionUpdater getBookmarkMove() {
            return new BookmarkPositionUpdater(getBookmarksDao());
        }

        private BannerSettingsStorage getBannerSettingsStorage() {
            return new BannerSettingsStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appModuleField));
        }

        private UseCaseBookmarkTreeList getBookmarkTreeList() {
            return new UseCaseBookmarkTreeList(getApiTreeWrapper(), new HtmlDocumentParser());
        }

        /**
         * Called by many use cases, several workers, BookmarksRepository and UpdateService. Each
         * call goes back to OnlineModule with the shared loader, so it cannot run before
         * retrofitLoader has its delegate.
         */
        private BookmarksDao getBookmarksDao() {
            return ProvideBookmarksDao.provideBookmarksDao(onlineModuleField,
                    (DocumentLoader) retrofitLoader.get());
        }

        private UseCaseBookmarksAddFolder getBookmarksAddFolder() {
            return new UseCaseBookmarksAddFolder(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * Builds a new SettingsPresenceChecker and sets its context through
         * injectOnlineDependencies before returning it.
         */
        private SettingsPresenceChecker getOnlineDependencies() {
            return injectOnlineDependencies(new SettingsPresenceChecker());
        }

        private UseCaseBookmarksRenameFolder getBookmarksRenameFolder() {
            return new UseCaseBookmarksRenameFolder(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * Wraps a freshly obtained CookieJar; the loader of id 4 receives this wrapper as its HTTP
         * settings.
         */
        private CookieJarProvider getHttpSettings() {
            return new CookieJarProvider(getHttpComponent());
        }

        private UseCaseBookmarksSyncAddBookmark getBookmarksSyncAdd() {
            return new UseCaseBookmarksSyncAddBookmark(getBookmarksDao());
        }

        /**
         * Both arguments are singletons, so every delegate sees the same AppConfig and
         * HomePromoStore even though a new delegate is built per call. Example: one
         * ConfiguratorImpl of id 13 creates seven of these, one per defaults or flow getter.
         */
        private DefaultsDelegateImpl getDefaultsDelegate() {
            return new DefaultsDelegateImpl((AppConfig) sessionStore.get(), (HomePromoStore) remoteConfig.get());
        }

        private UseCaseBookmarksSyncDeleteObjects getBookmarksSyncDeleteObjects() {
            return new UseCaseBookmarksSyncDeleteObjects(getBookmarksDao());
        }

        /**
         * Asks OnlineModule for storage over the shared loader; ApiAction, ApiLabelMap, the
         * StateFlowApi objects and several workers each call it.
         */
        private AbstractDocStorage getOnlineStorage() {
            return ProvideLoaderStorage.provideLoaderStorage(onlineModuleField,
                    (DocumentLoader) retrofitLoader.get());
        }

        private UseCaseBookmarksUpdateBookmark getBookmarksUpdate() {
            return new UseCaseBookmarksUpdateBookmark(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * Builds a BookmarksRepository over a new DAO reference; getBookmarkTreeList and
         * BookmarksWorker each call it.
         */
        private BookmarksRepository getApiTreeWrapper() {
            return new BookmarksRepository(getBookmarksDao());
        }

        private UseCaseControlSee getControlSee() {
            return new UseCaseControlSee(getBookmarksDao(), (SyncFavoritesService) syncFavoritesService.get());
        }

        /**
         * Returns a new builder bound to this component on each call; the service component it
         * builds reads the Repository singleton from here.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(self);
        }

        /**
         * The register methods below delegate to the private inject helpers and return nothing;
         * each sets the initializer's fields from this component's singletons.
         */
        @Override
        public void registerCustomization(OverrideCustomizationInitializer initializer) {
            injectOverrideCustomizationInitializer(initializer);
        }

        @Override
        public void registerRemoteConfig(RemoteConfigInitializer initializer) {
            injectRemoteConfigInitializer(initializer);
        }

        /**
         * Delegates to injectCalveRaApp, which also builds a new HiltWorkerFactory on every call.
         */
        @Override
        public void inject(CalveRaApp app) {
            injectCalveRaApp(app);
        }

        @Override
        public void registerImageLoader(ImageLoaderInitializer initializer) {
            injectImageLoaderInitializer(initializer);
        }

        @Override
        public void registerOnline(OnlineInitializer initializer) {
            injectOnlineInitializer(initializer);
        }

        @Override
        public void registerProfiler(ProfilerInitializer initializer) {
            injectProfilerInitializer(initializer);
        }

        @Override
        public void registerCrashReporting(CrashReportingInitializer initializer) {
            injectCrashReportingInitializer(initializer);
        }

        /**
         * Returns an empty immutable set on each call.
         */
        @Override
        public Set getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * Empty: this component sets no fields on the push notification initializer.
         */
        @Override
        public void registerPushNotification(PushNotificationInitializer initializer) {}

        /**
         * Returns a new retained-component builder on each call; every retained component built
         * from it shares this component's singletons.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(self);
        }

        /**
         * The module fields are final and are read only later, at get(), by the bindings. The
         * three initialize calls must keep this order, because initializeCoreProviders creates the
         * retrofitLoader DelegateFactory that initializeWorkerProviders completes with
         * setDelegate.
         */
        private AppComponentImpl(ApplicationContextModule appModule, AuthModule authRepositoryModule,
                NewsModule newsRepositoryModule, OnlineModule onlineModule) {
            appModuleField = appModule;
            onlineModuleField = onlineModule;
            authRepositoryModuleField = authRepositoryModule;
            newsRepositoryModuleField = newsRepositoryModule;
            initializeCoreProviders(appModule, authRepositoryModule, newsRepositoryModule, onlineModule);
            initializeWorkerProviders(appModule, authRepositoryModule, newsRepositoryModule, onlineModule);
            initializeDataProviders(appModule, authRepositoryModule, newsRepositoryModule, onlineModule);
        }

        // Creates the singleton binding selected by id.
        private static final class SwitchingProvider implements Provider {
            /**
             * Back-reference used to reach the other provider fields and the private getters; the
             * id alone picks which binding this provider builds.
             */
            private final AppComponentImpl component;
            private final int id;

            SwitchingProvider(AppComponentImpl component, int id) {
                this.component = component;
                this.id = id;
            }

            @Override
            public Object get() {
                // Runs the constructor for the id on every call; any caching lives in the
                // DoubleCheck or SingleCheck wrapper around this provider, not here.
                switch (id) {
                    case 0:
                        // Every bare provider call to provideContext returns the context from
                        // appModuleField; cases below repeat that call rather than holding the
                        // context.
                        return new AppConfig(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 1:
                        // Assisted factory: the Context and WorkerParameters arrive in create(),
                        // and only a new LogDelegateImpl comes from this component.
                        return new WorkerAssistedFactory() {
                            @Override
                            public BookmarksMigrationCreateFolderWorker create(Context context, WorkerParameters parameters) {
                                return new BookmarksMigrationCreateFolderWorker(context, parameters,
                                        Optional.of(new LogDelegateImpl()));
                            }
                        };
                    case 2:
                        return new WorkerAssistedFactory() {
                            @Override
                            public BookmarksUploadWorker create(Context context, WorkerParameters parameters) {
                                return new BookmarksUploadWorker(context, parameters,
                                        Optional.of(new LogDelegateImpl()));
                            }
                        };
                    case 3:
                        return new WorkerAssistedFactory() {
                            @Override
                            public BookmarksWorker create(Context context, WorkerParameters parameters) {
                                // Both arguments go through getBookmarksDao(), so a
                                // BookmarksWorker gets one DAO reference directly and another
                                // inside a new BookmarksRepository, each from a separate
                                // OnlineModule call.
                                return new BookmarksWorker(context, parameters, component.getApiTreeWrapper(),
                                        component.getBookmarksDao());
                            }
                        };
                    case 4:
                        // Builds the DocumentLoader used by the API objects, DAOs, workers and
                        // several screens. It runs once per component because this provider sits
                        // behind DoubleCheck. The handler, profiler, user-agent and sync delegates
                        // are resolved now, and anything that itself needs the loader is reached
                        // only lazily from them. The fourth argument is Optional.empty(); the
                        // other optional slots are filled.
                        return ProvideRetrofitLoader.provideRetrofitLoader(component.onlineModuleField,
                                Optional.of(component.getOnlineDependencies()),
                                Optional.of(component.getProfilerDelegate()), Optional.empty(),
                                Optional.of(new LogDelegateImpl()), Optional.of(component.getUnauthorizedHandler()),
                                Optional.of(component.getUserAgentDelegate()), new RetryLimitProvider(),
                                component.getSyncDelegate(), component.getHttpSettings(),
                                Optional.of(new LoaderCallbackImpl()),
                                ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 5:
                        return new Profiler(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 6:
                        // Id 6: built from the memoized API helper, the DataStore and a DAO over
                        // the auth database; none of these reaches the loader, so the unauthorized
                        // handler can resolve it eagerly.
                        return new com.calvera.auth.repository.Repository((ApiHelper) component.authApiHelper.get(),
                                component.getAuthDataStore(), component.getAuthDao());
                    case 7:
                        // Needs the user agent singleton, so building the auth API helper also
                        // builds UserAgentCalveRa if it does not exist yet.
                        return new AuthApiHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField),
                                (UserAgentCalveRa) component.userAgent.get());
                    case 8:
                        // Settings and AppConfig are passed lazily, so building the user agent,
                        // which the auth and news API helpers need, builds neither of them.
                        return new UserAgentCalveRa(DoubleCheck.lazy(component.settings),
                                DoubleCheck.lazy(component.sessionStore));
                    case 9:
                        // UpdateService is passed lazily. Settings may first be built inside the
                        // loader's creation through getUnauthorizedHandler, and UpdateService
                        // needs getBookmarksDao(), which calls retrofitLoader.get(); an eager
                        // UpdateService here would recurse into the loader before it exists.
                        return new Settings(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField),
                                (HomePromoStore) component.remoteConfig.get(), DoubleCheck.lazy(component.updateService));
                    case 10:
                        // Id 10 takes no arguments and is memoized, so Settings,
                        // LeadGenerationSettings, BannerProvider and the defaults delegates share
                        // one HomePromoStore.
                        return new HomePromoStore();
                    case 11:
                        // Takes WorkManager lazily but the bookmarks DAO eagerly, so creating
                        // UpdateService needs a ready loader; it also gets a new ConfiguratorImpl
                        // from the bare configurator provider.
                        return new UpdateService(DoubleCheck.lazy(component.database), component.getBookmarksDao(),
                                (RecentSearchStore) component.configurator.get(),
                                ProvideCoroutineScope.provideCoroutineScope(component.onlineModuleField),
                                ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 12:
                        // Bare id 12: each get() calls provideWorkManager again;
                        // SyncFavoritesService, BookmarksUploadService and UpdateService hold it
                        // through a Lazy.
                        return ProvideWorkManager.provideWorkManager(component.onlineModuleField,
                                ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 13:
                        // A new ConfiguratorImpl per get(). Each build also calls the seven
                        // getters from getServerDefaults to getFavoritesFlow, creating seven new
                        // defaults delegates, and asks OnlineModule for a coroutine scope.
                        return new ConfiguratorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField),
                                ProvideCoroutineScope.provideCoroutineScope(component.onlineModuleField),
                                component.getServerDefaults(), component.getSearchDefaults(),
                                component.getDocumentDefaults(), component.getUserName(), component.getLabelsFlow(),
                                component.getSearchFlow(), component.getFavoritesFlow());
                    case 14:
                        // Id 14 is memoized, so the auth database is opened once per component no
                        // matter how many auth DAOs are requested.
                        return AuthDatabaseModule.provideAuthDatabase(
                                component.authRepositoryModuleField,
                                ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 15:
                        // Builds the one Repository shared by view models, activities, fragments
                        // and the messaging service. Every getter here creates its own API or
                        // use-case object, each getBookmarksDao() inside asks OnlineModule again,
                        // and the eager SyncFavoritesService, UpdateService,
                        // ApiBookmarksUploadService and configurator gets happen now. The last
                        // argument is the map of search-card hint providers, so those factories
                        // are built later, on demand.
                        return new Repository(component.getStateFlowApiCodexList(), component.getStateFlowApiReviewList(),
                                component.getStateFlowApiInfoList(), component.getApiBookmarksTree(),
                                component.getApiHints(), component.getApiMigrate(), component.getApiListcuts(),
                                component.getApiInfoHelper(), component.getApiCodexHelper(), component.getApiSyntax(),
                                component.getApiSearchPlus(), component.getApiSearch(), component.getApiTreeList(),
                                component.getApiRefine(), component.getApiAction(), component.getApiNearestLabelByPar(),
                                component.getApiCheckDocumentOffline(), component.getApiAccount(),
                                component.getApiLogin(), component.getApiLogout(), component.getApiPushServiceState(),
                                component.getApiPushServiceSubscribe(), component.getApiPushServiceUnsubscribe(),
                                component.getApiControl(), component.getApiLabelMap(), component.getApiFolders(),
                                component.getApiBookmarksSync(), component.getApiSyncFavorites(),
                                (ApiBookmarksUploadService) component.apiBookmarksUploadService.get(),
                                component.getUseCaseStartup(), component.getUseCaseFlowCodexList(),
                                component.getUseCaseFlowInfoList(), component.getUseCaseFlowReviewList(),
                                component.getUseCaseFlowMainCodexListItems(), component.getUseCaseFlowMainInfoListItems(),
                                component.getUseCaseFlowMainReviewListItems(), new UseCaseMergeHints(),
                                component.getUseCaseHistoryTreeList(), new UseCaseListcutsSyntaxSearchPlusSaveHint(),
                                new UseCaseListcutsSearch(), component.getUseCaseFlowStorageList(),
                                new UseCaseTreeListSaveHint(), new UseCaseRefineSyntaxSaveHint(),
                                component.getBookmarkTreeList(), component.getBookmarkList(),
                                component.getBookmarkDelete(), component.getBookmarkRename(), component.getBookmarkAdd(),
                                component.getBookmarkMove(), component.getUseCaseHistoryViewAdd(),
                                component.getUseCaseLogin(), component.getUseCaseLogout(),
                                component.getUseCaseFlowControlList(), component.getUseCaseControlStart(),
                                component.getUseCaseControlStop(), component.getControlSee(), new UseCaseControlChanges(),
                                component.getUseCaseFlowControlListItemsForDoc(), component.getUseCaseFlowControlUnseen(),
                                component.getUseCaseFlowControlChanges(), new UseCaseAckControlChanges(),
                                component.getUseCaseFlowDocViewMarginSymbols(), component.getUseCaseDocDownload(),
                                component.getUseCaseStorageListItemDelete(), component.getUseCaseFlowDocDownloadInfo(),
                                component.getUseCaseFlowFoldersList(), component.getUseCaseFlowFoldersTreeList(),
                                component.getUseCaseFlowFoldersInGroupList(), component.getUseCaseFlowFolderItem(),
                                component.getUseCaseFoldersAddFolder(), component.getUseCaseFoldersAddGroup(),
                                component.getUseCaseFoldersAddDocument(), component.getUseCaseFoldersUpdate(),
                                component.getUseCaseFoldersDelete(), component.getUseCaseFlowBookmarksSyncForDoc(),
                                component.getUseCaseFlowBookmarksSyncTree(), component.getBookmarksAddFolder(),
                                component.getBookmarksRenameFolder(), component.getBookmarksUpdate(),
                                component.getBookmarksSyncAdd(), component.getBookmarksSyncDeleteObjects(),
                                new UseCaseMigrate(), (RecentSearchStore) component.configurator.get(),
                                component.getHintsFactorySearchPlus(), component.getHintsFactoryTextF7(),
                                component.getHintsFactoryRefine(), component.getSearchCardHintsFactories());
                    case 16:
                        // Memoized because SyncBookmarksListWorker and BookmarksUploadService both
                        // resolve it and must see the same upload service.
                        return new ApiBookmarksUploadService(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 17:
                        // Takes WorkManager lazily and needs no loader, so it can be built at any
                        // point after wiring, including inside the Repository's construction.
                        return new SyncFavoritesService(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField),
                                DoubleCheck.lazy(component.database),
                                ProvideCoroutineScope.provideCoroutineScope(component.onlineModuleField));
                    case 18:
                        // Ids 18 and 19 build hint factories over ApiHints, and ids 20 to 22 over
                        // ApiDictList; each get() makes a new API object and a new factory.
                        return new HintsFactorySearchCardFieldName(component.getApiHints());
                    case 19:
                        return new HintsFactorySearchCardFieldText(component.getApiHints());
                    case 20:
                        return new HintsFactorySearchCardFieldCategory(component.getApiDictList());
                    case 21:
                        return new HintsFactorySearchCardFieldNumber(component.getApiDictList());
                    case 22:
                        return new HintsFactorySearchCardFieldAuthority(component.getApiDictList());
                    case 23:
                        // Id 23 is memoized, so the unauthorized handler, the logout use case, the
                        // search activities and several view models share one AuthProblemResolver.
                        return new AuthProblemResolver();
                    case 24:
                        return new NotificationSettings(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 25:
                        // A new UseCaseLogout per get(). It needs the Repository and so the
                        // loader, which is why getUnauthorizedHandler receives it lazily; the view
                        // models of ids 4, 33 and 34 each get their own instance.
                        return new com.calvera.app.main.ui.usecases.UseCaseLogout((Settings) component.settings.get(),
                                (Repository) component.repository.get(), (AppConfig) component.sessionStore.get(),
                                (com.calvera.auth.repository.Repository) component.authRepository.get(),
                                (AuthProblemResolver) component.authProblemResolver.get(),
                                (NotificationSettings) component.notificationSettings.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 26:
                        // The CSS, doc-list and list-cuts workers each receive a new
                        // AbstractDocStorage from getOnlineStorage() when WorkManager creates
                        // them.
                        return new WorkerAssistedFactory() {
                            @Override
                            public CSSWorker create(Context context, WorkerParameters parameters) {
                                return new CSSWorker(context, parameters, component.getOnlineStorage());
                            }
                        };
                    case 27:
                        return new WorkerAssistedFactory() {
                            @Override
                            public DocListWorker create(Context context, WorkerParameters parameters) {
                                return new DocListWorker(context, parameters, component.getOnlineStorage());
                            }
                        };
                    case 28:
                        return new WorkerAssistedFactory() {
                            @Override
                            public DownloadWorker create(Context context, WorkerParameters parameters) {
                                // Receives the configurator provider itself rather than an
                                // instance, so the worker obtains a ConfiguratorImpl when it calls
                                // get(); the loader is resolved now.
                                return new DownloadWorker(context, parameters, component.getBookmarksDao(),
                                        component.configurator, (DocumentLoader) component.retrofitLoader.get(),
                                        Optional.of(new LogDelegateImpl()));
                            }
                        };
                    case 29:
                        return new WorkerAssistedFactory() {
                            @Override
                            public HistoryWorker create(Context context, WorkerParameters parameters) {
                                // Gets a new GetHistory and a separate HistoryDao reference, both
                                // built over the shared loader.
                                return new HistoryWorker(context, parameters, component.getHistory(),
                                        component.getHistoryDao());
                            }
                        };
                    case 30:
                        return new WorkerAssistedFactory() {
                            @Override
                            public ListCutsWorker create(Context context, WorkerParameters parameters) {
                                return new ListCutsWorker(context, parameters, component.getOnlineStorage());
                            }
                        };
                    case 31:
                        return new WorkerAssistedFactory() {
                            @Override
                            public OptimizeWorker create(Context context, WorkerParameters parameters) {
                                // Needs the most inputs of the workers: storage, DAO, history,
                                // history DAO and a new ConfiguratorImpl resolved now rather than
                                // through a provider.
                                return new OptimizeWorker(context, parameters, component.getOnlineStorage(),
                                        component.getBookmarksDao(), component.getHistory(), component.getHistoryDao(),
                                        (RecentSearchStore) component.configurator.get());
                            }
                        };
                    case 32:
                        return new WorkerAssistedFactory() {
                            @Override
                            public RefreshWorker create(Context context, WorkerParameters parameters) {
                                // Receives the UpdateService and configurator providers
                                // themselves, so the worker can resolve them when it runs instead
                                // of at creation.
                                return new RefreshWorker(context, parameters, component.getBookmarksDao(),
                                        component.updateService, component.configurator);
                            }
                        };
                    case 33:
                        return new WorkerAssistedFactory() {
                            @Override
                            public SmartWorker create(Context context, WorkerParameters parameters) {
                                // Like RefreshWorker, it holds the configurator and UpdateService
                                // providers and resolves them itself.
                                return new SmartWorker(context, parameters, component.getBookmarksDao(),
                                        component.getHistory(), component.configurator, component.updateService);
                            }
                        };
                    case 34:
                        return new WorkerAssistedFactory() {
                            @Override
                            public SyncBookmarksListWorker create(Context context, WorkerParameters parameters) {
                                // Takes BookmarksUploadService lazily but the API upload service
                                // eagerly; both are component singletons, so all workers of this
                                // kind share them.
                                return new SyncBookmarksListWorker(context, parameters, component.getBookmarksDao(),
                                        component.getApiSyncFavorites(), DoubleCheck.lazy(component.bookmarksUploadService),
                                        (ApiBookmarksUploadService) component.apiBookmarksUploadService.get());
                            }
                        };
                    case 35:
                        // Id 35 is memoized with DoubleCheck; it reaches WorkManager through a
                        // Lazy and gets its own DAO reference.
                        return new BookmarksUploadService(component.getBookmarksDao(),
                                (ApiBookmarksUploadService) component.apiBookmarksUploadService.get(),
                                DoubleCheck.lazy(component.database),
                                ProvideCoroutineScope.provideCoroutineScope(component.onlineModuleField));
                    case 36:
                        return new WorkerAssistedFactory() {
                            @Override
                            public SyncControlListWorker create(Context context, WorkerParameters parameters) {
                                // The control-list and folders-list workers share the same
                                // argument shape and each get a new ApiSyncFavorites over the
                                // application context.
                                return new SyncControlListWorker(context, parameters, component.getBookmarksDao(),
                                        component.getApiSyncFavorites(), Optional.of(new LogDelegateImpl()));
                            }
                        };
                    case 37:
                        return new WorkerAssistedFactory() {
                            @Override
                            public SyncFoldersListWorker create(Context context, WorkerParameters parameters) {
                                return new SyncFoldersListWorker(context, parameters, component.getBookmarksDao(),
                                        component.getApiSyncFavorites(), Optional.of(new LogDelegateImpl()));
                            }
                        };
                    case 38:
                        return new WorkerAssistedFactory() {
                            @Override
                            public TokenDeleteWorker create(Context context, WorkerParameters parameters) {
                                // Gets the Settings and NotificationSettings singletons, the same
                                // ones the logout use case and many view models read.
                                return new TokenDeleteWorker(context, parameters, (Settings) component.settings.get(),
                                        (NotificationSettings) component.notificationSettings.get());
                            }
                        };
                    case 39:
                        // Id 39 takes no arguments; DoubleCheck makes the one MigrationState
                        // shared by InitActivity, AppStartup and the what's-new dialog view model.
                        return new MigrationState();
                    case 40:
                        // Every dependency is lazy, so building AppStartup builds none of them;
                        // each is created on first use through its own singleton provider.
                        return new AppStartup(DoubleCheck.lazy(component.newsRepository),
                                DoubleCheck.lazy(component.repository), DoubleCheck.lazy(component.sessionStore),
                                DoubleCheck.lazy(component.selectedScopeItemsUseCase),
                                DoubleCheck.lazy(component.scopeItemSelectionsUseCase),
                                DoubleCheck.lazy(component.activeScopesUseCase), DoubleCheck.lazy(component.settings),
                                DoubleCheck.lazy(component.notificationSettings),
                                DoubleCheck.lazy(component.leadGenerationSettings),
                                DoubleCheck.lazy(component.coreInitializer));
                    case 41:
                        // The news repository combines the news API helper, a DAO over the news
                        // database, NewsConfigImpl as a ScopeTitleResolver and the news DataStore;
                        // its last argument is Optional.empty().
                        return new com.calvera.news.repository.Repository(
                                (com.calvera.news.repository.ApiHelper) component.newsApiHelper.get(),
                                component.getNewsDao(), (ScopeTitleResolver) component.newsConfig.get(),
                                (DataStore) component.newsDataStore.get(), Optional.empty());
                    case 42:
                        // Like the auth API helper, it needs the user agent singleton and the
                        // application context.
                        return new NewsApiHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField),
                                (UserAgentCalveRa) component.userAgent.get());
                    case 43:
                        return DatabaseProviderModule.provideDatabase(
                                component.newsRepositoryModuleField,
                                ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 44:
                        return new NewsConfigImpl();
                    case 45:
                        return DataStoreProviderModule.provideDataStore(component.newsRepositoryModuleField,
                                ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField));
                    case 46:
                        // The three stateful scope use cases of ids 46, 48 and 49 share the
                        // memoized news repository and the one news coroutine scope of id 47.
                        return new UseCaseStatefulSelectedScopeListItems(
                                (com.calvera.news.repository.Repository) component.newsRepository.get(),
                                (CoroutineScope) component.newsScope.get());
                    case 47:
                        return ScopeProviderModule.provideScope(
                                component.newsRepositoryModuleField);
                    case 48:
                        return new UseCaseStatefulScopeListItemSelections(
                                (com.calvera.news.repository.Repository) component.newsRepository.get(),
                                (CoroutineScope) component.newsScope.get());
                    case 49:
                        return new UseCaseStatefulActiveScopes(
                                (com.calvera.news.repository.Repository) component.newsRepository.get(),
                                (CoroutineScope) component.newsScope.get());
                    case 50:
                        return new LeadGenerationSettings(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField),
                                (HomePromoStore) component.remoteConfig.get());
                    case 51:
                        // BannerCounters gets a new BannerSettingsStorage over the application
                        // context and the singleton BannerProvider; it is memoized, so all banner
                        // objects share its counts.
                        return new BannerCounters(component.getBannerSettingsStorage(),
                                (BannerProvider) component.bannerProvider.get());
                    case 52:
                        return new BannerProvider(ApplicationContextModule_ProvideContextFactory.provideContext(component.appModuleField),
                                (AppConfig) component.sessionStore.get(), (HomePromoStore) component.remoteConfig.get());
                    case 54:
                        // Bare id 54: a new paging source per get(), all over the same news API
                        // helper.
                        return new NewsPagingSource2(
                                (com.calvera.news.repository.ApiHelper) component.newsApiHelper.get());
                    case 55:
                        // Bare id 55: a new SearchPagingSource2 per get(), all over the one
                        // Repository.
                        return new SearchPagingSource2((Repository) component.repository.get());
                    default:
                        // An id without a case fails fast with an AssertionError that carries the
                        // id.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Service-level component; its only injection target is the messaging service, which receives
     * the application Repository singleton. The Service passed to the constructor is required by
     * the builder but not stored.
     */
    private static final class ServiceCImpl extends ServiceInjectors {
        private final ServiceCImpl self = this;
        private final AppComponentImpl appComponent;

        /**
         * Resolving the Repository here builds id 15 and the loader if the messaging service is
         * the first to ask.
         */
        private CPFirebaseMessagingService injectCPFirebaseMessagingService(CPFirebaseMessagingService service) {
            RepositoryInjector.injectRepository(service, (Repository) appComponent.repository.get());
            return service;
        }

        @Override
        public void inject(CPFirebaseMessagingService service) {
            injectCPFirebaseMessagingService(service);
        }

        private ServiceCImpl(AppComponentImpl appComponent, Service service) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Holds one ActivityRetainedLifecycle per instance and hands itself to the activity and
     * view-model builders, so objects built below it can reach both this level and the application
     * component.
     */
    private static final class ActivityRetainedCImpl extends ComponentInjectors {
        private Provider activityRetainedLifecycle;
        private final ActivityRetainedCImpl self = this;
        private final AppComponentImpl appComponent;

        /**
         * The SavedStateHandleHolder was checked by the builder but is not read here.
         */
        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            activityRetainedLifecycle = DoubleCheck.provider(new SwitchingProvider(appComponent, self, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // DoubleCheck gives this retained component one lifecycle object for all callers.
            return (ActivityRetainedLifecycle) activityRetainedLifecycle.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(appComponent, self);
        }

        private ActivityRetainedCImpl(AppComponentImpl appComponent, SavedStateHandleHolder savedStateHandleHolder) {
            this.appComponent = appComponent;
            initialize(savedStateHandleHolder);
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponent;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.appComponent = appComponent;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Only id 0 exists at this level; any other id throws an AssertionError.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                        .provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * View-model component with one SavedStateHandle per instance, passed to the view models that
     * need it. Most view-model providers are bare, so each get() builds a new view model; only the
     * OperationLauncher (DoubleCheck) and the two banner factories (SingleCheck) are memoized
     * within this instance.
     */
    private static final class ViewModelCImpl extends ViewModelInjectors {
        private Provider l2DProvider;
        private Provider accessDeniedScreenViewModelProvider;
        private Provider addToFavouritesFolderViewModelProvider;
        private Provider authFormJProvider;
        private Provider authScreenViewModelProvider;
        private Provider addToFavoritesDProvider;
        private Provider bookmarksSheetViewModelProvider;
        private Provider bookmarksSyncSheetIProvider;
        private Provider bookmarksSyncScreenViewModelProvider;
        private Provider mainAProvider;
        private Provider o2FProvider;
        private Provider operationLauncherProvider;
        private Provider controlScreenViewModelProvider;
        private Provider controlStateViewModelProvider;
        private Provider dialogsE0Provider;
        private Provider docViewModelProvider;
        private Provider downloadScreenViewModelProvider;
        private Provider favBookmarksComponentViewModelProvider;
        private Provider favBookmarksViewModelProvider;
        private Provider favoriteDocsMenuComponentViewModelProvider;
        private Provider folderOperationViewModelProvider;
        private Provider folderScreenViewModelProvider;
        private Provider folderTreeListViewModelProvider;
        private Provider historyHProvider;
        private Provider mainDProvider;
        private Provider r2IProvider;
        private Provider keepSynchronizedViewModelProvider;
        private Provider mainScreenViewModelProvider;
        private Provider mainTProvider;
        private Provider newsPageViewModelProvider;
        private Provider newsScreenViewModelProvider;
        private Provider onboardingViewModelProvider;
        private Provider preferencesScreenViewModelProvider;
        private Provider promptAccountViewModelProvider;
        private Provider dialogsN0Provider;
        private Provider dialogsP0Provider;
        private Provider promptFavoriteDocumentViewModelProvider;
        private Provider promptNotificationsViewModelProvider;
        private Provider queryScreenViewModelProvider;
        private Provider refineScreenViewModelProvider;
        private Provider mainVProvider;
        private Provider t2IProvider;
        private Provider scopesViewModelProvider;
        private Provider searchCardScreenViewModelProvider;
        private Provider searchPlusScreenViewModelProvider;
        private Provider searchScreenViewModelProvider;
        private Provider u2CProvider;
        private Provider storageScreenViewModelProvider;
        private Provider mainXProvider;
        private Provider whatsNewCommercialDialogViewModelProvider;
        private Provider bannerControllerFactoryProvider;
        private Provider bannerViewModelFactoryProvider;
        private final ViewModelCImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SavedStateHandle savedStateHandle;

        /**
         * A new BannerAlreadyShown per call over the application-wide BannerCounters; each
         * BannerController gets its own, as it does a BannerSnooze.
         */
        private BannerAlreadyShown getBannerAlreadyShown() {
            return new BannerAlreadyShown((BannerCounters) appComponent.bannerCounters.get());
        }

        private BannerSnooze getBannerSnooze() {
            return new BannerSnooze((BannerCounters) appComponent.bannerCounters.get());
        }

        /**
         * A new FeedbackEmailBuilder per call over the application context and AppConfig; the
         * about view model and each BannerViewModel get separate instances.
         */
        private FeedbackEmailBuilder getAppEnvironment() {
            return new FeedbackEmailBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField),
                    (AppConfig) appComponent.sessionStore.get());
        }

        /**
         * None of the three initialize methods calls get(). The id given to each SwitchingProvider
         * must match its case in the switch below; for example docViewModelProvider uses 15, which
         * builds DocViewModel.
         */
        private void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            l2DProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 0);
            accessDeniedScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 1);
            addToFavouritesFolderViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 2);
            authFormJProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 3);
            authScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 4);
            addToFavoritesDProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 5);
            bookmarksSheetViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 6);
            bookmarksSyncSheetIProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 7);
            bookmarksSyncScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 8);
            mainAProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 9);
            o2FProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 10);
            // OperationLauncher is memoized so the control-screen, folder-operation, preferences
            // and storage view models built from this component share one launcher.
            operationLauncherProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, self, 12));
            controlScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 11);
            controlStateViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 13);
            dialogsE0Provider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 14);
            docViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 15);
            downloadScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 16);
            favBookmarksComponentViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 17);
            favBookmarksViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 18);
            favoriteDocsMenuComponentViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 19);
            folderOperationViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 20);
            folderScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 21);
            folderTreeListViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 22);
            historyHProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 23);
            mainDProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 24);
        }

        /**
         * Continues the id sequence from 25 to 49; the map in getHiltViewModelMap references each
         * of these fields.
         */
        private void initialize2(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            r2IProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 25);
            keepSynchronizedViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 26);
            mainScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 27);
            mainTProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 28);
            newsPageViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 29);
            newsScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 30);
            onboardingViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 31);
            preferencesScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 32);
            promptAccountViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 33);
            dialogsN0Provider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 34);
            dialogsP0Provider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 35);
            promptFavoriteDocumentViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 36);
            promptNotificationsViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 37);
            queryScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 38);
            refineScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 39);
            mainVProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 40);
            t2IProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 41);
            scopesViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 42);
            searchCardScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 43);
            searchPlusScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 44);
            searchScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 45);
            u2CProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 46);
            storageScreenViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 47);
            mainXProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 48);
            whatsNewCommercialDialogViewModelProvider = new SwitchingProvider(appComponent, activityRetainedCImpl, self, 49);
        }

        /**
         * The banner view-model factory (id 50) reads the controller factory (id 51) only inside
         * create(), so the order of these two lines does not matter.
         */
        private void initialize3(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            bannerControllerFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, self, 51));
            bannerViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, self, 50));
        }

        @Override
        public Map getHiltViewModelMap() {
            // One provider per view model, keyed by class-name string, so building the map loads
            // none of the view-model classes. The 48 entries are view-model ids 0–49 minus id 12,
            // which is the OperationLauncher, and id 18, which is unused. BannerViewModel is assisted and lives in
            // getHiltViewModelAssistedMap instead. The 48 passed to builderWithExpectedSize is
            // only a capacity hint.
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(48)
                    .put(ViewModelKeys.l2D, l2DProvider)
                    .put(ViewModelKeys.accessDeniedScreenViewModel, accessDeniedScreenViewModelProvider)
                    .put(ViewModelKeys.addToFavouritesFolderViewModel, addToFavouritesFolderViewModelProvider)
                    .put(ViewModelKeys.authFormJ, authFormJProvider)
                    .put(ViewModelKeys.authScreenViewModel, authScreenViewModelProvider)
                    .put(ViewModelKeys.addToFavoritesD, addToFavoritesDProvider)
                    .put(ViewModelKeys.bookmarksSheetViewModel, bookmarksSheetViewModelProvider)
                    .put(ViewModelKeys.bookmarksSyncSheetI, bookmarksSyncSheetIProvider)
                    .put(ViewModelKeys.bookmarksSyncScreenViewModel, bookmarksSyncScreenViewModelProvider)
                    .put(ViewModelKeys.mainA, mainAProvider)
                    .put(ViewModelKeys.o2F, o2FProvider)
                    .put(ViewModelKeys.controlScreenViewModel, controlScreenViewModelProvider)
                    .put(ViewModelKeys.controlStateViewModel, controlStateViewModelProvider)
                    .put(ViewModelKeys.dialogsE0, dialogsE0Provider)
                    .put(ViewModelKeys.docViewModel, docViewModelProvider)
                    .put(ViewModelKeys.downloadScreenViewModel, downloadScreenViewModelProvider)
                    .put(ViewModelKeys.favBookmarksComponentViewModel, favBookmarksComponentViewModelProvider)
                    .put(ViewModelKeys.favBookmarksViewModel, favBookmarksViewModelProvider)
                    .put(ViewModelKeys.favoriteDocsMenuComponentViewModel, favoriteDocsMenuComponentViewModelProvider)
                    .put(ViewModelKeys.folderOperationViewModel, folderOperationViewModelProvider)
                    .put(ViewModelKeys.folderScreenViewModel, folderScreenViewModelProvider)
                    .put(ViewModelKeys.folderTreeListViewModel, folderTreeListViewModelProvider)
                    .put(ViewModelKeys.historyH, historyHProvider)
                    .put(ViewModelKeys.mainD, mainDProvider)
                    .put(ViewModelKeys.r2I, r2IProvider)
                    .put(ViewModelKeys.keepSynchronizedViewModel, keepSynchronizedViewModelProvider)
                    .put(ViewModelKeys.mainScreenViewModel, mainScreenViewModelProvider)
                    .put(ViewModelKeys.mainT, mainTProvider)
                    .put(ViewModelKeys.newsPageViewModel, newsPageViewModelProvider)
                    .put(ViewModelKeys.newsScreenViewModel, newsScreenViewModelProvider)
                    .put(ViewModelKeys.onboardingViewModel, onboardingViewModelProvider)
                    .put(ViewModelKeys.preferencesScreenViewModel, preferencesScreenViewModelProvider)
                    .put(ViewModelKeys.promptAccountViewModel, promptAccountViewModelProvider)
                    .put(ViewModelKeys.dialogsN0, dialogsN0Provider)
                    .put(ViewModelKeys.dialogsP0, dialogsP0Provider)
                    .put(ViewModelKeys.promptFavoriteDocumentViewModel, promptFavoriteDocumentViewModelProvider)
                    .put(ViewModelKeys.promptNotificationsViewModel, promptNotificationsViewModelProvider)
                    .put(ViewModelKeys.queryScreenViewModel, queryScreenViewModelProvider)
                    .put(ViewModelKeys.refineScreenViewModel, refineScreenViewModelProvider)
                    .put(ViewModelKeys.mainV, mainVProvider)
                    .put(ViewModelKeys.t2I, t2IProvider)
                    .put(ViewModelKeys.scopesViewModel, scopesViewModelProvider)
                    .put(ViewModelKeys.searchCardScreenViewModel, searchCardScreenViewModelProvider)
                    .put(ViewModelKeys.searchPlusScreenViewModel, searchPlusScreenViewModelProvider)
                    .put(ViewModelKeys.searchScreenViewModel, searchScreenViewModelProvider)
                    .put(ViewModelKeys.u2C, u2CProvider)
                    .put(ViewModelKeys.storageScreenViewModel, storageScreenViewModelProvider)
                    .put(ViewModelKeys.mainX, mainXProvider)
                    .put(ViewModelKeys.whatsNewCommercialDialogViewModel, whatsNewCommercialDialogViewModelProvider).buildOrThrow());
        }

        /**
         * Calls get() on the SingleCheck provider, so the map holds the BannerViewModelFactory
         * instance itself and building the map creates that factory.
         */
        @Override
        public Map getHiltViewModelAssistedMap() {
            return LazyClassKeyMap.of(ImmutableMap.of(ViewModelKeys.bannerViewModel, bannerViewModelFactoryProvider.get()));
        }

        /**
         * Stores the handle before the initializers run; providers read
         * viewModelCImpl.savedStateHandle only at get(). The ViewModelLifecycle is passed along
         * but not stored.
         */
        private ViewModelCImpl(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.savedStateHandle = savedStateHandle;
            initialize(savedStateHandle, viewModelLifecycle);
            initialize2(savedStateHandle, viewModelLifecycle);
            initialize3(savedStateHandle, viewModelLifecycle);
        }

        // Creates the view model binding selected by id.
        private static final class SwitchingProvider implements Provider {
            /**
             * The application component reference through which view models reach the singletons,
             * such as the Repository and Settings.
             */
            private final AppComponentImpl appComponent;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final ViewModelCImpl viewModelCImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                    ViewModelCImpl viewModelCImpl, int id) {
                this.appComponent = appComponent;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Example: a request for DocViewModel reaches id 15 and returns a new DocViewModel
                // over the shared DocumentLoader, Repository, resolver and Settings, this
                // component's SavedStateHandle and a new HtmlDocumentParser.
                switch (id) {
                    case 0:
                        // Gets a new FeedbackEmailBuilder from getAppEnvironment besides three
                        // singletons.
                        return new com.calvera.app.main.ui.screens.about.AboutViewModel((Settings) appComponent.settings.get(), (AppConfig) appComponent.sessionStore.get(),
                                viewModelCImpl.getAppEnvironment(),
                                (HomePromoStore) appComponent.remoteConfig.get());
                    case 1:
                        return new AccessDeniedScreenViewModel((LeadGenerationSettings) appComponent.leadGenerationSettings.get(),
                                viewModelCImpl.savedStateHandle);
                    case 2:
                        return new AddToFavouritesFolderViewModel((Repository) appComponent.repository.get(),
                                viewModelCImpl.savedStateHandle);
                    case 3:
                        return new com.calvera.app.main.ui.screens.auth.components.form.AuthFormViewModel(
                                (Settings) appComponent.settings.get());
                    case 4:
                        // Gets a new backoff use case and a new UseCaseLogout, while both
                        // repositories, AppConfig, Settings and NotificationSettings are shared
                        // singletons.
                        return new AuthScreenViewModel(
                                (com.calvera.news.repository.Repository) appComponent.newsRepository.get(),
                                (com.calvera.auth.repository.Repository) appComponent.authRepository.get(),
                                (Repository) appComponent.repository.get(), viewModelCImpl.savedStateHandle,
                                appComponent.getAuthBackoff(), (AppConfig) appComponent.sessionStore.get(),
                                (Settings) appComponent.settings.get(),
                                (com.calvera.app.main.ui.usecases.UseCaseLogout) appComponent.appLogoutUseCase.get(),
                                (NotificationSettings) appComponent.notificationSettings.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField));
                    case 5:
                        return new com.calvera.app.doc.add_to_favorites.BookmarksViewModel((Repository) appComponent.repository.get());
                    case 6:
                        return new BookmarksSheetViewModel((Repository) appComponent.repository.get(),
                                viewModelCImpl.savedStateHandle);
                    case 7:
                        return new com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.BookmarksSyncViewModel(
                                (Repository) appComponent.repository.get(), viewModelCImpl.savedStateHandle);
                    case 8:
                        return new BookmarksSyncScreenViewModel((Repository) appComponent.repository.get(),
                                (SyncFavoritesService) appComponent.syncFavoritesService.get(),
                                viewModelCImpl.savedStateHandle);
                    case 9:
                        return new com.calvera.app.main.ui.screens.main.HomeCodexesViewModel((Repository) appComponent.repository.get());
                    case 10:
                        return new com.calvera.app.main.ui.screens.codex.CodexViewModel((Repository) appComponent.repository.get());
                    case 11:
                        // The OperationLauncher comes from this component's memoized provider, so
                        // it is the same one other view models of this component receive.
                        return new ControlScreenViewModel((Repository) appComponent.repository.get(),
                                (SyncFavoritesService) appComponent.syncFavoritesService.get(),
                                (NotificationSettings) appComponent.notificationSettings.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField),
                                (OperationLauncher) viewModelCImpl.operationLauncherProvider.get());
                    case 12:
                        // Built at most once per ViewModelCImpl because its provider is wrapped in
                        // DoubleCheck; it has no key in the view-model maps and is reached only as
                        // a dependency.
                        return new OperationLauncher((SyncFavoritesService) appComponent.syncFavoritesService.get());
                    case 13:
                        return new ControlStateViewModel((Repository) appComponent.repository.get());
                    case 14:
                        return new DialogVisibilityViewModel();
                    case 15:
                        return new DocViewModel((DocumentLoader) appComponent.retrofitLoader.get(),
                                (Repository) appComponent.repository.get(), viewModelCImpl.savedStateHandle,
                                (AuthProblemResolver) appComponent.authProblemResolver.get(),
                                (Settings) appComponent.settings.get(), new HtmlDocumentParser());
                    case 16:
                        // The only view model here that holds the DocumentLoader without the
                        // Repository.
                        return new DownloadScreenViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField),
                                (DocumentLoader) appComponent.retrofitLoader.get(), viewModelCImpl.savedStateHandle);
                    case 17:
                        return new FavBookmarksComponentViewModel((Repository) appComponent.repository.get());
                    // The legacy bookmarks screen's model.
                    case 18:
                        return new FavBookmarksViewModel((Repository) appComponent.repository.get());
                    case 19:
                        return new FavoriteDocsMenuComponentViewModel(
                                (SyncFavoritesService) appComponent.syncFavoritesService.get(),
                                (Repository) appComponent.repository.get(), (Settings) appComponent.settings.get());
                    case 20:
                        return new FolderOperationViewModel((Repository) appComponent.repository.get(),
                                viewModelCImpl.savedStateHandle,
                                (OperationLauncher) viewModelCImpl.operationLauncherProvider.get());
                    case 21:
                        return new FolderScreenViewModel((Repository) appComponent.repository.get(),
                                (SyncFavoritesService) appComponent.syncFavoritesService.get(),
                                viewModelCImpl.savedStateHandle);
                    case 22:
                        return new FolderTreeListViewModel((Repository) appComponent.repository.get(),
                                viewModelCImpl.savedStateHandle);
                    case 23:
                        return new com.calvera.app.main.ui.screens.history.HistoryViewModel((Repository) appComponent.repository.get());
                    case 24:
                        return new com.calvera.app.main.ui.screens.main.HomeReviewsViewModel((Repository) appComponent.repository.get());
                    case 25:
                        return new com.calvera.app.main.ui.screens.info.InfoViewModel((Repository) appComponent.repository.get());
                    case 26:
                        // Combines the SyncFavoritesService and Repository singletons with the
                        // HomePromoStore.
                        return new KeepSynchronizedViewModel((SyncFavoritesService) appComponent.syncFavoritesService.get(),
                                (Repository) appComponent.repository.get(), (HomePromoStore) appComponent.remoteConfig.get());
                    case 27:
                        // Reads both repositories, the active-scopes use case and this component's
                        // SavedStateHandle.
                        return new MainScreenViewModel((Repository) appComponent.repository.get(),
                                (com.calvera.news.repository.Repository) appComponent.newsRepository.get(),
                                viewModelCImpl.savedStateHandle,
                                (UseCaseStatefulActiveScopes) appComponent.activeScopesUseCase.get(),
                                (NotificationSettings) appComponent.notificationSettings.get(),
                                (AppConfig) appComponent.sessionStore.get(), (Settings) appComponent.settings.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField));
                    case 28:
                        return new HomeNewsViewModel();
                    case 29:
                        // Receives one NewsPagingSource built now from the bare newsPageLoader
                        // provider.
                        return new NewsPageViewModel(
                                (com.calvera.news.repository.Repository) appComponent.newsRepository.get(),
                                viewModelCImpl.savedStateHandle, (NewsPagingSource) appComponent.newsPageLoader.get(),
                                (UseCaseStatefulActiveScopes) appComponent.activeScopesUseCase.get());
                    case 30:
                        // Receives the newsPageLoader provider itself, so it can obtain a new
                        // paging source with each get().
                        return new NewsScreenViewModel(
                                (com.calvera.news.repository.Repository) appComponent.newsRepository.get(),
                                appComponent.newsPageLoader, viewModelCImpl.savedStateHandle,
                                (UseCaseStatefulSelectedScopeListItems) appComponent.selectedScopeItemsUseCase.get(),
                                (UseCaseStatefulActiveScopes) appComponent.activeScopesUseCase.get(),
                                (NotificationSettings) appComponent.notificationSettings.get(),
                                (HomePromoStore) appComponent.remoteConfig.get());
                    case 31:
                        return new OnboardingViewModel((Settings) appComponent.settings.get());
                    case 32:
                        return new PreferencesScreenViewModel((Settings) appComponent.settings.get(),
                                (AppConfig) appComponent.sessionStore.get(), (Repository) appComponent.repository.get(),
                                (NotificationSettings) appComponent.notificationSettings.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField),
                                (OperationLauncher) viewModelCImpl.operationLauncherProvider.get());
                    case 33:
                        return new PromptAccountViewModel((Repository) appComponent.repository.get(),
                                (com.calvera.app.main.ui.usecases.UseCaseLogout) appComponent.appLogoutUseCase.get(),
                                (Settings) appComponent.settings.get(),
                                (AuthProblemResolver) appComponent.authProblemResolver.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField));
                    case 34:
                        return new AuthAlertViewModel((AuthProblemResolver) appComponent.authProblemResolver.get(),
                                (com.calvera.app.main.ui.usecases.UseCaseLogout) appComponent.appLogoutUseCase.get());
                    case 35:
                        return new OfflineViewModel((Repository) appComponent.repository.get());
                    case 36:
                        return new PromptFavoriteDocumentViewModel((Repository) appComponent.repository.get());
                    case 37:
                        return new PromptNotificationsViewModel((NotificationSettings) appComponent.notificationSettings.get());
                    case 38:
                        return new QueryScreenViewModel((Repository) appComponent.repository.get(),
                                viewModelCImpl.savedStateHandle);
                    case 39:
                        // Like the search screen view model of id 45, it holds the
                        // suggestionsSource provider and can get a new SearchPagingSource2 from
                        // each call.
                        return new RefineScreenViewModel(viewModelCImpl.savedStateHandle,
                                (Repository) appComponent.repository.get(), appComponent.suggestionsSource);
                    case 40:
                        return new MainViewModel((Repository) appComponent.repository.get());
                    case 41:
                        return new t2.ReviewViewModel((Repository) appComponent.repository.get());
                    case 42:
                        return new ScopesViewModel(
                                (com.calvera.news.repository.Repository) appComponent.newsRepository.get(),
                                (UseCaseStatefulScopeListItemSelections) appComponent.scopeItemSelectionsUseCase.get());
                    case 43:
                        // The search-card and search-plus view models share the BannerCounters
                        // singleton with the banner controller and DocViewerActivity.
                        return new SearchCardScreenViewModel((Repository) appComponent.repository.get(),
                                (BannerCounters) appComponent.bannerCounters.get(), viewModelCImpl.savedStateHandle);
                    case 44:
                        return new SearchPlusScreenViewModel((Repository) appComponent.repository.get(),
                                viewModelCImpl.savedStateHandle, (BannerCounters) appComponent.bannerCounters.get());
                    case 45:
                        return new SearchScreenViewModel(viewModelCImpl.savedStateHandle,
                                (Repository) appComponent.repository.get(), appComponent.suggestionsSource);
                    case 46:
                        return new com.calvera.app.main.ui.screens.social.SocialViewModel((Settings) appComponent.settings.get(),
                                (AppConfig) appComponent.sessionStore.get());
                    case 47:
                        return new StorageScreenViewModel((Repository) appComponent.repository.get(),
                                (UpdateService) appComponent.updateService.get(),
                                (OperationLauncher) viewModelCImpl.operationLauncherProvider.get());
                    case 48:
                        return new com.calvera.app.main.ui.screens.main.HomeTextbooksViewModel();
                    case 49:
                        // Reads the MigrationState singleton of id 39, the same object
                        // InitActivity receives.
                        return new WhatsNewCommercialDialogViewModel((Settings) appComponent.settings.get(),
                                (MigrationState) appComponent.coreInitializer.get());
                    case 50:
                        // Assisted factory: the caller supplies the string s to create(); every
                        // call builds a new BannerViewModel with a new FeedbackEmailBuilder and
                        // the memoized controller factory.
                        return new BannerViewModelFactory() {
                            @Override
                            public BannerViewModel create(String s) {
                                return new BannerViewModel(
                                        (BannerControllerFactory) viewModelCImpl.bannerControllerFactoryProvider.get(),
                                        (Settings) appComponent.settings.get(), viewModelCImpl.getAppEnvironment(), s);
                            }
                        };
                    case 51:
                        // Creates a BannerController per call with the caller's scope and string,
                        // the shared counters and provider, and a new BannerSnooze and
                        // BannerAlreadyShown over those same counters.
                        return new BannerControllerFactory() {
                            @Override
                            public BannerController create(CoroutineScope scope, String s) {
                                return new BannerController((BannerCounters) appComponent.bannerCounters.get(),
                                        (BannerProvider) appComponent.bannerProvider.get(),
                                        viewModelCImpl.getBannerSnooze(), viewModelCImpl.getBannerAlreadyShown(), scope, s);
                            }
                        };
                    default:
                        // An id without a case throws an AssertionError carrying the id.
                        throw new AssertionError(id);
                }
            }
        }

        // Class names of the view models, used as keys of the lazy view model maps.
        private abstract static class ViewModelKeys {
            /**
             * Each string must equal the view model's fully qualified class name, since the lazy
             * map matches a requested class by that name; a class moved to another package would
             * no longer be found.
             */
            static String dialogsE0 = "com.calvera.app.main.ui.dialogs.DialogVisibilityViewModel";
            static String folderScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.folders.FolderScreenViewModel";
            static String dialogsP0 = "com.calvera.app.main.ui.dialogs.OfflineViewModel";
            static String mainX = "com.calvera.app.main.ui.screens.main.HomeTextbooksViewModel";
            static String dialogsN0 = "com.calvera.app.main.ui.dialogs.AuthAlertViewModel";
            static String historyH = "com.calvera.app.main.ui.screens.history.HistoryViewModel";
            static String scopesViewModel = "com.calvera.news.viewmodel.ScopesViewModel";
            static String docViewModel = "com.calvera.app.doc.viewer.DocViewModel";
            static String accessDeniedScreenViewModel = "com.calvera.app.main.ui.screens.access_denied.AccessDeniedScreenViewModel";
            static String r2I = "com.calvera.app.main.ui.screens.info.InfoViewModel";
            static String searchPlusScreenViewModel = "com.calvera.app.main.ui.screens.searchplus.SearchPlusScreenViewModel";
            static String controlScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.control.ControlScreenViewModel";
            static String u2C = "com.calvera.app.main.ui.screens.social.SocialViewModel";
            static String folderOperationViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel";
            static String folderTreeListViewModel = "com.calvera.app.doc.add_to_favorites.FolderTreeListViewModel";
            static String onboardingViewModel = "com.calvera.app.main.ui.dialogs.OnboardingViewModel";
            static String bookmarksSheetViewModel = "com.calvera.app.doc.bookmarks.bookmarks_sheet.BookmarksSheetViewModel";
            static String searchCardScreenViewModel = "com.calvera.app.main.ui.screens.search_card.SearchCardScreenViewModel";
            static String favoriteDocsMenuComponentViewModel = "com.calvera.app.main.ui.screens.fav.root.docs_menu.FavoriteDocsMenuComponentViewModel";
            static String newsPageViewModel = "com.calvera.news.viewmodel.NewsPageViewModel";
            static String mainD = "com.calvera.app.main.ui.screens.main.HomeReviewsViewModel";
            static String newsScreenViewModel = "com.calvera.app.main.ui.screens.news.NewsScreenViewModel";
            static String bookmarksSyncScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.BookmarksSyncScreenViewModel";
            static String l2D = "com.calvera.app.main.ui.screens.about.AboutViewModel";
            static String promptFavoriteDocumentViewModel = "com.calvera.app.main.ui.dialogs.PromptFavoriteDocumentViewModel";
            static String searchScreenViewModel = "com.calvera.app.main.ui.screens.search.SearchScreenViewModel";
            static String addToFavoritesD = "com.calvera.app.doc.add_to_favorites.BookmarksViewModel";
            static String whatsNewCommercialDialogViewModel = "com.calvera.app.main.ui.dialogs.WhatsNewCommercialDialogViewModel";
            static String bookmarksSyncSheetI = "com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.BookmarksSyncViewModel";
            static String preferencesScreenViewModel = "com.calvera.app.main.ui.screens.preferences.PreferencesScreenViewModel";
            static String downloadScreenViewModel = "com.calvera.app.main.ui.screens.download.DownloadScreenViewModel";
            static String authScreenViewModel = "com.calvera.app.main.ui.screens.auth.AuthScreenViewModel";
            static String mainScreenViewModel = "com.calvera.app.main.ui.screens.main.MainScreenViewModel";
            static String favBookmarksComponentViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components.FavBookmarksComponentViewModel";
            static String favBookmarksViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.FavBookmarksViewModel";
            static String bannerViewModel = "com.calvera.app.banners.presentation.viewmodel.BannerViewModel";
            static String queryScreenViewModel = "com.calvera.app.main.ui.screens.query.QueryScreenViewModel";
            static String addToFavouritesFolderViewModel = "com.calvera.app.doc.add_to_favorites.AddToFavouritesFolderViewModel";
            static String authFormJ = "com.calvera.app.main.ui.screens.auth.components.form.AuthFormViewModel";
            static String keepSynchronizedViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.KeepSynchronizedViewModel";
            static String storageScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.offline.storage.StorageScreenViewModel";
            static String controlStateViewModel = "com.calvera.app.main.ui.dialogs.ControlStateViewModel";
            static String mainA = "com.calvera.app.main.ui.screens.main.HomeCodexesViewModel";
            static String mainV = "com.calvera.app.main.ui.screens.main.MainViewModel";
            static String refineScreenViewModel = "com.calvera.app.main.ui.screens.refine.RefineScreenViewModel";
            static String mainT = "com.calvera.app.main.ui.screens.main.HomeNewsViewModel";
            static String o2F = "com.calvera.app.main.ui.screens.codex.CodexViewModel";
            static String promptAccountViewModel = "com.calvera.app.main.ui.dialogs.PromptAccountViewModel";
            static String t2I = "t2.ReviewViewModel";
            static String promptNotificationsViewModel = "com.calvera.app.main.ui.dialogs.PromptNotificationsViewModel";
        }
    }

    /**
     * Activity-level component for one Activity. It memoizes a DialogManager, the FragmentActivity
     * view of the activity, a ViewerActionHandler and the news page contract, and passes them with
     * application singletons to the activities it injects.
     */
    private static final class ActivityCImpl extends ActivityInjectors {
        private Provider fragmentActivityProvider;
        private Provider activityHelperProvider;
        private Provider docViewerDelegateProvider;
        private Provider newsPageContractProvider;
        private final ActivityCImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final Activity activity;

        /**
         * A new listener over the application context per call; DocViewerActivity and each
         * DocumentViewFragment get separate instances.
         */
        private WhenInternetAvailable getWhenInternetAvailable() {
            return new WhenInternetAvailable(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField));
        }

        /**
         * Ids are 0 DialogManager, 1 FragmentActivity, 2 ViewerActionHandler and 3
         * NewsPageContractImpl. Wiring order does not matter, since the others read the
         * FragmentActivity provider only at get().
         */
        private void initialize(Activity activity) {
            fragmentActivityProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, self, 1));
            activityHelperProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, self, 0));
            docViewerDelegateProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, self, 2));
            newsPageContractProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, self, 3));
        }

        /**
         * Called from SwitchingProvider id 2 right after construction, so the handler stored by
         * DoubleCheck already holds the activity's DialogManager.
         */
        private ViewerActionHandler injectDocViewerDelegate(ViewerActionHandler delegate) {
            DocViewerViewModelFieldInjector.injectDialogController(delegate, (DialogManager) activityHelperProvider.get());
            return delegate;
        }

        /**
         * The activity and the handler it receives share one DialogManager, because both come from
         * the same DoubleCheck provider of this component.
         */
        private DocViewerActivity injectDocViewerActivity(DocViewerActivity activity) {
            DocViewerActivityFieldInjector.injectBannerCounters(activity, (BannerCounters) appComponent.bannerCounters.get());
            DocViewerActivityFieldInjector.injectDialogController(activity, (DialogManager) activityHelperProvider.get());
            DocViewerActivityFieldInjector.injectContentLoader(activity, (DocumentLoader) appComponent.retrofitLoader.get());
            DocViewerActivityFieldInjector.injectRepository(activity, (Repository) appComponent.repository.get());
            DocViewerActivityFieldInjector.injectInternetListener(activity, getWhenInternetAvailable());
            DocViewerActivityFieldInjector.injectDocViewerActionHandler(activity, (ViewerActionHandler) docViewerDelegateProvider.get());
            return activity;
        }

        /**
         * Resolving appStartup builds AppStartup, whose dependencies are all lazy; resolving
         * repository builds the Repository and with it the loader if neither exists yet.
         */
        private InitActivity injectInitActivity(InitActivity activity) {
            InitActivityFieldInjector.injectStartupHelper(activity, (MigrationState) appComponent.coreInitializer.get());
            InitActivityFieldInjector.injectAppStartup(activity, (AppStartup) appComponent.appStartup.get());
            InitActivityFieldInjector.injectRepository(activity, (Repository) appComponent.repository.get());
            return activity;
        }

        /**
         * Wraps the memoized news page contract in Optional.of, so the activity always receives a
         * present value from this component.
         */
        private NewsPageActivity injectNewsPageActivity(NewsPageActivity activity) {
            NewsPageActivityHelper.setOptionalData(activity, Optional.of((NewsEventListener) newsPageContractProvider.get()));
            return activity;
        }

        /**
         * Gives the activity the same AppConfig the override-customization initializer receives.
         */
        private OverrideCustomizationActivity injectOverrideCustomizationActivity(OverrideCustomizationActivity activity) {
            CustomizationBinder.setCustomization(activity, (AppConfig) appComponent.sessionStore.get());
            return activity;
        }

        /**
         * The search and search-plus activities each receive the AuthProblemResolver singleton and
         * nothing else.
         */
        private SearchActivity injectSearchActivity(SearchActivity activity) {
            SearchActivityInjections.setAuthProblemResolver(activity,
                    (AuthProblemResolver) appComponent.authProblemResolver.get());
            return activity;
        }

        private SearchPlusActivity injectSearchPlusActivity(SearchPlusActivity activity) {
            SearchPlusActivityInjections.setAuthProblemResolver(activity,
                    (AuthProblemResolver) appComponent.authProblemResolver.get());
            return activity;
        }

        /**
         * Pairs the view-model key set with a new ViewModelCBuilder bound to this activity's
         * retained component, so view models built through it share retained-level objects but get
         * a fresh view-model component per build.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                    new ViewModelCBuilder(appComponent, activityRetainedCImpl));
        }

        @Override
        public void inject(OverrideCustomizationActivity activity) {
            injectOverrideCustomizationActivity(activity);
        }

        @Override
        public void inject(SearchActivity activity) {
            injectSearchActivity(activity);
        }

        /**
         * Values are all true; what matters is the key strings, and buildOrThrow throws if two of
         * them are equal.
         */
        @Override
        public Map getViewModelKeys() {
            // The key set tells the activity's view-model factory which classes Hilt creates; a
            // class not listed goes to the default factory. The 49 keys are the 48 of
            // getHiltViewModelMap plus BannerViewModel. A new view model needs an entry here, in
            // ActivityViewModelKeys, and in ViewModelCImpl.
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(49)
                    .put(ActivityViewModelKeys.l2D, true)
                    .put(ActivityViewModelKeys.accessDeniedScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.addToFavouritesFolderViewModel,
                            true)
                    .put(ActivityViewModelKeys.authFormJ,
                            true)
                    .put(ActivityViewModelKeys.authScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.bannerViewModel,
                            true)
                    .put(ActivityViewModelKeys.addToFavoritesD,
                            true)
                    .put(ActivityViewModelKeys.bookmarksSheetViewModel,
                            true)
                    .put(ActivityViewModelKeys.bookmarksSyncSheetI,
                            true)
                    .put(ActivityViewModelKeys.bookmarksSyncScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.mainA, true)
                    .put(ActivityViewModelKeys.o2F, true)
                    .put(ActivityViewModelKeys.controlScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.controlStateViewModel,
                            true)
                    .put(ActivityViewModelKeys.dialogsE0, true)
                    .put(ActivityViewModelKeys.docViewModel, true)
                    .put(ActivityViewModelKeys.downloadScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.favBookmarksComponentViewModel,
                            true)
                    .put(ActivityViewModelKeys.favBookmarksViewModel, true)
                    .put(ActivityViewModelKeys.favoriteDocsMenuComponentViewModel,
                            true)
                    .put(ActivityViewModelKeys.folderOperationViewModel,
                            true)
                    .put(ActivityViewModelKeys.folderScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.folderTreeListViewModel,
                            true)
                    .put(ActivityViewModelKeys.historyH,
                            true)
                    .put(ActivityViewModelKeys.mainD, true)
                    .put(ActivityViewModelKeys.r2I, true)
                    .put(ActivityViewModelKeys.keepSynchronizedViewModel,
                            true)
                    .put(ActivityViewModelKeys.mainScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.mainT, true)
                    .put(ActivityViewModelKeys.newsPageViewModel,
                            true)
                    .put(ActivityViewModelKeys.newsScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.onboardingViewModel,
                            true)
                    .put(ActivityViewModelKeys.preferencesScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.promptAccountViewModel,
                            true)
                    .put(ActivityViewModelKeys.dialogsN0, true)
                    .put(ActivityViewModelKeys.dialogsP0, true)
                    .put(ActivityViewModelKeys.promptFavoriteDocumentViewModel,
                            true)
                    .put(ActivityViewModelKeys.promptNotificationsViewModel,
                            true)
                    .put(ActivityViewModelKeys.queryScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.refineScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.mainV, true)
                    .put(ActivityViewModelKeys.t2I, true)
                    .put(ActivityViewModelKeys.scopesViewModel,
                            true)
                    .put(ActivityViewModelKeys.searchCardScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.searchPlusScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.searchScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.u2C, true)
                    .put(ActivityViewModelKeys.storageScreenViewModel,
                            true)
                    .put(ActivityViewModelKeys.mainX, true)
                    .put(ActivityViewModelKeys.whatsNewCommercialDialogViewModel,
                            true).buildOrThrow());
        }

        @Override
        public void inject(DocViewerActivity activity) {
            injectDocViewerActivity(activity);
        }

        /**
         * Empty: this component sets no fields on MainActivity.
         */
        @Override
        public void inject(MainActivity activity) {}

        @Override
        public void inject(SearchPlusActivity activity) {
            injectSearchPlusActivity(activity);
        }

        /**
         * Each view builder is bound to this activity component, so views built through it read
         * the same activity-level objects.
         */
        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            return new ViewCBuilder(appComponent, activityRetainedCImpl, self);
        }

        @Override
        public void inject(InitActivity activity) {
            injectInitActivity(activity);
        }

        @Override
        public void inject(NewsPageActivity activity) {
            injectNewsPageActivity(activity);
        }

        /**
         * Returns a new builder per call; both it and getHiltInternalFactoryFactory build
         * view-model components under the same retained component.
         */
        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelCBuilder(appComponent, activityRetainedCImpl);
        }

        /**
         * Fragments built through this builder reach this activity's DialogManager and
         * ViewerActionHandler.
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(appComponent, activityRetainedCImpl, self);
        }

        /**
         * Stores the Activity, which ids 1 and 3 read at get() time.
         */
        private ActivityCImpl(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activity = activity;
            initialize(activity);
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponent;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final ActivityCImpl activityCImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                    ActivityCImpl activityCImpl, int id) {
                this.appComponent = appComponent;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Nested checks select the binding: 0 builds a DialogManager over the
                // FragmentActivity, 1 obtains the FragmentActivity through ActivityModule, 2
                // builds and injects a ViewerActionHandler, 3 builds the news page contract; any
                // other id throws an AssertionError.
                int currentId = id;
                if (currentId != 0) {
                    if (currentId != 1) {
                        if (currentId != 2) {
                            if (currentId != 3) {
                                throw new AssertionError(id);
                            }
                            // Id 3 gets both the raw Activity and its FragmentActivity view, along
                            // with the BannerCounters singleton.
                            return new NewsPageContractImpl(activityCImpl.activity,
                                    (FragmentActivity) activityCImpl.fragmentActivityProvider.get(),
                                    (BannerCounters) appComponent.bannerCounters.get());
                        }
                        ActivityCImpl activityComponent = activityCImpl;
                        // Id 2 builds the handler and injects its DialogManager before returning,
                        // so the DoubleCheck wrapper caches a fully set-up handler.
                        return activityComponent.injectDocViewerDelegate(
                                new ViewerActionHandler((FragmentActivity) activityComponent.fragmentActivityProvider.get(),
                                (Settings) appComponent.settings.get()));
                    }
                    // Id 1 expects the activity to be a FragmentActivity; the SingleCheck wrapper
                    // keeps the result for ids 0, 2 and 3.
                    return ActivityModule_ProvideFragmentActivityFactory.provideFragmentActivity(activityCImpl.activity);
                }
                // Id 0 reads the memoized FragmentActivity, so the DialogManager is tied to this
                // component's activity.
                return new DialogManager((FragmentActivity) activityCImpl.fragmentActivityProvider.get());
            }
        }

        // Class names of the view models, used as keys of the lazy view model key map.
        private abstract static class ActivityViewModelKeys {
            /**
             * Holds the same class-name strings as ViewModelKeys; each key here must match the one
             * used by the view-model component, or the activity factory and the view-model map
             * would disagree about a class.
             */
            static String mainX = "com.calvera.app.main.ui.screens.main.HomeTextbooksViewModel";
            static String accessDeniedScreenViewModel = "com.calvera.app.main.ui.screens.access_denied.AccessDeniedScreenViewModel";
            static String bookmarksSyncScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.BookmarksSyncScreenViewModel";
            static String newsScreenViewModel = "com.calvera.app.main.ui.screens.news.NewsScreenViewModel";
            static String searchScreenViewModel = "com.calvera.app.main.ui.screens.search.SearchScreenViewModel";
            static String t2I = "t2.ReviewViewModel";
            static String folderOperationViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel";
            static String promptAccountViewModel = "com.calvera.app.main.ui.dialogs.PromptAccountViewModel";
            static String mainD = "com.calvera.app.main.ui.screens.main.HomeReviewsViewModel";
            static String preferencesScreenViewModel = "com.calvera.app.main.ui.screens.preferences.PreferencesScreenViewModel";
            static String storageScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.offline.storage.StorageScreenViewModel";
            static String folderTreeListViewModel = "com.calvera.app.doc.add_to_favorites.FolderTreeListViewModel";
            static String dialogsP0 = "com.calvera.app.main.ui.dialogs.OfflineViewModel";
            static String addToFavouritesFolderViewModel = "com.calvera.app.doc.add_to_favorites.AddToFavouritesFolderViewModel";
            static String refineScreenViewModel = "com.calvera.app.main.ui.screens.refine.RefineScreenViewModel";
            static String u2C = "com.calvera.app.main.ui.screens.social.SocialViewModel";
            static String downloadScreenViewModel = "com.calvera.app.main.ui.screens.download.DownloadScreenViewModel";
            static String r2I = "com.calvera.app.main.ui.screens.info.InfoViewModel";
            static String mainA = "com.calvera.app.main.ui.screens.main.HomeCodexesViewModel";
            static String onboardingViewModel = "com.calvera.app.main.ui.dialogs.OnboardingViewModel";
            static String o2F = "com.calvera.app.main.ui.screens.codex.CodexViewModel";
            static String controlStateViewModel = "com.calvera.app.main.ui.dialogs.ControlStateViewModel";
            static String queryScreenViewModel = "com.calvera.app.main.ui.screens.query.QueryScreenViewModel";
            static String searchPlusScreenViewModel = "com.calvera.app.main.ui.screens.searchplus.SearchPlusScreenViewModel";
            static String mainT = "com.calvera.app.main.ui.screens.main.HomeNewsViewModel";
            static String controlScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.control.ControlScreenViewModel";
            static String whatsNewCommercialDialogViewModel = "com.calvera.app.main.ui.dialogs.WhatsNewCommercialDialogViewModel";
            static String bookmarksSheetViewModel = "com.calvera.app.doc.bookmarks.bookmarks_sheet.BookmarksSheetViewModel";
            static String folderScreenViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.folders.FolderScreenViewModel";
            static String dialogsN0 = "com.calvera.app.main.ui.dialogs.AuthAlertViewModel";
            static String dialogsE0 = "com.calvera.app.main.ui.dialogs.DialogVisibilityViewModel";
            static String favoriteDocsMenuComponentViewModel = "com.calvera.app.main.ui.screens.fav.root.docs_menu.FavoriteDocsMenuComponentViewModel";
            static String bannerViewModel = "com.calvera.app.banners.presentation.viewmodel.BannerViewModel";
            static String historyH = "com.calvera.app.main.ui.screens.history.HistoryViewModel";
            static String newsPageViewModel = "com.calvera.news.viewmodel.NewsPageViewModel";
            static String keepSynchronizedViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.KeepSynchronizedViewModel";
            static String mainScreenViewModel = "com.calvera.app.main.ui.screens.main.MainScreenViewModel";
            static String addToFavoritesD = "com.calvera.app.doc.add_to_favorites.BookmarksViewModel";
            static String searchCardScreenViewModel = "com.calvera.app.main.ui.screens.search_card.SearchCardScreenViewModel";
            static String promptNotificationsViewModel = "com.calvera.app.main.ui.dialogs.PromptNotificationsViewModel";
            static String scopesViewModel = "com.calvera.news.viewmodel.ScopesViewModel";
            static String docViewModel = "com.calvera.app.doc.viewer.DocViewModel";
            static String authScreenViewModel = "com.calvera.app.main.ui.screens.auth.AuthScreenViewModel";
            static String l2D = "com.calvera.app.main.ui.screens.about.AboutViewModel";
            static String favBookmarksComponentViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components.FavBookmarksComponentViewModel";
            static String favBookmarksViewModel = "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.FavBookmarksViewModel";
            static String promptFavoriteDocumentViewModel = "com.calvera.app.main.ui.dialogs.PromptFavoriteDocumentViewModel";
            static String mainV = "com.calvera.app.main.ui.screens.main.MainViewModel";
            static String bookmarksSyncSheetI = "com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.BookmarksSyncViewModel";
            static String authFormJ = "com.calvera.app.main.ui.screens.auth.components.form.AuthFormViewModel";
        }
    }

    /**
     * View-level component; the View given to the builder is not stored, and DocumentView is its
     * one injection target, receiving the shared loader and Settings.
     */
    private static final class ViewCImpl extends ViewInjectors {
        private final ViewCImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;

        private DocumentView injectDocumentView(DocumentView view) {
            DocumentViewInjections.setLoader(view, (DocumentLoader) appComponent.retrofitLoader.get());
            DocumentViewInjections.setSettings(view, (Settings) appComponent.settings.get());
            return view;
        }

        @Override
        public void inject(DocumentView view) {
            injectDocumentView(view);
        }

        private ViewCImpl(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, View view) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Fragment-level component for one Fragment. It reads activity-scoped objects through
     * activityCImpl, so fragments of one activity share its DialogManager and ViewerActionHandler,
     * and it memoizes one NewsModulesContractImpl per fragment component.
     */
    private static final class FragmentCImpl extends FragmentInjectors {
        private Provider newsModulesContractProvider;
        private final FragmentCImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final Fragment fragment;

        /**
         * Only id 0 is wired here; the provider builds its contract over the fragment stored by
         * the constructor.
         */
        private void initialize(Fragment fragment) {
            newsModulesContractProvider = DoubleCheck.provider(
                    new SwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, self, 0));
        }

        private DocViewSettingsFragment injectDocViewSettingsFragment(DocViewSettingsFragment fragment) {
            DocViewSettingsFragmentFieldInjector.injectSettings(fragment, (Settings) appComponent.settings.get());
            return fragment;
        }

        /**
         * DialogManager and ViewerActionHandler come from the enclosing activity component, so the
         * fragment and DocViewerActivity see the same instances; the clipboard and internet
         * listeners are new per fragment.
         */
        private DocumentViewFragment injectDocumentViewFragment(DocumentViewFragment fragment) {
            DocumentViewFragmentFieldInjector.injectDialogController(fragment,
                    (DialogManager) activityCImpl.activityHelperProvider.get());
            DocumentViewFragmentFieldInjector.injectContentLoader(fragment, (DocumentLoader) appComponent.retrofitLoader.get());
            DocumentViewFragmentFieldInjector.injectClipboardListener(fragment, getWhenClipboardChanged());
            DocumentViewFragmentFieldInjector.injectDocViewerActionHandler(fragment,
                    (ViewerActionHandler) activityCImpl.docViewerDelegateProvider.get());
            DocumentViewFragmentFieldInjector.injectInternetListener(fragment, activityCImpl.getWhenInternetAvailable());
            DocumentViewFragmentFieldInjector.injectRepository(fragment, (Repository) appComponent.repository.get());
            return fragment;
        }

        /**
         * Gets the shared loader and Settings plus a new clipboard listener.
         */
        private EsseFragment injectEsseFragment(EsseFragment fragment) {
            EsseFragmentFieldInjector.injectContentLoader(fragment, (DocumentLoader) appComponent.retrofitLoader.get());
            EsseFragmentFieldInjector.injectSettings(fragment, (Settings) appComponent.settings.get());
            EsseFragmentFieldInjector.injectClipboardListener(fragment, getWhenClipboardChanged());
            return fragment;
        }

        /**
         * Wraps the memoized contract in Optional.of, so one fragment component passes the same
         * contract to each ScopesDialogFragment it injects.
         */
        private ScopesDialogFragment injectScopesDialogFragment(ScopesDialogFragment fragment) {
            ScopesDialogFragmentInjector.injectScopes(fragment,
                    Optional.of((NewsEventListener) newsModulesContractProvider.get()));
            return fragment;
        }

        /**
         * A new clipboard listener over the application context per call.
         */
        private WhenClipboardChanged getWhenClipboardChanged() {
            return new WhenClipboardChanged(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModuleField));
        }

        /**
         * Delegates to the activity component, so fragment view models use the same key set and
         * the same retained component as the activity's.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        /**
         * The bodies of this and the other empty inject methods set nothing; those fragments
         * receive no fields from this component.
         */
        @Override
        public void inject(AlertDialogFragment fragment) {}

        @Override
        public void inject(DownloadFragment fragment) {}

        @Override
        public void inject(BookmarksFragment fragment) {}

        @Override
        public void inject(EsseFragment fragment) {
            injectEsseFragment(fragment);
        }

        @Override
        public void inject(AccessDeniedDocumentFragment fragment) {}

        @Override
        public void inject(DocumentViewFragment fragment) {
            injectDocumentViewFragment(fragment);
        }

        @Override
        public void inject(QueryFragment fragment) {}

        @Override
        public void inject(TableOfContentsFragment fragment) {}

        @Override
        public void inject(ChangesFragment fragment) {}

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            return new ViewWithFragmentCBuilder(appComponent, activityRetainedCImpl, activityCImpl, self);
        }

        @Override
        public void inject(AddToFavoritesFragment fragment) {}

        /**
         * Named injectFragment rather than inject, but it fills the ScopesDialogFragment the same
         * way the other methods fill theirs.
         */
        @Override
        public void injectFragment(ScopesDialogFragment fragment) {
            injectScopesDialogFragment(fragment);
        }

        @Override
        public void inject(BookmarksSyncFragment fragment) {}

        @Override
        public void inject(DocViewSettingsFragment fragment) {
            injectDocViewSettingsFragment(fragment);
        }

        /**
         * Stores the Fragment before initialize, since the id-0 provider reads it when first
         * asked.
         */
        private FragmentCImpl(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, Fragment fragment) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragment = fragment;
            initialize(fragment);
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponent;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final ActivityCImpl activityCImpl;
            private final FragmentCImpl fragmentCImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                    ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, int id) {
                this.appComponent = appComponent;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
                this.fragmentCImpl = fragmentCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // Built over the fragment this component was created for, so each fragment
                // component owns its own contract.
                return new NewsModulesContractImpl(fragmentCImpl.fragment);
            }
        }
    }

    /**
     * Holds references to its parent components; it injects nothing and does not keep the View
     * passed to its constructor.
     */
    private static final class ViewWithFragmentCImpl extends ModuleInjectors {
        private final ViewWithFragmentCImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;

        private ViewWithFragmentCImpl(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * The child builders share one pattern: a setter that throws NullPointerException on null and
     * returns the builder, and build() that throws if the setter was never called. A builder keeps
     * its argument after build(), and each build() creates a new component.
     */
    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private Service service;
        private final AppComponentImpl appComponent;

        @Override
        public ServiceInjectors build() {
            // Fails if service() was never called; the service is then passed on but not kept by
            // ServiceCImpl.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl(appComponent, service);
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = (Service) Preconditions.checkNotNull(service);
            return this;
        }

        private ServiceCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Needs both a SavedStateHandle and a ViewModelLifecycle; build() checks each separately and
     * fails on the first one missing.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ViewModelInjectors build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // A new ViewModelCImpl per build, so memoized bindings such as the OperationLauncher
            // are shared only inside that one component.
            return new ViewModelCImpl(appComponent, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(lifecycle);
            return this;
        }

        private ViewModelCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Requires a View before build(); the ViewCImpl it creates reads the application and activity
     * components it was given.
     */
    private static final class ViewCBuilder implements ViewComponentBuilder {
        private View view;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;

        @Override
        public ViewInjectors build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewCImpl(appComponent, activityRetainedCImpl, activityCImpl, view);
        }

        @Override
        public ViewCBuilder view(View view) {
            this.view = (View) Preconditions.checkNotNull(view);
            return this;
        }

        private ViewCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Same shape as ViewCBuilder, plus the fragment component, so views built through it sit under
     * a specific fragment.
     */
    private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
        private View view;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;

        @Override
        public ModuleInjectors build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(appComponent, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            this.view = (View) Preconditions.checkNotNull(view);
            return this;
        }

        private ViewWithFragmentCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Requires a Fragment; each build() creates a FragmentCImpl with its own memoized news
     * contract.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;

        @Override
        public FragmentInjectors build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(appComponent, activityRetainedCImpl, activityCImpl, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
            return this;
        }

        private FragmentCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Requires an Activity; each build() creates an ActivityCImpl with its own DialogManager,
     * FragmentActivity, handler and news contract.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityInjectors build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(appComponent, activityRetainedCImpl, activity);
        }

        private ActivityCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Requires a SavedStateHandleHolder; each build() creates a retained component with its own
     * lifecycle object.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final AppComponentImpl appComponent;

        @Override
        public ComponentInjectors build() {
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(appComponent, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            savedStateHandleHolder = (SavedStateHandleHolder) Preconditions.checkNotNull(holder);
            return this;
        }

        private ActivityRetainedCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }
}
