/*
 * Shows a document in a WebView as one HTML page with a div per zone, filling zones with content
 * on demand. The first load builds the whole page with only the requested zone filled and the
 * others as empty stubs. Later zones are stored under a random UUID and pulled by page script
 * through ScriptBridge.getZoneByUuid. Page script reports scrolling, loading and zone changes back
 * through ScriptBridge, and zoneTracker records each zone as pending or active. Throttled scroll
 * reports become reading positions and prompt loading of the next zones. setDocInfo, contentLoader
 * and settings must be set before any zone is loaded.
 */
package com.calvera.app.doc.viewer.kitkat

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvera.app.R
import com.calvera.app.daos.AbstractDao
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.DocZoneContentDao
import com.calvera.app.daos.DocZoneDao
import com.calvera.app.doc.viewer.ReadingTarget
import com.calvera.app.doc.viewer.ZoneLoadingSpec
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.getCss
import com.calvera.app.retrofit.loader.file
import com.calvera.app.settings.Settings
import com.calvera.app.util.isActive
import com.calvera.app.util.throttleLatest
import com.calvera.onlinex.model.DocViewMarginSymbol
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.TextUnit
import com.calvera.online.html.Link
import com.calvera.online.utils.PathSegment
import com.calvera.online.utils.runBlockingLaunch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.html.div
import kotlinx.html.id
import kotlinx.html.onLoad
import kotlinx.html.style
import kotlinx.html.unsafe
import app.html.LinkParser
import pagebuilder.CssBuilder
import pagebuilder.buildBodyClasses
import pagebuilder.buildHTML
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * JavaScript is switched on in init because the page reports back through the ScriptBridge
 * interface.
 */
@SuppressLint("SetJavaScriptEnabled")
class DocumentView(
    context: Context,
    attrs: AttributeSet
) : AbstractDocumentView(context, attrs), ObservableWebView.ScrollListener {
    /**
     * Inflated from the layout; its scroll callbacks come back to this view as its listener.
     */
    private val webView: ObservableWebView

    private lateinit var jsRunner: JsRunner

    /**
     * Pixel offset of the web view, applied as translationY and, divided by density, as CSS bottom
     * padding: 168 px at density 2.0 gives 84.
     */
    private var htmlOffset = 0

    /**
     * WebView zoom factor; it starts at the screen density and is updated by onScaleChanged. It
     * turns page coordinates into scroll pixels and sets the initial scale.
     */
    private var scale = (displayDensity * 1.0).toFloat()

    /**
     * Assigned by setDocInfo; every zone lookup reads it, so it must be set before loading.
     */
    private lateinit var docInfo: DocInfoDao

    /**
     * True for the length of an animateOffset run, so onScroll2 does not forward the scrolling the
     * animation itself produces.
     */
    private var animating = false

    /**
     * Last target given to showTarget; it serves readingState before any zone is attached, and
     * showLastPosition.
     */
    private var currentPosition: ReadingTarget? = null

    /**
     * Set by the page's onInitialized callback; isReady needs it together with no pending zones.
     */
    private var initialized = false
    /**
     * Set by onLoaded and cleared on a failed reload; it gates every script call that needs a
     * loaded page.
     */
    private var pageLoaded = false

    /**
     * Holds each zone's state: pending after attachZone, active once shown, dropped on cancel,
     * detach or controller loadZone.
     */
    private val zoneTracker = PageMarkTracker()

    /**
     * Screen density as a Double, used for both padding and the starting scale.
     */
    private val displayDensity get() = 10000.0 * resources.displayMetrics.density / 10000.0

    lateinit var contentLoader: DocumentLoader

    lateinit var settings: Settings

    /**
     * Raw comma-separated id lists from page script, parsed only when read. Being a data class, an
     * equal report does not change the StateFlow value, so it is not reported twice.
     */
    data class WebViewScrollInfo(
        private val _zones: String,
        private val _paragraphs: String
    ) {
        /**
         * Entries that are not numbers are dropped: "3,4,x" gives [3, 4].
         */
        val zones: List<Int> by lazy { parseZoneIds(_zones) }
        val paragraphs: List<Position.Paragraph> by lazy { parseParagraphItems(_paragraphs) }
    }

    /**
     * Content waiting for the page to fetch it. The map is concurrent because bridge calls arrive
     * on the WebView's script thread while entries are put in from loadZoneContent.
     */
    private val zoneContents: MutableMap<String, DocZoneContentDao> = ConcurrentHashMap()

    /**
     * Latest scroll report, or null until the page sends one.
     */
    private val scrollFlow = MutableStateFlow<WebViewScrollInfo?>(null)

    /**
     * Registered as "android" for page script. Its methods run off the UI thread, so controller
     * calls are posted through runOnUiThread and are dropped when no Activity is found.
     */
    private inner class ScriptBridge {
        @JavascriptInterface
        fun onScroll(zones: String, paragraphs: String) {
            scrollFlow.value = WebViewScrollInfo(zones, paragraphs)
        }

        @JavascriptInterface
        fun onLoaded() {
            // Margin symbols are pushed here because the setter skips them until the page has
            // loaded.
            activity?.runOnUiThread {
                controller.onPageLoaded()
                jsRunner.setMarginSymbols(docInfo.source == AbstractDao.Source.DOCUMENT_STORAGE, marginSymbols)
            }
            pageLoaded = true
        }

        @JavascriptInterface
        fun onInitialized() {
            initialized = true
            activity?.runOnUiThread {
                controller.onViewInitialized()
            }
        }

        @JavascriptInterface
        fun onTap() {
            activity?.runOnUiThread {
                controller.onTap()
            }
        }

        @JavascriptInterface
        fun onUserScroll() {
            activity?.runOnUiThread {
                controller.onUserScroll(true)
            }
        }

        @JavascriptInterface
        fun onZoneAttached(zoneId: Int) {
            // Marks the zone active, which isReady and isZoneAttached check.
            zoneTracker.activatePage(zoneId)
        }

        @JavascriptInterface
        fun onZoneCancelled(zoneId: Int) {
            zoneTracker.remove(zoneId)
        }

        @JavascriptInterface
        fun onZoneDetached(elementId: String) {
            // Element ids have the form "zone<i>"; dropping the four-letter prefix turns "zone12"
            // into 12.
            zoneTracker.remove(elementId.substring(4).toInt())
        }

        @JavascriptInterface
        fun getZoneByUuid(uuid: String): String? {
            // Each UUID is served once: the entry is removed on fetch, so a repeated request gets
            // null.
            val content = zoneContents[uuid]
            if (content != null) {
                zoneContents.remove(uuid)
                return content.htmlContent
            }
            return null
        }

        @JavascriptInterface
        fun scrollToXY(left: Float, top: Float) {
            // Page coordinates are scaled to pixels after a 250 ms delay: (10, 200) at scale 2.0
            // scrolls to (20, 400).
            webView.postDelayed(
                { webView.scrollTo((left * scale).toInt(), (top * scale).toInt()) },
                250
            )
        }
    }

    private inner class DocWebViewClient : WebViewClient() {
        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            scale = newScale
        }

        /**
         * Both overloads send object requests to loadObject; returning null lets the WebView load
         * the URL itself.
         */
        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            if (url.contains("online.cgi") && url.contains("req=obj")) {
                return loadObject(url)
            }
            return null
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            var response: WebResourceResponse? = null
            val url = request.url.toString()
            if (url.contains("online.cgi") && url.contains("req=obj")) {
                response = loadObject(url)
            }
            return response
        }

        override fun shouldOverrideUrlLoading(view: WebView, urlStr: String): Boolean {
            // Object links are moved onto the session root, keeping the part from "online.cgi" on.
            // Without a session key the click is consumed and the controller is not told.
            val url = if (urlStr.contains("online.cgi") && urlStr.contains("req=obj")) {
                val rootUrl = DocumentApi.getSessionKey() ?: return true
                val query = urlStr.substring(urlStr.indexOf("online.cgi"))
                rootUrl + query
            } else {
                urlStr
            }
            val link: Link = LinkParser.parseLink(url)
            controller.onDocLink(url)
            if (link.nd == null && !urlStr.startsWith("file://")) {
                jsRunner.loadUrl2(urlStr)
            }
            return true
        }

        /**
         * Blocks the WebView's loading thread until contentLoader fetches the file. A non-null
         * mime type marks success. On failure the stack trace is printed and null is returned. In
         * both cases the page is told the result on the UI thread.
         */
        private fun loadObject(urlStr: String): WebResourceResponse? {
            if (!activity.isActive()) {
                return null
            }
            val siteUrl = DocumentApi.getSessionKey() ?: return null
            val index = urlStr.indexOf("online.cgi")
            val url = URI.create(siteUrl + urlStr.substring(index))
            // Created empty so the coroutine can fill it; its mime type stays null if the fetch
            // fails.
            val response = WebResourceResponse(null, null, null)
            runBlockingLaunch {
                val result = contentLoader.file(url.toString())
                result.exceptionOrNull()?.printStackTrace()
                result.onSuccess { file ->
                    response.setData(file.inputStream)
                    response.mimeType = file.contentType
                }
            }
            val loaded = response.mimeType != null
            activity?.runOnUiThread {
                updateJs(this@DocumentView, urlStr, loaded)
            }
            return if (loaded) response else null
        }

        private fun updateJs(view: DocumentView, url: String, loaded: Boolean) {
            view.jsRunner.setImageLoadingResult2(url, loaded)
        }
    }

    /**
     * Inflates the layout, sets up zoom, script and file access, then wires the client, scroll
     * listener, script bridge and selection menu.
     */
    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.document_view, this, true)

        webView = findViewById<ObservableWebView>(R.id.webview)!!
        val webSettings = webView.settings
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        @Suppress("DEPRECATION")
        webSettings.allowFileAccess = true
        webView.webViewClient = DocWebViewClient()
        webView.webChromeClient = ConsoleLogChromeClient()
        webView.listener = this
        webView.addJavascriptInterface(ScriptBridge(), "android")
        // Only the remark item is handled: it tells the controller and closes the action mode.
        // Other items return false.
        webView.setCustomActionItemClickListener(R.menu.action_remark) { actionMode, menuItem ->
            if (menuItem.itemId == R.id.remarkAdd) {
                controller.onBookmarkContextMenuSelected()
                actionMode.finish()
                return@setCustomActionItemClickListener true
            }
            false
        }
        // Created last, once the web view is fully set up.
        jsRunner = JsRunner(webView)
    }

    /**
     * Walks the ContextWrapper chain to the hosting Activity, or null if none.
     */
    private val activity: Activity?
        get() {
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    /**
     * Always stored, but sent to the page only after load; onLoaded sends the stored list later.
     * The flag tells whether the document comes from DOCUMENT_STORAGE.
     */
    override var marginSymbols: List<DocViewMarginSymbol> = emptyList()
        set(value) {
            field = value
            if (pageLoaded) {
                jsRunner.setMarginSymbols(docInfo.source == AbstractDao.Source.DOCUMENT_STORAGE, value)
            }
        }

    private fun getHtmlBottomPaddingPx(): Int {
        return (htmlOffset / displayDensity).toInt()
    }

    /**
     * Moves the view at once. Before load, the padding is written into the last zone's div when
     * the page is built instead. Always returns true.
     */
    override fun setHtmlOffset(padding: Int): Boolean {
        htmlOffset = padding
        webView.translationY = padding.toFloat()
        if (pageLoaded) {
            jsRunner.setBottomPadding2(getHtmlBottomPaddingPx())
        }
        return true
    }

    private fun putZoneContent(content: DocZoneContentDao): String {
        val uuid = UUID.randomUUID().toString()
        zoneContents[uuid] = content
        return uuid
    }

    /**
     * Marking the zone pending keeps attachZones from requesting it again and makes isReady false
     * until it becomes active or is dropped.
     */
    private fun attachZone(docZone: DocZoneDao, pos: ReadingTarget?, zoneRequest: ZoneLoadingSpec) {
        controller.loadZone(docZone, pos, zoneRequest)
        zoneTracker.markPending(docZone.index)
    }

    /**
     * Only drops the zone's tracking, so a pending zone can be requested again.
     */
    override fun loadZone(docZone: DocZoneDao, pos: ReadingTarget?, fail: Boolean) {
        zoneTracker.remove(docZone.index)
    }

    /**
     * Uses the reported paragraphs. With none, it falls back to the start of the last visible
     * zone, then to the root page. Paragraphs "" and zones "2,3" give the start of zone 3.
     */
    private fun toReadingItems(item: WebViewScrollInfo): List<Position.Paragraph> {
        val paragraphs = item.paragraphs
        return paragraphs.ifEmpty {
            listOf(
                item.zones.lastOrNull()?.let {
                    Position.Paragraph(docInfo.getZone(it).start)
                } ?: Position.Paragraph(PathSegment.ROOT.pageNumber)
            )
        }
    }

    private fun findZone(pos: ReadingTarget): DocZoneDao? {
        return when (pos) {
            is ReadingTarget.Fragment -> docInfo.findZoneContaining(pos.fragment.para)
            is ReadingTarget.Paragraph -> docInfo.findZoneContaining(pos.paragraph.parNum)
        }
    }

    private fun findZoneOrDefault(pos: ReadingTarget, defaultZone: DocZoneDao): DocZoneDao {
        return findZone(pos) ?: defaultZone
    }

    /**
     * Only an active zone counts; a pending one does not.
     */
    private fun isZoneAttached(pos: ReadingTarget): Boolean {
        val zone = findZone(pos)
        return (zone != null) && zoneTracker.isActive(zone.index)
    }

    override val lastReadingState: PositionList? get() {
        return readingState
    }

    fun hasAttachedZones(): Boolean {
        return zoneTracker.size() > 0
    }

    override fun isReady(): Boolean {
        return !zoneTracker.hasPending() && initialized
    }

    private fun reportScrollInfo(item: WebViewScrollInfo) {
        controller.setCurrentContentsItemFlag(PositionList(toReadingItems(item)))
        attachNearbyZones(item)
    }

    override fun refresh() {
        scrollFlow.value?.let { reportScrollInfo(it) }
    }

    /**
     * Requests the visible zones plus the next three: zones "4,5" lead to attachZones(4, 5, 6, 7,
     * 8).
     */
    private fun attachNearbyZones(info: WebViewScrollInfo) {
        if (info.zones.isEmpty()) {
            return
        }

        val to = info.zones.last()

        attachZones(*info.zones.toIntArray(), to + 1, to + 2, to + 3)
    }

    private fun attachZones(vararg zoneIds: Int) {
        // Ids out of range or already tracked are dropped, so pending or active zones are not
        // requested twice.
        val ids = zoneIds.filter { it >= 0 && it < docInfo.zoneCount && !zoneTracker.isTracked(it) }
        ids.forEach { zoneId -> attachZone(docInfo.getZone(zoneId), null, ZoneLoadingSpec(true, false)) }
    }

    /**
     * A tablet is a screen whose smallest width is at least 600 dp. This suspends until the font
     * size setting has a non-null value.
     */
    private suspend fun bodyClasses(): String {
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
        val fontSize = settings.fontSizeFlow().filterNotNull().first()
        return buildBodyClasses(isTablet, fontSize, false)
    }

    /**
     * Takes one of three paths: attach the zone to the loaded page, scroll to an already active
     * zone, or build and load the whole page.
     */
    override suspend fun loadZoneContent(
        docZone: DocZoneDao,
        docZoneContent: DocZoneContentDao,
        pos: ReadingTarget?,
        fail: Boolean
    ) {

        // With no target, no failure reload and no loaded page, the zone is untracked and skipped.
        if (pos == null && !fail && !pageLoaded) {
            Log.w("DocViewer", "Already reloading")
            zoneTracker.remove(docZone.index)
            return
        }

        if (TextUtils.isEmpty(docZoneContent.htmlContent)) {
            return
        }

        // A failure reload forgets every tracked zone and rebuilds the page below.
        if (fail) {
            zoneTracker.clear()
            pageLoaded = false
        }

        if (pageLoaded) {
            if (!zoneTracker.isActive(docZone.index)) {
                Log.d("DocViewer", "AttachZone ${docZone.index}")
                // The content waits under a UUID until page script fetches it with getZoneByUuid.
                val zoneContentId = putZoneContent(docZoneContent)
                jsRunner.requestAttachZone(zoneContentId, docZone, pos) { controller.onLoadingComplete() }
            } else if (pos != null) {
                jsRunner.positionTo2(pos) { controller.onLoadingComplete() }
            }
        } else {
            // Without CSS, the page is built from an empty root style string.
            val css = contentLoader.getCss().getOrNull()
            val rootHtml = if (css == null) {
                ""
            } else {
                CssBuilder(css, context)
                    .applyBase()
                    .applyFonts()
                    .applyColors()
                    .build()
            }
            val zones = buildHTML(
                rootHtml,
                bodyClasses()) {
                // A null position becomes the script literal null: page 3, start 120 gives
                // "BodyOnLoad(null, 3, 120)".
                onLoad = "BodyOnLoad(" + pos?.let { JsRunner.formatPosition(it) } + ", " + docZone.page + ", " +
                    docZone.start + ")"
                // Every zone gets a div "zone<i>". All but the target are empty "stub" divs, and
                // the last one carries the bottom padding.
                for (i in 0 until docInfo.zoneCount) {
                    div(classes = if (i != docZone.index) "stub" else null) {
                        id = "zone$i"
                        if (i == docInfo.zoneCount - 1) {
                            style = "padding-bottom: " + getHtmlBottomPaddingPx() + "px"
                        }
                        if (i == docZone.index) {
                            unsafe { +docZoneContent.htmlContent }
                        }
                    }
                }
            }
            // Entries from the earlier page are dropped, since the new page will not ask for them.
            zoneContents.clear()
            // Initial scale is a percentage: scale 2.0 gives 200.
            webView.setInitialScale((100 * scale).toInt())
            webView.loadDataWithBaseURL(getBaseUrl(docInfo), zones, "text/html", "utf-8", "")
            // The target zone is active at once; pageLoaded stays false until the page calls
            // onLoaded.
            zoneTracker.activatePage(docZone.index)
            controller.onLoadingComplete()
        }
    }

    /**
     * Restyles only when zones are shown; the class string is rebuilt from the current setting.
     */
    suspend fun setFontSize(fontSize: Int) {
        if (hasAttachedZones()) {
            jsRunner.setBodyClass(bodyClasses())
        }
    }

    @SuppressLint("Recycle")
    fun animateOffset(offsetDelta: Int, duration: Long) {
        animating = true
        Handler().postDelayed({ animating = false }, duration)
        ObjectAnimator.ofFloat(
            webView,
            View.TRANSLATION_Y,
            htmlOffset.toFloat(),
            (htmlOffset + offsetDelta).toFloat()
        )
            .apply {
                setDuration(duration)
                interpolator = AnimationUtils.loadInterpolator(
                    context,
                    android.R.interpolator.accelerate_decelerate
                )
            }
            .start()

        // Updated at once rather than at the end, so later padding and offsets use the target
        // value.
        htmlOffset += offsetDelta
    }

    fun updateBottomPadding() {
        if (pageLoaded) {
            jsRunner.setBottomPadding2(getHtmlBottomPaddingPx())
        }
    }

    override fun setFullscreen(full: Boolean) {
        // Only entering fullscreen on a loaded page does anything.
        if (full && pageLoaded) jsRunner.removeCurrent2(true)
    }

    /**
     * Emits at most one report per 150 ms; collectLatest abandons a report still running when a
     * newer one arrives. It suspends until cancelled.
     */
    suspend fun collectScrollEvents() {
        scrollFlow
            .mapNotNull { it }
            .throttleLatest(150L)
            .collectLatest { item ->
                reportScrollInfo(item)
            }
    }

    override fun setDocInfo(newDocInfo: DocInfoDao) {
        this.docInfo = newDocInfo
    }

    /**
     * Uses the zone holding the target, or the first zone if none does.
     */
    override fun showTarget(docViewPosition: ReadingTarget, fail: Boolean) {
        currentPosition = docViewPosition
        attachZone(findZoneOrDefault(docViewPosition, docInfo.firstZone), docViewPosition, ZoneLoadingSpec(false, fail))
    }

    /**
     * A reload rebuilds through showTarget; an active target zone is only scrolled to; otherwise
     * its zone is requested.
     */
    override fun openTarget(docViewPosition: ReadingTarget, reload: Boolean) {
        controller.onNavigationStarted()
        if (reload) {
            showTarget(docViewPosition, true)
            return
        }
        if (isZoneAttached(docViewPosition)) {
            jsRunner.positionTo2(docViewPosition) { controller.onLoadingComplete() }
            return
        }
        attachZone(findZoneOrDefault(docViewPosition, docInfo.firstZone), docViewPosition, ZoneLoadingSpec(true, reload))
    }

    /**
     * Once zones are attached, the latest scroll report is used, or null before any report; until
     * then the recorded target is used.
     */
    override val readingState: PositionList? get() {
        if (hasAttachedZones()) {
            val item = scrollFlow.value
            return if (item != null) {
                PositionList(toReadingItems(item))
            } else {
                null
            }
        }
        val pos = currentPosition
        return when (pos) {
            is ReadingTarget.Paragraph -> PositionList(pos.paragraph)
            is ReadingTarget.Fragment -> PositionList(Position.Paragraph(pos.fragment.para))
            else -> null
        }
    }

    override suspend fun getBookmark(enabled: Boolean): Result<TextUnit> {
        return jsRunner.getCurrentBookmark(enabled)
    }

    override suspend fun getSelectionBookmark(): Result<TextUnit> {
        return jsRunner.getUserSelectionBookmark()
    }

    /**
     * Uses the document's base URL, or a fixed template filled with base and docNumber. A trailing
     * slash is added so relative resource paths resolve under it.
     */
    fun getBaseUrl(docInfo: DocInfoDao?): String {
        val s = docInfo?.baseURL
            ?: String.format(
                "http://app.example/cgi/online.cgi?req=doc&base=%s&n=%s",
                docInfo?.base, docInfo?.docNumber
            )
        if (!s.endsWith("/")) {
            return "$s/"
        }
        return s
    }

    companion object {
        private fun parseZoneIds(items: String): List<Int> {
            return items
                .split(",")
                .mapNotNull(String::toIntOrNull)
        }

        private fun parseParagraphItems(items: String): List<Position.Paragraph> {
            return items
                .split(",")
                .mapNotNull(String::toIntOrNull)
                .map { Position.Paragraph(it) }
        }
    }

    override fun onScrollChanged2(view: WebView, l: Int, t: Int, oldL: Int, oldT: Int) {
        // The vertical scroll bar shows only at the very top; it is set only when that state
        // changes.
        if (view.isVerticalScrollBarEnabled != (t == 0)) {
            view.isVerticalScrollBarEnabled = t == 0
        }
    }

    override fun onScroll2(view: WebView, totalHeight: Int) {
        if (animating) {
            return
        }
        controller.onScroll(totalHeight)
    }

    override fun onSizeChanged2(view: WebView, w: Int, h: Int, ow: Int, oh: Int) {
    }

    /** The zone's place in the document's zone list, as the page's element ids ("zone<i>") count it. */
    private val DocZoneDao.index: Int
        get() = (0 until docInfo.zoneCount).first { docInfo.getZone(it) == this }

    override val hasContent: Boolean
        get() = hasAttachedZones()

    /**
     * Passes fail as true, so the page is rebuilt at the last target.
     */
    override fun showLastPosition() {
        currentPosition?.let { showTarget(it, true) }
    }

    /** Moves the text to the new top margin (chunk) over the app bar's animation (offset ms). */
    override fun seekTo(chunk: Int, offset: Long) {
        // Delta from the current offset: offset 0 and chunk 120 animate by +120.
        animateOffset(chunk - htmlOffset, offset)
    }

    /**
     * True when any paragraph in the reading state has a number equal to page.
     */
    override fun isPageVisible(page: Int): Boolean =
        readingState?.items?.any { (it as? Position.Paragraph)?.parNum == page } == true

    /** Reports the page's scrolling; a change of the text size setting restyles the page. */
    override suspend fun prepareContent() = coroutineScope {
        // drop(1) skips the current value, so only later changes restyle. It runs in its own
        // coroutine because collectScrollEvents never returns.
        launch { settings.fontSizeFlow().filterNotNull().drop(1).collect { setFontSize(it) } }
        collectScrollEvents()
    }
}
