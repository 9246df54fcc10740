/*
 * Runs the document reader screen. It builds the toolbar, the collapsible app bar, the bottom
 * buttons, the search panel, the balloon and a status view, then collects DocViewModel flows in
 * lifecycleScope and updates the screen from them. The document info state decides whether
 * DocumentViewFragment or an access-denied fragment fills the container. Events become dialogs,
 * snackbars or actions passed to ViewerActionHandler. Print and share download exports through
 * DocumentLoader and cache the files. A failed download opens a DialogManager dialog, and its
 * confirmation comes back through onDialogDone to retry. App bar callbacks share the
 * pendingTopMargin counter, so margin changes made during an expand animation are flagged to the
 * fragment.
 */
package com.calvera.app.doc.viewer

import analytics.StorageEvents
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.calvera.app.R
import com.calvera.app.banners.domain.BannerCounters
import com.calvera.app.core.AlertDialogFragment
import com.calvera.app.core.DialogManager
import com.calvera.app.daos.AbstractDao
import com.calvera.app.daos.ContentsItemDao
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.EditionItemDao
import com.calvera.app.daos.FileInfo
import com.calvera.app.doc.access_denied.AccessDeniedDocumentFragment
import com.calvera.app.doc.add_to_favorites.AddToFavoritesFragment
import com.calvera.app.doc.bookmarks.BookmarksFragment
import com.calvera.app.doc.bookmarks.BookmarksSyncFragment
import com.calvera.app.doc.changes.ChangesFragment
import com.calvera.app.doc.esse.EsseFragment
import com.calvera.app.doc.query.DocViewSearchPanel
import com.calvera.app.doc.query.QueryFragment
import com.calvera.app.doc.viewer.data.Event
import com.calvera.app.doc.viewer.kitkat.DocumentPrinter
import com.calvera.app.main.MainActivity
import com.calvera.app.main.ui.components.YellowToastVisuals
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.export
import com.calvera.app.service.WhenInternetAvailable
import com.calvera.app.storage.AttachmentStorage
import com.calvera.app.util.WebViewInfo
import com.calvera.app.util.hideKeyboard
import com.calvera.app.util.runIfStateSaved
import com.calvera.app.util.setCustomKey
import com.calvera.app.widget.AAppBarLayout
import com.calvera.app.widget.AnimatingCollapsibleToolbar
import com.calvera.app.widget.BalloonView
import com.calvera.app.widget.MenuBottomSheet
import com.calvera.app.widget.CollapsibleLinearLayout
import com.calvera.app.widget.MenuItemController
import com.calvera.app.widget.StatusView
import com.calvera.app.widget.StickyHeaderView
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TextUnit
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.repository.toDocumentInfo
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.DocumentEvents
import com.calvera.stat.flurry.TimedEvents
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.ui.dialog.ToolbarDialogFragment
import editions.EditionsFragment
import java.io.IOException
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.search.DocName
import retrofit2.HttpException
import search.SearchState
import app.paragraph.SourceInfoMapper
import app.ui.theme.AppTheme
import app.ui.theme.textDisabled
import app.ui.theme.textPrimary

/**
 * One screen serves as the callback target for the editions list, the settings panel, the about
 * view, the balloon, the document fragment, the bottom sheet menu, alert dialogs and the app bar,
 * so all of them reach the same view and view model state.
 */
class DocViewerActivity : DocViewerActivityBase(),
        EditionsFragment.EditionsController,
        DocViewSettingsFragment.SettingsController,
        EsseFragment.AboutController,
        BalloonView.BalloonListener,
        DocViewerContract,
        MenuBottomSheet.MenuActionListener,
        AlertDialogFragment.OnDialogDoneListener,
        AAppBarLayout.ScrollListener {

    companion object

    /**
     * Flushed each time a document with permanent access is shown.
     */
    @set:Inject
    lateinit var counters: BannerCounters

    /**
     * Dialogs are keyed by string resource ids, and onDialogDone switches on the same ids to act
     * on the user's answer.
     */
    @set:Inject
    lateinit var dialogController: DialogManager

    /**
     * Produces the pdf and rtf exports for print and share, and clears storage after an
     * unsupported document.
     */
    @set:Inject
    lateinit var contentLoader: DocumentLoader

    /**
     * Turns link URLs into actions and performs them together with the current document and
     * selection.
     */
    @set:Inject
    lateinit var online: Repository

    @set:Inject
    lateinit var whenInternetAvailable: WhenInternetAvailable

    /**
     * Every navigation result goes through here together with an origin event (button click or
     * link click).
     */
    @set:Inject
    lateinit var docViewerActionHandler: ViewerActionHandler

    private lateinit var toolbar: AnimatingCollapsibleToolbar
    private lateinit var appBar: AAppBarLayout
    private lateinit var contentFrame: FrameLayout
    /**
     * Used instead of progressBar while the search panel is expanded; see showProgressBars.
     */
    private lateinit var toolbarProgress: LinearProgressIndicator
    private lateinit var rootView: View
    internal lateinit var searchPanelView: DocViewSearchPanel
    private lateinit var balloonView: BalloonView
    private lateinit var stickyView: StickyHeaderView
    private lateinit var progressBar: LinearProgressIndicator
    /**
     * Both button layers are registered with the app bar so they move with its collapse and
     * expand.
     */
    private lateinit var buttonsContainer: CollapsibleLinearLayout
    private lateinit var buttonsBackground: CollapsibleLinearLayout
    private lateinit var toastContainer: ComposeView
    private lateinit var tableButton: TextView
    private lateinit var searchButton: ImageButton
    private lateinit var bookmarkButton: ImageButton
    private lateinit var moreButton: ImageButton
    private lateinit var loadingProgress: ProgressBar

    /**
     * Created in code and attached to rootView rather than inflated. It shows loading until the
     * first state arrives and later shows load errors.
     */
    private lateinit var errorView: StatusView

    /**
     * Rebuilt each time the options menu is updated, so it always wraps the current menu's balloon
     * item.
     */
    private var balloonActionItem: MenuItemController? = null

    /**
     * Null until showDocumentFragment runs, so every call on it goes through a safe call.
     */
    internal var documentViewFragment: DocumentViewFragment? = null

    /**
     * Cached export, reused by later print or share requests for as long as this activity instance
     * lives.
     */
    private var pdfFile: AttachmentStorage? = null
    private var rtfFile: AttachmentStorage? = null

    // Job of the running print or share download
    private var retryJob: Job? = null

    // Counts down top margin updates while the app bar animation is running
    private var pendingTopMargin = 0

    private var optionsMenu: Menu? = null

    /**
     * Passed inverted to addToHistory on the first loaded state, so a recreated screen does not
     * record the opening the same way a fresh one does.
     */
    private var wasRestored = false

    // The loaded document state last handled; the same state delivered again on a restart is
    // not handled twice
    private var handledLoadedState: DocState? = null

    // Holds either a platform or an AppCompat action mode
    private var actionMode: Any? = null

    /**
     * LiveData copy of the document info handed to fragments through getDocInfoLiveData. It is set
     * on a loaded state, cleared on error or missing, and replaced by updateDocInfo.
     */
    private val docInfoData = MutableLiveData<DocInfoDao?>()

    internal val viewModel: DocViewModel by viewModels()

    /**
     * Assigned only when the Compose content first composes, so each user checks isInitialized
     * first.
     */
    internal lateinit var snackbarHostState: SnackbarHostState

    /**
     * Restored from the saved bundle only when all three share keys are present, and written back
     * in onSaveInstanceState.
     */
    private var shareState: FileInfo? = null

    /**
     * Non-null only while the view model state is a DocStateHolder; all other states give null.
     */
    private val docInfo: DocInfoDao?
        get() = (viewModel.docInfoState().value as? DocState.DocStateHolder)?.docInfoDao

    private val docName: DocName?
        get() = (viewModel.docInfoState().value as? DocState.DocStateHolder)?.docName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null bundle means the activity is being recreated.
        wasRestored = savedInstanceState != null

        // Only the status bar gets a translucent scrim; the navigation bar uses zero colors for
        // both light and dark.
        enableEdgeToEdge(
            SystemBarStyle.auto(getColor(R.color.blackAlpha20), getColor(R.color.blackAlpha20Dark)),
            SystemBarStyle.auto(0, 0),
        )
        setContentView(R.layout.activity_doc_viewer)

        appBar = findViewById(R.id.app_bar)!!

        toolbar = findViewById(R.id.doc_viewer_toolbar)!!
        // The toolbar must be registered with the app bar so it animates in step with it.
        appBar.addAnimatable(toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        contentFrame = findViewById(R.id.content_frame)!!

        toolbarProgress = findViewById(R.id.toolbarProgress)!!

        progressBar = findViewById(R.id.progressBar)!!
        buttonsContainer = findViewById(R.id.buttons_container)!!
        buttonsBackground = findViewById(R.id.buttons_background)!!
        toastContainer = findViewById(R.id.toast_container)!!
        tableButton = findViewById(R.id.table_button)!!
        searchButton = findViewById(R.id.search_button)!!
        bookmarkButton = findViewById(R.id.bookmark_button)!!
        moreButton = findViewById(R.id.more_button)!!
        loadingProgress = findViewById(R.id.loading_progress)!!

        rootView = findViewById(R.id.root_view)!!
        balloonView = findViewById(R.id.balloon_view)!!
        stickyView = findViewById(R.id.sticky_view)!!
        searchPanelView = findViewById(R.id.search_panel_view)!!

        // Retry reloads the document info; showMessage may replace this listener later.
        errorView = StatusView(this)
        errorView.setParentContainer(rootView as ViewGroup)
        errorView.setOnRetryListener { reloadDocInfo() }
        errorView.showLoadingDefault()

        // Each side of padding is the larger of system bar and cutout insets. For example, left
        // bar 0 and cutout 80 give a left padding of 80.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.docViewLayout)!!) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            view.setPadding(
                max(bars.left, cutout.left),
                max(bars.top, cutout.top),
                max(bars.right, cutout.right),
                max(bars.bottom, cutout.bottom)
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        appBar.addAnimatable(buttonsContainer)
        appBar.addAnimatable(buttonsBackground)
        appBar.addAnimatable(searchPanelView)

        tableButton.setOnClickListener { onTableButtonClick() }
        searchButton.setOnClickListener { onSearchButtonClick() }
        bookmarkButton.setOnClickListener { onBookmarkClick() }
        moreButton.setOnClickListener { onMoreButtonClick() }

        // INVISIBLE keeps the layout space; updateBottomButtons shows the buttons once document
        // info exists.
        setButtonsVisibility(View.INVISIBLE)

        // Opening the panel calls runSearch(false) and closing it calls runSearch(true). The query
        // fragment is shown while the panel animates.
        searchPanelView.setListener(object : DocViewSearchPanel.Listener {
            override fun onPanelOpened() {
                documentViewFragment?.runSearch(false)
            }

            override fun onPanelClosed() {
                documentViewFragment?.runSearch(true)
            }

            override fun onPanelAnimating() {
                showQueryFragment()
            }
        })

        rootView.setBackgroundResource(android.R.color.white)

        // Base and document number from the intent are recorded as custom keys before anything
        // loads.
        setCustomKey("base", DocViewerIntent.getDocBase(intent).toString())
        setCustomKey("docNumber", DocViewerIntent.getDocNum(intent).toString())

        hideProgress()

        // All three keys must be present. A null string inside them becomes an empty string.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("stateShareFilename") &&
                savedInstanceState.containsKey("stateShareFilepath") &&
                savedInstanceState.containsKey("stateShareContentType")) {
            shareState = FileInfo(
                    savedInstanceState.getString("stateShareFilename") ?: "",
                    savedInstanceState.getString("stateShareFilepath") ?: "",
                    savedInstanceState.getString("stateShareContentType") ?: ""
            )
        }

        // Fetches again each time connectivity returns while the lifecycle allows it.
        lifecycleScope.launch {
            whenInternetAvailable(lifecycle) {
                viewModel.fetchDocInfo()
            }
        }
        lifecycleScope.launch {
            // The state is collected from STARTED, unlike the other flows, which wait for RESUMED.
            // collectLatest drops a handling that a newer state overtakes.
            viewModel.docInfoState().flowWithLifecycle(lifecycle).collectLatest {
                handleDocInfoState(it)
            }
        }
        lifecycleScope.launch {
            viewModel.eventFlow().flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collectLatest {
                handleEvent(it)
            }
        }
        lifecycleScope.launch {
            viewModel.searchState.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collectLatest {
                searchPanelView.setState(it)
            }
        }
        lifecycleScope.launch {
            viewModel.loadingState.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collectLatest { loading ->
                launch {
                    if (loading) showProgress() else hideProgress()
                }
            }
        }
        lifecycleScope.launch {
            // Each new download state value rebuilds the menu, which refreshes the
            // reset-search-scope item in onMenuReady.
            viewModel.docInfo().flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collectLatest {
                invalidateOptionsMenu()
            }
        }

        toastContainer.setContent {
            AppTheme {
                // The host is remembered across recompositions and published to snackbarHostState
                // for the imperative callers.
                val hostState = remember { SnackbarHostState() }
                snackbarHostState = hostState
                SnackbarHost(hostState)
            }
        }
    }

    /**
     * The superclass adds its items first, then doc_view is inflated on top, and the balloon item
     * is bound right away.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.doc_view, menu)
        optionsMenu = menu
        updateBalloonMenuItem(menu)
        return result
    }

    /**
     * The balloon item is rebound on every prepare, because docInfo and balloon content may have
     * changed since the menu was created.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        updateBalloonMenuItem(menu)
        return result
    }

    /**
     * Toolbar items and bottom sheet items (through onMenuItemSelected) both end here. Unknown ids
     * fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                hideKeyboard(this)
                onBackPressed()
                return true
            }
            R.id.menuAboutDoc -> {
                dismissDialogFragment()
                lifecycleScope.launch {
                    docViewerActionHandler.dispatch(
                            Action.OpenDocInfo(Action.OpenDocInfo.Type.ESSE),
                            ViewerActionHandler.ViewerEvent.ButtonClick()
                    )
                }
                DocumentEvents.trackAboutDoc()
                return true
            }
            R.id.menuAddToFavorites -> {
                addToFavorites()
                return true
            }
            R.id.menuBookmarks -> {
                // An open actual edition shows the sync variant of bookmarks; any other edition
                // shows the plain list. Both use the tag "bookmarks".
                if (viewModel.isOpenActualEdition()) {
                    submitSync()
                } else {
                    submitBookmarks()
                }
                return true
            }
            R.id.menuAddToControl -> {
                addToControl()
                return true
            }
            // Starts the download that the reset-search-scope item's state view reports in
            // onMenuReady.
            R.id.menuResetSearchScope -> {
                viewModel.download()
                return true
            }
            R.id.menuVersions -> {
                dismissDialogFragment()
                lifecycleScope.launch {
                    docViewerActionHandler.dispatch(
                            Action.OpenDocInfo(Action.OpenDocInfo.Type.EDITIONS),
                            ViewerActionHandler.ViewerEvent.ButtonClick()
                    )
                }
                return true
            }
            R.id.menuPrint -> {
                print()
                return true
            }
            R.id.menuSettings -> {
                dismissDialogFragment()
                showDocViewSettings()
                DocumentEvents.trackAdditionalTools(DocumentEvents.AdditionalToolsType.SETTINGS)
                return true
            }
            R.id.action_share_pdf -> {
                sharePDF()
                return true
            }
            R.id.action_share_word -> {
                shareWord()
                return true
            }
            R.id.menuAddShortcut -> {
                addShortcut()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Logs a watch event on every resume once document info is known, in addition to the
     * first-delivery log in handleDocInfoState.
     */
    override fun onResume() {
        super.onResume()
        invalidateOptionsMenu()

        if (docInfo != null) {
            logWatchEvent()
        }
    }

    /**
     * Every start triggers a fresh fetch. The app bar listener is attached only between onStart
     * and onStop.
     */
    override fun onStart() {
        super.onStart()
        viewModel.fetchDocInfo()
        appBar.setListener(this)
    }

    override fun onStop() {
        super.onStop()
        // The reading position is stored as history before the screen goes into the background.
        saveLastPosition()
        appBar.setListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        shareState?.let {
            outState.putString("stateShareFilename", it.name)
            outState.putString("stateShareFilepath", it.filepath)
            outState.putString("stateShareContentType", it.contentType)
        }
    }

    /**
     * Back closes an open dialog or back stack first, then an active search, and only then leaves
     * the screen.
     */
    override fun onBackPressed() {
        if (!dismissDialogFragment()) {
            if (documentViewFragment?.closeSearch() == true) {
                return
            }
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lifecycleScope.launch {
            // Waits 150 ms before rebuilding the menu after a configuration change.
            delay(150)
            invalidateOptionsMenu()
        }
    }

    /**
     * Platform and AppCompat selection modes share one Any field. Opening either closes any
     * covering dialog.
     */
    override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mode)
        actionMode = mode
        dismissDialogFragment()
    }

    override fun onActionModeFinished(mode: ActionMode) {
        super.onActionModeFinished(mode)
        actionMode = null
    }

    override fun onSupportActionModeStarted(mode: androidx.appcompat.view.ActionMode) {
        super.onSupportActionModeStarted(mode)
        // The app bar is expanded and toolbar animation stays off for as long as the AppCompat
        // mode is open; the finish callback turns it back on.
        appBar.expand(false)
        toolbar.setAnimationDisabled(true)
        actionMode = mode
        dismissDialogFragment()
    }

    override fun onSupportActionModeFinished(mode: androidx.appcompat.view.ActionMode) {
        super.onSupportActionModeFinished(mode)
        toolbar.setAnimationDisabled(false)
        actionMode = null
    }

    /**
     * Returns true as soon as the first ToolbarDialogFragment is dismissed, leaving any others.
     * Otherwise a non-empty back stack is popped whole, but only when state is not saved, and true
     * is still returned. False means there was nothing to close.
     */
    private fun dismissDialogFragment(): Boolean {
        val fragments = supportFragmentManager.fragments.filterIsInstance<ToolbarDialogFragment>()
        for (fragment in fragments) {
            fragment.dismissDialog()
            return true
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            return true
        }
        return false
    }

    /**
     * Public entry that cancels the last print or share download.
     */
    fun cancelPendingJob() {
        cancelRetry()
    }

    private fun cancelRetry() {
        retryJob?.cancel()
    }

    private fun print() {
        // Tracked only when printing started, either from the cache or after a successful
        // download.
        retryJob = lifecycleScope.launch {
            if (printPDF()) {
                DocumentEvents.trackAdditionalTools(DocumentEvents.AdditionalToolsType.PRINT)
            }
        }
    }

    private suspend fun printPDF(): Boolean {
        // Without loaded document info nothing happens and false is returned.
        val info = docInfo ?: return false

        pdfFile?.let {
            printDocument(docTitle(), it)
            return true
        }

        dialogController.showDialog(R.string.title_loading)
        // The loading dialog stays up for the whole export call and is dismissed on both outcomes.
        val result = contentLoader.export(info.base, info.docNumber, "pdf")
        val error = result.exceptionOrNull()
        if (error == null) {
            val file = result.getOrThrow()
            dialogController.dismissDialog(R.string.title_loading)
            pdfFile = file
            printDocument(docTitle(), file)
            return true
        }

        dialogController.dismissDialog(R.string.title_loading)
        // An HttpException picks the not-found message and any other error the default one.
        // Confirming either calls print again through onDialogDone.
        if (error is HttpException) {
            dialogController.showDialog(R.string.share_failure_not_found_message)
        } else {
            dialogController.showDialog(R.string.share_failure_default_message)
        }
        return false
    }

    /**
     * Titles longer than 127 characters are cut to their first 127, so a 200-character title
     * prints as 127. A null title becomes an empty name.
     */
    private fun printDocument(title: String?, storage: AttachmentStorage) {
        var name = title
        if (name != null && name.length > 127) {
            name = name.substring(0, 127)
        }
        DocumentPrinter(this, storage, name ?: "").print()
    }

    private fun sharePDF() {
        retryJob = lifecycleScope.launch {
            if (share("pdf")) {
                DocumentEvents.trackAdditionalTools(DocumentEvents.AdditionalToolsType.SHARE_PDF)
            }
        }
    }

    private fun shareWord() {
        retryJob = lifecycleScope.launch {
            if (share("rtf")) {
                DocumentEvents.trackAdditionalTools(DocumentEvents.AdditionalToolsType.SHARE_WORD)
            }
        }
    }

    /**
     * Only "pdf" and "rtf" have a cached file and failure dialogs. A cached file opens the chooser
     * at once, without a network call.
     */
    private suspend fun share(type: String): Boolean {
        val info = docInfo ?: return false

        if (type == "pdf") {
            pdfFile?.let {
                showShareChooser(it)
                return true
            }
        }
        if (type == "rtf") {
            rtfFile?.let {
                showShareChooser(it)
                return true
            }
        }

        dialogController.showDialog(R.string.title_loading_console)
        val result = contentLoader.export(info.base, info.docNumber, type)
        val error = result.exceptionOrNull()
        if (error == null) {
            val file = result.getOrThrow()
            dialogController.dismissDialog(R.string.title_loading_console)
            // On success, any failure dialog left from an earlier attempt at the same type is
            // closed before the file is cached.
            if (type == "pdf") {
                dialogController.dismissDialog(R.string.share_failure_title_pdf_other_error)
                dialogController.dismissDialog(R.string.share_failure_title_pdf_no_internet)
                pdfFile = file
            } else if (type == "rtf") {
                dialogController.dismissDialog(R.string.share_failure_title_rtf_other_error)
                dialogController.dismissDialog(R.string.share_failure_title_rtf_no_internet)
                rtfFile = file
            }
            showShareChooser(file)
            return true
        }

        dialogController.dismissDialog(R.string.title_loading_console)
        // An IOException picks the "no internet" dialog for the type, and any other error picks
        // the "other error" one. Confirming either retries the same share through onDialogDone.
        if (error is IOException) {
            if (type == "pdf") {
                dialogController.showDialog(R.string.share_failure_title_pdf_no_internet)
            } else if (type == "rtf") {
                dialogController.showDialog(R.string.share_failure_title_rtf_no_internet)
            }
        } else if (type == "pdf") {
            dialogController.showDialog(R.string.share_failure_title_pdf_other_error)
        } else if (type == "rtf") {
            dialogController.showDialog(R.string.share_failure_title_rtf_other_error)
        }
        return false
    }

    private fun showShareChooser(storage: AttachmentStorage) {
        // The URI authority is the package name plus ".share", so it has to match a FileProvider
        // declared with that authority. The MIME type comes from the file extension and may be
        // null.
        val uri = FileProvider.getUriForFile(this, "$packageName.share", storage.fileAttachment)
        val mime: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(storage.fileAttachment.extension)
        ShareCompat.IntentBuilder(this)
                .setType(mime)
                .addStream(uri)
                .startChooser()
    }

    private fun addToControl() {
        // Only works once the document view is ready. The fragment is read again inside the
        // coroutine because the field can change before it runs. A failed selection lookup is
        // ignored.
        if (documentViewFragment?.isDocViewReady() == true) {
            lifecycleScope.launch {
                val fragment = documentViewFragment ?: return@launch
                fragment.getSelectedTextUnit(true).onSuccess {
                    invokeAddLocalBookmark(it, AddToFavoritesInfo.FastTrack.Control)
                }
            }
        }
    }

    private fun addToFavorites() {
        if (documentViewFragment?.isDocViewReady() == true) {
            lifecycleScope.launch {
                val fragment = documentViewFragment ?: return@launch
                fragment.getSelectedTextUnit(true).onSuccess {
                    invokeAddLocalBookmark(it)
                }
            }
        }
    }

    /**
     * A null destination means the ordinary add-to-favorites flow; Control is the fast track to
     * monitoring.
     */
    private fun invokeAddLocalBookmark(textUnit: TextUnit, destination: AddToFavoritesInfo.FastTrack? = null) {
        viewModel.addToFavorites(textUnit, destination)
    }

    private fun submitBookmarks() {
        if (!supportFragmentManager.isStateSaved) {
            // Closes whatever covers the text before showing the list. Skipped entirely when state
            // is saved, because show() would throw then.
            dismissDialogFragment()
            BookmarksFragment().show(supportFragmentManager, "bookmarks")
        }
    }

    private fun submitSync() {
        if (!supportFragmentManager.isStateSaved) {
            dismissDialogFragment()
            BookmarksSyncFragment().show(supportFragmentManager, "bookmarks")
        }
    }

    private fun showQueryFragment() {
        if (!supportFragmentManager.isStateSaved) {
            dismissDialogFragment()
            QueryFragment().show(supportFragmentManager, "query")
        }
    }

    /**
     * Added over android.R.id.content with a back stack entry, so dismissDialogFragment and back
     * pop it with the slide animation reversed.
     */
    private fun showDocViewSettings() {
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
                    .add(android.R.id.content, DocViewSettingsFragment(), "doc_view_settings")
                    .addToBackStack("doc_view_settings")
                    .commit()
        }
    }

    private fun setButtonsVisibility(visibility: Int) {
        buttonsContainer.visibility = visibility
        buttonsBackground.visibility = visibility
    }

    /**
     * Same as aboutLinkOrigin except that the source is BALLOON. fromStorage is true only for
     * documents opened from device storage.
     */
    private fun balloonLinkOrigin(docInfo: DocInfoDao): ViewerActionHandler.ViewerEvent.LinkClick {
        val base = docInfo.base
        val docNumber = docInfo.docNumber
        val title = docInfo.title
        val source = DocumentEvents.LinkPressedSource.BALLOON
        val fromStorage = docInfo.source == AbstractDao.Source.DOCUMENT_STORAGE
        return ViewerActionHandler.ViewerEvent.LinkClick(source, base, docNumber, title, fromStorage)
    }

    private fun aboutLinkOrigin(docInfo: DocInfoDao): ViewerActionHandler.ViewerEvent.LinkClick {
        val base = docInfo.base
        val docNumber = docInfo.docNumber
        val title = docInfo.title
        val source = DocumentEvents.LinkPressedSource.ABOUT_DOC
        val fromStorage = docInfo.source == AbstractDao.Source.DOCUMENT_STORAGE
        return ViewerActionHandler.ViewerEvent.LinkClick(source, base, docNumber, title, fromStorage)
    }

    /**
     * A fresh controller is bound to the balloon view each time. The item shows only when the
     * document has a balloon and the view has content.
     */
    private fun updateBalloonMenuItem(menu: Menu) {
        val balloonItem = menu.findItem(R.id.menuBalloonAction)
        balloonActionItem = MenuItemController(balloonItem) { onBalloonActionClick(it) }
        balloonView.setBalloonActionItem(balloonActionItem)

        val enabled = docInfo?.balloon != null && !balloonView.isContentEmpty

        balloonItem.isVisible = enabled

        updateBalloonState()
    }

    private fun onBalloonActionClick(v: View) {
        // Makes the balloon visible and expands the app bar together with it.
        balloonView.visibility = View.VISIBLE
        appBar.expandWith(true, balloonView)
    }

    internal fun handleDocInfoState(state: DocState) {
        // A state that arrives after state is saved is dropped, not queued; the next onStart fetch
        // delivers it again.
        if (supportFragmentManager.isStateSaved) return
        when (state) {
            DocState.Error -> {
                // Error uses the full error view, with retry refetching the document info.
                showMessage(::reloadDocInfo, true)
                docInfoData.value = null
            }
            is DocState.Loaded -> {
                docInfoData.value = docInfo
                // History, the watch event and the paragraph jump happen only on the first
                // delivery of the loaded state; later deliveries only show the content again.
                val firstDelivery = state !== handledLoadedState
                if (firstDelivery) {
                    viewModel.addToHistory(null, !wasRestored)
                }
                // Content and title are skipped when the activity is finishing, but the state is
                // still marked as handled.
                if (!isFinishing) {
                    if (firstDelivery) {
                        logWatchEvent()
                    }
                    showDocContent()
                    supportActionBar?.title = docTitle()
                }
                handledLoadedState = state
                val refParNum = state.docInfoDao.refParNum
                // refParNum is parsed with toInt, so "12" opens Position.Paragraph(12) in the same
                // document (Target.Self).
                if (firstDelivery && !refParNum.isNullOrEmpty()) {
                    // open the paragraph the document was requested with
                    docViewerActionHandler.dispatch(
                            Action.ActionData(
                                    state.docInfoDao.base,
                                    state.docInfoDao.docNumber,
                                    Target.Self,
                                    Position.Paragraph(refParNum.toInt()),
                            ),
                            ViewerActionHandler.ViewerEvent.ButtonClick()
                    )
                }
            }
            is DocState.Missing -> {
                // Confirming this dialog finishes the activity; see onDialogDone.
                dialogController.showDialog(R.string.dialog_doc_load_error)
                docInfoData.value = null
            }
            is DocState.NotLoaded, is DocState.Loading -> {
            }
            is DocState.Substitute -> {
            }
        }
    }

    internal fun handleEvent(event: Event) {
        when (event) {
            is Event.ActionRequired -> {
                // The action is dispatched first, then any covering dialog is closed.
                docViewerActionHandler.dispatch(event.action, ViewerActionHandler.ViewerEvent.ButtonClick())
                dismissDialogFragment()
            }
            Event.Closed -> {
                // Session snackbars are silently skipped if the Compose host has not composed yet.
                if (::snackbarHostState.isInitialized) {
                    lifecycleScope.launch {
                        snackbarHostState.showSnackbar(getString(R.string.doc_view_session_closed))
                    }
                }
            }
            Event.Opened -> {
                dialogController.showDialog(R.string.doc_view_session_opened)
            }
            Event.Started -> {
                if (::snackbarHostState.isInitialized) {
                    lifecycleScope.launch {
                        snackbarHostState.showSnackbar(getString(R.string.doc_view_session_started))
                    }
                }
            }
            is Event.Error -> {
                if (::snackbarHostState.isInitialized) {
                    lifecycleScope.launch {
                        snackbarHostState.showSnackbar(getString(R.string.doc_view_session_error))
                    }
                }
            }
            is Event.Finished -> {
                // Confirming this dialog clears storage and restarts the main screen through
                // onDialogDone. Search is set back to a non-whole-document scope.
                StorageEvents.trackStorageError()
                dialogController.showDialog(R.string.dialog_doc_not_support_clean)
                hideProgress()
                viewModel.setSearchWholeDoc(false)
            }
            Event.ControlChangesDetected -> {
                // Showing the fragment is handed to runIfStateSaved instead of being called
                // directly.
                runIfStateSaved { showChangesFragment() }
            }
            // A local bookmark the storage refused (its limit) is not shown as an error.
            Event.Dismissed -> Unit
            Event.PromptAddToFavorites -> {
                runIfStateSaved { showAddToFavoritesFragment() }
            }
            is Event.AddedToFavorites -> {
                // Nothing shows for an empty section list. For sections [BOOKMARKS, FOLDERS,
                // CONTROL], the first two are joined with ", " and the last is attached with " и "
                // after the subject word. A single section gives just the subject and that
                // section.
                if (::snackbarHostState.isInitialized && event.sections.isNotEmpty()) {
                    lifecycleScope.launch {
                        fun toSubject(type: Event.AddedToFavorites.Type): String = when (type) {
                            Event.AddedToFavorites.Type.DOCUMENT -> "Документ"
                            Event.AddedToFavorites.Type.FRAGMENT -> "Фрагмент"
                        }

                        fun toAddedString(section: Event.AddedToFavorites.Section): String = when (section) {
                            Event.AddedToFavorites.Section.BOOKMARKS -> "добавлен в Закладки"
                            Event.AddedToFavorites.Section.FOLDERS -> "добавлен в папку"
                            Event.AddedToFavorites.Section.CONTROL -> "поставлен на контроль"
                            Event.AddedToFavorites.Section.STORAGE -> "загружен на устройство"
                        }

                        val title = toSubject(event.type)
                        // dropLast(1) on a one-element list is empty, so firstSections becomes
                        // null and listOfNotNull leaves only the last section.
                        val firstSections = event.sections.dropLast(1)
                                .takeIf { it.isNotEmpty() }
                                ?.joinToString(", ", transform = ::toAddedString)
                        val lastSection = event.sections.lastOrNull()?.let { toAddedString(it) }
                        val sections = listOfNotNull(firstSections, lastSection).joinToString(" и ")
                        snackbarHostState.showSnackbar(YellowToastVisuals("$title $sections"))
                    }
                }
            }
        }
    }

    private fun showChangesFragment() {
        dismissDialogFragment()
        ChangesFragment().show(supportFragmentManager, "changes")
    }

    private fun showAddToFavoritesFragment() {
        dismissDialogFragment()
        AddToFavoritesFragment().show(supportFragmentManager, "add_to_favorites")
    }

    /**
     * Permanent access (isAlways) shows the text, the balloon and the search panel, and flushes
     * banner counters. Any other access shows the denied screen.
     */
    private fun showDocContent() {
        val dao = docInfo ?: return
        if (dao.accessInfo.isAlways) {
            counters.flushCounters()
            showDocumentFragment()
            setupBalloon()
            invalidateOptionsMenu()
            searchPanelView.visibility = View.VISIBLE
            return
        }
        showAccessDenied()
    }

    private fun showAccessDenied() {
        val fragment = AccessDeniedDocumentFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, fragment)
        // Allows state loss, unlike showDocumentFragment, so it can run from showDocInfo even late
        // in the lifecycle.
        transaction.commitAllowingStateLoss()
        hideError()
        updateBottomButtons()
        invalidateOptionsMenu()
    }

    /**
     * A DocumentViewFragment already in the container, for example after recreation, is adopted. A
     * new one is created only while the field is still null.
     */
    private fun showDocumentFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment == null || fragment is DocumentViewFragment) {
            documentViewFragment = fragment as DocumentViewFragment?
        }
        if (documentViewFragment == null) {
            val newFragment = DocumentViewFragment.create()
            documentViewFragment = newFragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, newFragment)
            transaction.commit()
        }
    }

    /**
     * MAX_VALUE makes every margin update during the animation count as animated. The balloon item
     * animates only when the toolbar is among the views becoming visible.
     */
    override fun onExpandStart(newTopMargin: Int, duration: Long, visibleViews: List<*>) {
        pendingTopMargin = Int.MAX_VALUE
        documentViewFragment?.restoreScroll(newTopMargin, duration)
        if (visibleViews.contains(toolbar)) {
            balloonActionItem?.startAnimation()
        }
    }

    /**
     * Posts to the UI thread, because the contract may be called from other threads.
     */
    override fun hideProgress() {
        runOnUiThread { hideProgressBars() }
    }

    override fun onAppBarScroll(verticalOffset: Float) {
        // Scroll offsets are ignored while an expand animation is pending, so the two do not fight
        // over the app bar.
        if (pendingTopMargin <= 0) {
            setAppBarScrollOffset(verticalOffset.toInt())
        }
    }

    private fun setAppBarScrollOffset(offset: Int) {
        appBar.setScrollOffset(offset)
    }

    override fun showProgress() {
        runOnUiThread { showProgressBars() }
    }

    override fun onHeightChanged(newTopMargin: Int) {
        applyTopMargin(newTopMargin)
    }

    override fun showContentsItem(item: ContentsItemDao?) {
        stickyView.setItem(item)
    }

    /**
     * The button row is toggled with true on collapse. On expand it is toggled with false only if
     * the app bar no longer reports itself collapsed.
     */
    override fun onCollapsed() {
        buttonsContainer.animateToggle(true)
    }

    override fun onExpanded() {
        if (!appBar.isCollapsed) {
            buttonsContainer.animateToggle(false)
        }
    }

    override fun onEditionSelected(item: EditionItemDao) {
        openEditionItem(item)
        dismissDialogFragment()
    }

    /**
     * substituteDocInfo runs on the Default dispatcher, and the LiveData is set back on the main
     * thread after it finishes.
     */
    override fun updateDocInfo(docInfo: DocInfoDao) {
        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                substituteDocInfo(docInfo)
            }
            docInfoData.value = docInfo
        }
    }

    /**
     * The argument is not used. Online, this always switches to the access-denied screen; offline,
     * nothing happens.
     */
    override fun showDocInfo(docInfo: DocInfoDao) {
        if (!viewModel.isOffline()) {
            runOnUiThread { showAccessDenied() }
        }
    }

    fun onBackRequested(): Boolean {
        return dismissDialogFragment()
    }

    override fun getDocInfoLiveData(): LiveData<DocInfoDao?> {
        return docInfoData
    }

    /**
     * Same path as onLinkClick except for the ABOUT_DOC origin. A missing fragment becomes a
     * failed selection result, which is still passed to performAction.
     */
    override fun onUrlOpened(url: String) {
        lifecycleScope.launch {
            val info = docInfo ?: return@launch
            val repository = online
            val action = online.convertToAction(url)
            val documentInfo = info.toDocumentInfo()
            val source = SourceInfoMapper.toSourceInfo(info)
            val textUnit = documentViewFragment?.getSelectedTextUnit(false)
                    ?: Result.failure(IllegalStateException("DocumentViewFragment not initialized"))
            val result = repository.performAction(action, source, documentInfo, textUnit)

            docViewerActionHandler.dispatch(result, aboutLinkOrigin(info))
        }
    }

    override fun onLinkClick(url: String) {
        lifecycleScope.launch {
            val info = docInfo ?: return@launch
            val repository = online
            val action = online.convertToAction(url)
            val documentInfo = info.toDocumentInfo()
            val source = SourceInfoMapper.toSourceInfo(info)
            val textUnit = documentViewFragment?.getSelectedTextUnit(false)
                    ?: Result.failure(IllegalStateException("DocumentViewFragment not initialized"))
            val result = repository.performAction(action, source, documentInfo, textUnit)

            docViewerActionHandler.dispatch(result, balloonLinkOrigin(info))
        }
    }

    override fun showBookmarkMenu(textUnit: TextUnit) {
        invokeAddLocalBookmark(textUnit)
    }

    /**
     * The request code is the string id the dialog was shown with. Only RESULT_OK acts, so a
     * cancel leaves things as they are.
     */
    override fun onDialogDone(requestCode: Int, resultCode: Int, data: Bundle?) {
        when (requestCode) {
            R.string.title_search_browser -> {
                if (resultCode == RESULT_OK) {
                    openInBrowser(getString(R.string.online_version_url))
                }
            }
            R.string.dialog_doc_load_error -> {
                if (resultCode == RESULT_OK) {
                    finish()
                }
            }
            R.string.dialog_doc_not_support_clean -> {
                if (resultCode == RESULT_OK) {
                    // Storage is preloaded and this document's info is removed before the main
                    // screen is restarted with a cleared task.
                    contentLoader.preloadStorage()
                    contentLoader.removeDocInfoAsync(docInfo)
                    openMainActivity()
                }
            }
            R.string.share_failure_default_message,
            R.string.share_failure_not_found_message -> {
                if (resultCode == RESULT_OK) {
                    print()
                }
            }
            R.string.share_failure_title_pdf_other_error,
            R.string.share_failure_title_pdf_no_internet -> {
                if (resultCode == RESULT_OK) {
                    sharePDF()
                }
            }
            R.string.share_failure_title_rtf_other_error,
            R.string.share_failure_title_rtf_no_internet -> {
                if (resultCode == RESULT_OK) {
                    shareWord()
                }
            }
            R.string.doc_view_search_whole_document -> {
                if (resultCode == RESULT_OK) {
                    // A missing text becomes an empty query over the whole document, and the
                    // search runs again with runSearch(false).
                    val search = data?.getString(AlertDialogFragment.ARG_TEXT) ?: ""
                    viewModel.searchState.value = SearchState.Query(search, SearchState.Scope.WholeDocument)
                    documentViewFragment?.runSearch(false)
                }
            }
            R.string.title_keyphrase_search -> {
                // The keyphrase must be present as well as confirmed before a SearchPlus action
                // from user input is sent.
                val keyphrase = data?.getString(AlertDialogFragment.ARG_TEXT)
                if (resultCode == RESULT_OK && keyphrase != null) {
                    viewModel.sendAction(Action.SearchPlus(keyphrase, type = Action.SearchPlus.QueryType.USER_INPUT))
                }
            }
        }
    }

    private fun onSearchButtonClick() {
        // While the panel is expanded, the query fragment waits until the app bar finishes
        // expanding. Otherwise the bar is expanded with false and the fragment opens at once.
        if (searchPanelView.expanded) {
            searchPanelView.setRunOnExpanded { showQueryFragment() }
            appBar.expand(true)
        } else {
            appBar.expand(false)
            showQueryFragment()
        }
    }

    private fun onTableButtonClick() {
        lifecycleScope.launch {
            onTableOfContents()
        }
    }

    private fun onBookmarkClick() {
        addToFavorites()
    }

    private fun onMoreButtonClick() {
        // The tag check keeps a second bottom sheet from stacking on a first one that is still
        // open.
        if (!supportFragmentManager.isStateSaved && supportFragmentManager.findFragmentByTag("menu") == null) {
            MenuBottomSheet.newInstance(R.menu.doc_view_more).show(supportFragmentManager, "menu")
        }
    }

    /**
     * Bottom sheet items reuse the toolbar handling, so both menus act alike.
     */
    override fun onMenuItemSelected(item: MenuItem) {
        onOptionsItemSelected(item)
    }

    private fun setupBalloon() {
        // The listener is set even when the document has no balloon; content is bound only when
        // one exists.
        balloonView.setListener(this)
        docInfo?.balloon?.let { balloon ->
            balloonView.setBalloonDao(balloon)
        }
    }

    private fun updateBalloonState() {
        // Does nothing for documents without a balloon. The item animates while the balloon is
        // animating into view and is reset otherwise.
        val balloon = docInfo?.balloon ?: return
        if (balloonView.isAnimatingVisible) {
            balloonActionItem?.startAnimation()
        } else {
            balloonActionItem?.reset2()
        }
    }

    /**
     * Called after the document changes in place: the buttons and menu are recomputed from the
     * current docInfo.
     */
    override fun refreshDocument() {
        updateBottomButtons()
        invalidateOptionsMenu()
    }

    fun showBalloon() {
        balloonView.visibility = View.VISIBLE
        updateBalloonState()
    }

    fun hideBalloon() {
        balloonView.visibility = View.GONE
    }

    private fun openEditionItem(item: EditionItemDao) {
        lifecycleScope.launch {
            // Choosing the document number already open does nothing. Other editions open in a new
            // target (Target.Blank) with no position.
            val dao = docInfo?.takeIf { item.nd != it.docNumber } ?: return@launch
            val repository = online
            val action = Action.ActionData(
                    item.nb,
                    item.nd,
                    Target.Blank,
                    Position.Unknown,
            )
            val documentInfo = dao.toDocumentInfo()
            val textUnit = documentViewFragment?.getSelectedTextUnit(false)
                    ?: Result.failure(IllegalStateException("DocumentViewFragment not initialized"))
            val result = repository.performAction(action, SourceInfoMapper.toSourceInfo(dao), documentInfo, textUnit)
            docViewerActionHandler.dispatch(result, ViewerActionHandler.ViewerEvent.ButtonClick())
        }
    }

    /**
     * The keyphrase travels in the dialog bundle and returns in onDialogDone under
     * title_keyphrase_search.
     */
    override fun showNothingFound(keyphrase: String) {
        val bundle = Bundle()
        bundle.putString(AlertDialogFragment.ARG_TEXT, keyphrase)
        dialogController.showDialogWithData(R.string.title_keyphrase_search, bundle)
    }

    /**
     * Offers a whole-document search; confirming runs it from onDialogDone.
     */
    override fun suggestKeyphrase(newKeyprase: String) {
        val bundle = Bundle()
        bundle.putString(AlertDialogFragment.ARG_TEXT, newKeyprase)
        dialogController.showDialogWithData(R.string.doc_view_search_whole_document, bundle)
    }

    override fun onExpandEnd() {
        // Ends the animated phase, so scroll offsets apply again and later margins are no longer
        // flagged as animated.
        pendingTopMargin = 0
        documentViewFragment?.resetView()
        updateBalloonState()
    }

    /**
     * The flag passed to the fragment is read before the decrement. Starting from MAX_VALUE, the
     * counter stays positive until onExpandEnd sets it to 0.
     */
    private fun applyTopMargin(topMargin: Int) {
        documentViewFragment?.setTopMargin(topMargin, pendingTopMargin > 0)
        val layoutParams = errorView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = topMargin
        }
        // Layout params are reassigned so the error view picks up the new top margin.
        if (layoutParams != null) {
            errorView.layoutParams = layoutParams
        }

        if (pendingTopMargin > 0) pendingTopMargin--
    }

    private fun saveLastPosition() {
        val fragment = documentViewFragment ?: return
        // Stores the current location as history only when the document view is ready, and never
        // with the first-open flag.
        if (!fragment.isDocViewReady()) return

        fragment.currentLocation()?.let {
            viewModel.addToHistory(it.toString(), false)
        }
    }

    private fun logWatchEvent() {
        val info = docInfo
        // No event is logged until the document source is known. Storage documents count as
        // OFFLINE and all others as ONLINE.
        if (info != null && info.source != null) {
            val docBase = info.base
            val docNum = info.docNumber
            // An intent without an open source reports UNKNOWN.
            val sourceType = DocViewerIntent.getDocOpenedFrom(intent) ?: DocOpenSourceType.UNKNOWN
            TimedEvents.trackWatchDocument(
                    docBase,
                    docNum,
                    info.title,
                    if (info.source == AbstractDao.Source.DOCUMENT_STORAGE) TimedEvents.WatchDocumentSource.OFFLINE else TimedEvents.WatchDocumentSource.ONLINE,
                    info.editionNumber,
                    sourceType.toString(),
                    WebViewInfo.getWebViewVersion(this)
            )
        }
    }

    override fun onCloseRequested() {
        // Closes a covering dialog if there is one; otherwise expands the app bar with true.
        if (!dismissDialogFragment()) {
            appBar.expand(true)
        }
    }

    override fun onMenuReady(menu: Menu) {
        // Each visibility here is derived from docInfo, so with no docInfo every doc-specific item
        // is hidden.
        val hasAbout = docInfo?.hasEsse() == true
        val hasEditions = docInfo?.hasEditions() == true
        val accessible = docInfo?.accessInfo?.isAlways == true
        val canAddShortcut = docInfo?.accessInfo?.isAlways == true &&
                ShortcutManagerCompat.isRequestPinShortcutSupported(this)
        val isActualEdition = viewModel.isOpenActualEdition()
        val itemState = viewModel.docInfo().value
        val stateItemVisible = docInfo?.accessInfo?.isAlways == true && itemState != null

        menu.findItem(R.id.menuAboutDoc).isVisible = hasAbout
        menu.findItem(R.id.menuVersions).isVisible = hasEditions
        menu.findItem(R.id.menuAddShortcut).isVisible = canAddShortcut
        menu.findItem(R.id.menuBookmarks).isEnabled = true
        menu.setGroupVisible(R.id.menuGroupActualEdition, isActualEdition)

        val stateItem = menu.findItem(R.id.menuResetSearchScope)
        stateItem.isVisible = stateItemVisible
        if (itemState != null) {
            // Downloaded and using own storage gives finished (disabled, dimmed). Own storage
            // without the download gives in progress (disabled, spinner). Without own storage the
            // state is idle and enabled.
            val finished = itemState.isDownloaded && itemState.useOwnStorage
            val inProgress = !finished && itemState.useOwnStorage
            stateItem.isEnabled = !(inProgress || finished)

            // All parts of the custom action view are looked up optionally, so a layout without
            // one of them only skips that part.
            val titleView = stateItem.actionView?.findViewById<TextView>(R.id.title)
            val subtitleView = stateItem.actionView?.findViewById<TextView>(R.id.subtitle)
            val iconView = stateItem.actionView?.findViewById<ImageView>(R.id.icon)
            val progressView = stateItem.actionView?.findViewById<ProgressBar>(R.id.progress)

            titleView?.text = when {
                finished -> getString(R.string.menu_state_finished_title)
                inProgress -> getString(R.string.menu_state_progress_title)
                else -> getString(R.string.menu_state_idle_title)
            }
            subtitleView?.text = when {
                finished -> getString(R.string.menu_state_finished_subtitle)
                inProgress -> getString(R.string.menu_state_progress_subtitle)
                else -> getString(R.string.menu_state_idle_subtitle)
            }
            progressView?.visibility = if (inProgress) View.VISIBLE else View.GONE
            iconView?.visibility = if (inProgress) View.GONE else View.VISIBLE

            if (finished) {
                titleView?.setTextColor(textDisabled.toArgb())
                subtitleView?.setTextColor(textDisabled.toArgb())
                iconView?.alpha = 0.5f
            } else {
                titleView?.setTextColor(textPrimary.toArgb())
                subtitleView?.setTextColor(textPrimary.toArgb())
                iconView?.alpha = 1.0f
            }
        }

        // Settings, print and both share items need permanent access.
        menu.findItem(R.id.menuSettings).isVisible = accessible
        menu.findItem(R.id.menuPrint).isVisible = accessible
        menu.findItem(R.id.action_share_pdf).isVisible = accessible
        menu.findItem(R.id.action_share_word).isVisible = accessible
    }

    override fun onSearchFocusChanged(key: Boolean) {
        // Gaining search focus closes whatever covers the text; losing it does nothing.
        if (key) {
            dismissDialogFragment()
        }
    }

    private fun hideProgressBars() {
        toolbarProgress.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    private fun showProgressBars() {
        // The progress bar that fits the current panel state is shown; hideProgressBars always
        // hides both.
        if (searchPanelView.expanded) {
            toolbarProgress.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun updateBottomButtons() {
        if (docInfo != null) {
            // Table of contents needs a non-empty contents list. Bookmark needs a storage document
            // or permanent access, and search needs permanent access.
            val showReslist = docInfo?.contents?.isNotEmpty() == true
            val showAddToBookmarks = docInfo?.source == AbstractDao.Source.DOCUMENT_STORAGE
                    || docInfo?.accessInfo?.isAlways == true
            val querySearch = docInfo?.accessInfo?.isAlways == true

            tableButton.visibility = if (showReslist) View.VISIBLE else View.GONE
            bookmarkButton.visibility = if (showAddToBookmarks) View.VISIBLE else View.GONE
            searchButton.visibility = if (querySearch) View.VISIBLE else View.GONE
            setButtonsVisibility(View.VISIBLE)
        } else {
            setButtonsVisibility(View.INVISIBLE)
        }
    }

    /**
     * Only the retry snackbar is dismissed, recognized by its action label; other snackbars stay
     * up.
     */
    fun hideError() {
        errorView.hide()
        if (!::snackbarHostState.isInitialized) return
        val snackbarData = snackbarHostState.currentSnackbarData
        if (snackbarData != null && snackbarData.visuals.actionLabel == getString(R.string.snackbar_retry)) {
            snackbarData.dismiss()
        }
    }

    override fun showMessage(onClickListener: () -> Unit, hideBottomBar: Boolean) {
        // A true flag means the full error view, whose retry is replaced with the given callback.
        // The offline state picks the description.
        if (hideBottomBar) {
            val offline = viewModel.isOffline()
            errorView.setOnRetryListener { onClickListener() }
            errorView.showError(
                    R.string.error_title_load_failed,
                    if (offline) R.string.error_description_load_failed_no_internet else R.string.error_description_load_failed
            )
            return
        }
        lifecycleScope.launch {
            suspend fun showSnackbar() {
                val snackbarResult = snackbarHostState.showSnackbar(
                        getString(R.string.snackbar_connection_error),
                        getString(R.string.snackbar_retry)
                )
                if (snackbarResult == SnackbarResult.ActionPerformed) {
                    onClickListener()
                }
            }

            // A retry snackbar already showing is left as it is, so retries do not queue up. Any
            // other snackbar is dismissed and replaced.
            val snackbarData = snackbarHostState.currentSnackbarData
            if (snackbarData != null) {
                if (snackbarData.visuals.actionLabel != getString(R.string.snackbar_retry)) {
                    snackbarData.dismiss()
                    showSnackbar()
                }
            } else {
                showSnackbar()
            }
        }
    }

    fun reloadDocInfo() {
        viewModel.fetchDocInfo()
    }

    internal fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // Clears the task, so the main screen starts as the only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun addShortcut() {
        val dao = docInfo
        val name = docName
        // Needs pin support, document info and a document name; otherwise it returns quietly.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(this) || dao == null || name == null) return

        // The id is base and number joined by an underscore, so pinning the same document again
        // reuses the id. Both labels are cut to 50 characters.
        val shortcutId = "${dao.base}_${dao.docNumber}"
        val shortcutBuilder = ShortcutInfoCompat.Builder(this, shortcutId)
                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_shortcut_doc))
                .setShortLabel(name.name.text.take(50))
                .setLongLabel(name.name.text.take(50))

        val shortcutIntent = Intent(Intent.ACTION_VIEW)
        // The shortcut opens the main screen, whose deep link reads the extras below to open the
        // document.
        shortcutIntent.component = ComponentName(this, MainActivity::class.java)
        shortcutIntent.putExtra("page_shortcut", "DOC")
        shortcutIntent.putExtra("base", dao.base)
        shortcutIntent.putExtra("doc_num", dao.docNumber)
        shortcutIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // No callback is passed, so nothing is told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(this, shortcutBuilder.setIntent(shortcutIntent).build(), null)
    }

    private fun docTitle(): String? {
        return docInfo?.title
    }

    // DocViewerContract: the rest of what DocumentViewFragment asks of the screen

    /** A search or a zone load ended. */
    override fun restoreState() {
        hideProgress()
    }

    /** The fragment moved to another place in the text: what covers the text is closed. */
    override fun clearSearch() {
        dismissDialogFragment()
    }

    // DocViewSettingsFragment.SettingsController: the text size panel is over the text.

    /** The bottom buttons give way to the panel while it shows. */
    override fun onFragmentResume() {
        setButtonsVisibility(View.INVISIBLE)
    }

    /**
     * The bottom buttons return according to the current docInfo once the settings panel pauses.
     */
    override fun onFragmentPause() {
        updateBottomButtons()
    }

    /** The balloon takes no touch while a text selection is open. */
    override fun isTouchBlocked(): Boolean {
        return actionMode != null
    }
}
