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
import com.calvera.app.doc.viewer.DocViewPosition
import com.calvera.app.doc.viewer.ZoneRequest
import com.calvera.app.retrofit.loader.ContentLoader
import com.calvera.app.retrofit.loader.loadCss
import com.calvera.app.retrofit.loader.loadFile
import com.calvera.app.settings.Settings
import com.calvera.app.util.ActivityUtils
import com.calvera.app.util.throttle
import com.calvera.onlinex.model.MarginSymbol
import com.calvera.onlinex.model.ReadingItem
import com.calvera.online.html.Link
import com.calvera.online.utils.DocUtils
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
import java.util.HashMap
import java.util.UUID

@SuppressLint("SetJavaScriptEnabled")
class DocumentView(
    context: Context,
    attrs: AttributeSet
) : AbstractDocumentView(context, attrs), ObservableWebView.ScrollListener {
    private val webView: ObservableWebView

    private lateinit var jsRunner: JsRunner

    private var htmlOffset = 0

    private var scale = (displayDensity * 1.0).toFloat()

    private lateinit var docInfo: DocInfoDao

    private var animating = false

    private var currentPosition: DocViewPosition? = null

    private var initialized = false
    private var pageLoaded = false

    private val zoneTracker = ZoneTracker()

    private val displayDensity get() = 10000.0 * resources.displayMetrics.density / 10000.0

    lateinit var contentLoader: ContentLoader

    lateinit var settings: Settings

    data class WebViewScrollInfo(
        private val _zones: String,
        private val _paragraphs: String
    ) {
        /**
         * Parsed on first access, not on the bridge thread that creates the object.
         */
        val zones: List<Int> by lazy { parseZoneIds(_zones) }
        val paragraphs: List<ReadingItem.PrId> by lazy { parseParagraphItems(_paragraphs) }
    }

    private val zoneContents: MutableMap<String, DocZoneContentDao> = HashMap()

    private val scrollFlow = MutableStateFlow<WebViewScrollInfo?>(null)

    private inner class ScriptBridge {
        @JavascriptInterface
        fun onScroll(zones: String, paragraphs: String) {
            // Called from the JavaScript bridge thread. The StateFlow keeps only the latest report
            // for collectScrollEvents.
            scrollFlow.value = WebViewScrollInfo(zones, paragraphs)
        }

        @JavascriptInterface
        fun onLoaded() {
            // pageLoaded is set here, on the bridge thread, while the UI work is posted.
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
            zoneTracker.setAttached(zoneId)
        }

        @JavascriptInterface
        fun onZoneCancelled(zoneId: Int) {
            zoneTracker.cancel(zoneId)
        }

        @JavascriptInterface
        fun onZoneDetached(elementId: String) {
            // The element id has the form "zone<N>", built at the div ids below, so dropping the
            // first four characters leaves the index: "zone12" gives 12.
            zoneTracker.setDetached(elementId.substring(4).toInt())
        }

        @JavascriptInterface
        fun getZoneByUuid(uuid: String): String? {
            // Each zone's HTML is handed out only once. The entry is removed on read, so a second
            // call with the same uuid returns null.
            val content = zoneContents[uuid]
            if (content != null) {
                zoneContents.remove(uuid)
                return content.htmlContent
            }
            return null
        }

        @JavascriptInterface
        fun scrollToXY(left: Float, top: Float) {
            // Page coordinates are multiplied by the current zoom. top = 100 at scale 2.625
            // scrolls to 262 px. The 250 ms delay lets layout settle first.
            webView.postDelayed(
                { webView.scrollTo((left * scale).toInt(), (top * scale).toInt()) },
                250
            )
        }
    }

    private inner class DocWebViewClient : WebViewClient() {
        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            // Kept in step with pinch zoom for scrollToXY and setInitialScale.
            scale = newScale
        }

        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            // Only object requests to online.cgi are served from the loader; all others load
            // normally.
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
            val url = if (urlStr.contains("online.cgi") && urlStr.contains("req=obj")) {
                // With no server URL the navigation is swallowed.
                val rootUrl = contentLoader.getServerUrl() ?: return true
                // Keeps the path from "online.cgi" onward and puts it on the server root, dropping
                // the page's own host.
                val query = urlStr.substring(urlStr.indexOf("online.cgi"))
                rootUrl + query
            } else {
                urlStr
            }
            val link: Link = LinkParser.parse(url)
            controller.onLinkClicked(url)
            if (!link.isDocumentLink() && !urlStr.startsWith("file://")) {
                jsRunner.handleLink(urlStr)
            }
            return true
        }

        private fun loadObject(urlStr: String): WebResourceResponse? {
            if (!ActivityUtils.isAlive(activity)) {
                return null
            }
            val siteUrl = contentLoader.getServerUrl() ?: return null
            val index = urlStr.indexOf("online.cgi")
            val url = URI.create(siteUrl + urlStr.substring(index))
            // The response is filled only on success, so a null mimeType afterwards means the file
            // did not load. runBlockingLaunch holds this WebView request thread until the download
            // finishes.
            val response = WebResourceResponse(null, null, null)
            runBlockingLaunch {
                val result = contentLoader.loadFile(url.toString())
                result.exceptionOrNull()?.printStackTrace()
                result.onSuccess { file ->
                    response.setData(file.inputStream)
                    response.mimeType = file.mimeType
                }
            }
            val loaded = response.mimeType != null
            // Reported on the UI thread whether or not the object loaded.
            activity?.runOnUiThread {
                updateJs(this@DocumentView, urlStr, loaded)
            }
            // Returning null leaves the request to the WebView's own loading.
            return if (loaded) response else null
        }

        private fun updateJs(view: DocumentView, url: String, loaded: Boolean) {
            view.jsRunner.onImageLoaded(url, loaded)
        }
    }

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.document_view, this, true)

        webView = findViewById(R.id.webview)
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
        webView.webChromeClient = DocWebChromeClient()
        webView.setListener(this)
        // The page calls these methods through the global name "android".
        webView.addJavascriptInterface(ScriptBridge(), "android")
        webView.setCustomActionItemClick(R.menu.action_remark) { actionMode, menuItem ->
            if (menuItem.itemId == R.id.remarkAdd) {
                controller.addRemark()
                actionMode.finish()
                return@setCustomActionItemClick true
            }
            false
        }
        jsRunner = JsRunner(webView)
    }

    private val activity: Activity?
        get() {
            var context = context
            // Walks the wrapper chain up to an Activity. With none found, the UI-thread callbacks
            // are skipped.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    override var marginSymbols: List<MarginSymbol> = emptyList()
        set(value) {
            field = value
            // Before the page loads, the value is only stored; onLoaded pushes it later.
            if (pageLoaded) {
                jsRunner.setMarginSymbols(docInfo.source == AbstractDao.Source.DOCUMENT_STORAGE, value)
            }
        }

    private fun getHtmlBottomPaddingPx(): Int {
        // Converts view pixels to CSS pixels: 210 px at density 2.625 gives 80.
        return (htmlOffset / displayDensity).toInt()
    }

    override fun setHtmlOffset(padding: Int): Boolean {
        htmlOffset = padding
        webView.translationY = padding.toFloat()
        // The padding is sent to the page only once it has loaded. Before that, the offset is
        // applied when the HTML is built.
        if (pageLoaded) {
            jsRunner.setBottomPadding(getHtmlBottomPaddingPx())
        }
        return true
    }

    private fun putZoneContent(content: DocZoneContentDao): String {
        val uuid = UUID.randomUUID().toString()
        zoneContents[uuid] = content
        return uuid
    }

    private fun attachZone(docZone: DocZoneDao, pos: DocViewPosition?, zoneRequest: ZoneRequest) {
        controller.loadZone(docZone, pos, zoneRequest)
        zoneTracker.setRequested(docZone.index)
    }

    override fun onZoneLoadFailed(docZone: DocZoneDao, pos: DocViewPosition?, fail: Boolean) {
        zoneTracker.cancel(docZone.index)
    }

    private fun toReadingItems(item: WebViewScrollInfo): List<ReadingItem.PrId> {
        val paragraphs = item.paragraphs
        // Fallback order: the paragraphs the page reported, then the first paragraph of the last
        // visible zone, then the document's first paragraph.
        return paragraphs.ifEmpty {
            listOf(
                item.zones.lastOrNull()?.let {
                    ReadingItem.PrId(docInfo.getZone(it).firstParagraphId)
                } ?: ReadingItem.PrId(DocUtils.firstParagraphId())
            )
        }
    }

    private fun findZone(pos: DocViewPosition): DocZoneDao? {
        return when (pos) {
            is DocViewPosition.Anchor -> docInfo.getZoneByParagraph(pos.target.paragraphId)
            is DocViewPosition.Reading -> docInfo.getZoneByParagraph(pos.item.paragraphId)
        }
    }

    private fun findZoneOrDefault(pos: DocViewPosition, defaultZone: DocZoneDao): DocZoneDao {
        return findZone(pos) ?: defaultZone
    }

    private fun isZoneAttached(pos: DocViewPosition): Boolean {
        val zone = findZone(pos)
        return (zone != null) && zoneTracker.isAttached(zone.index)
    }

    override fun getLastReadingState(): PositionList? {
        return getReadingState()
    }

    override fun hasAttachedZones(): Boolean {
        return zoneTracker.attachedCount() > 0
    }

    override fun isReady(): Boolean {
        // Ready only after the page's init callback and with no zone request still outstanding.
        return !zoneTracker.hasPending() && initialized
    }

    private fun reportScrollInfo(item: WebViewScrollInfo) {
        controller.onReadingStateChanged(PositionList(toReadingItems(item)))
        attachNearbyZones(item)
    }

    override fun refreshReadingState() {
        scrollFlow.value?.let { reportScrollInfo(it) }
    }

    private fun attachNearbyZones(info: WebViewScrollInfo) {
        if (info.zones.isEmpty()) {
            return
        }

        val to = info.zones.last()

        // Requests the visible zones plus the three after the last one. Visible [4, 5] asks for 4,
        // 5, 6, 7 and 8, minus any already tracked.
        attachZones(*info.zones.toIntArray(), to + 1, to + 2, to + 3)
    }

    private fun attachZones(vararg zoneIds: Int) {
        // Ids outside 0 until zoneCount, or already requested or attached, are skipped so no zone
        // is loaded twice.
        val ids = zoneIds.filter { it >= 0 && it < docInfo.zoneCount && !zoneTracker.contains(it) }
        ids.forEach { zoneId -> attachZone(docInfo.getZone(zoneId), null, ZoneRequest(true, false)) }
    }

    private suspend fun bodyClasses(): String {
        // A smallest width of 600 dp or more counts as a tablet.
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
        val fontSize = settings.fontSizeFlow().filterNotNull().first()
        return buildBodyClasses(isTablet, fontSize, false)
    }

    override suspend fun renderZone(
        docZone: DocZoneDao,
        docZoneContent: DocZoneContentDao,
        pos: DocViewPosition?,
        fail: Boolean
    ) {

        // No position, no failure and no loaded page means a full page load is under way. This
        // zone is dropped and its request cancelled so the tracker does not stay pending.
        if (pos == null && !fail && !pageLoaded) {
            Log.w("DocViewer", "Already reloading")
            zoneTracker.cancel(docZone.index)
            return
        }

        if (TextUtils.isEmpty(docZoneContent.htmlContent)) {
            return
        }

        // A failed load forces a full rebuild: tracking is reset and the page-building branch
        // below runs.
        if (fail) {
            zoneTracker.clear()
            pageLoaded = false
        }

        if (pageLoaded) {
            if (!zoneTracker.isAttached(docZone.index)) {
                Log.d("DocViewer", "AttachZone ${docZone.index}")
                // The HTML is passed by uuid; the page reads it back through getZoneByUuid.
                val zoneContentId = putZoneContent(docZoneContent)
                jsRunner.attachZone(zoneContentId, docZone, pos) { controller.onContentShown() }
            } else if (pos != null) {
                jsRunner.scrollToPosition(pos) { controller.onContentShown() }
            }
        } else {
            val css = contentLoader.loadCss().getOrNull()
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
                onLoad = "BodyOnLoad(" + JsRunner.toJsPosition(pos) + ", " + docZone.offset + ", " +
                    docZone.firstParagraphId + ")"
                for (i in 0 until docInfo.zoneCount) {
                    // Every zone gets a div with id "zone<i>". All but the target are "stub", only
                    // the last carries the bottom padding, and only the target holds content. For
                    // example, with 3 zones and index 1: zone0 stub, zone1 content, zone2 stub
                    // with padding.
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
            // A fresh page replaces every zone, so uuids still waiting from the old page are
            // discarded.
            zoneContents.clear()
            // setInitialScale takes a percentage. A scale of 2.625 gives 262.
            webView.setInitialScale((100 * scale).toInt())
            webView.loadDataWithBaseURL(getBaseUrl(docInfo), zones, "text/html", "utf-8", "")
            // Marked attached as soon as the page is handed to the WebView, before onLoaded fires.
            zoneTracker.setAttached(docZone.index)
            controller.onContentShown()
        }
    }

    override suspend fun setFontSize(fontSize: Int) {
        if (hasAttachedZones()) {
            jsRunner.setBodyClasses(bodyClasses())
        }
    }

    @SuppressLint("Recycle")
    override fun animateOffset(offsetDelta: Int, duration: Long) {
        animating = true
        // While the offset animates, onScroll2 stops reporting to the controller, for the same
        // duration.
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

        // htmlOffset jumps straight to the final value rather than following the animation.
        htmlOffset += offsetDelta
    }

    override fun updateBottomPadding() {
        if (pageLoaded) {
            jsRunner.setBottomPadding(getHtmlBottomPaddingPx())
        }
    }

    override fun setSelectionEnabled(enabled: Boolean) {
        jsRunner.setSelectionEnabled(enabled)
    }

    override suspend fun collectScrollEvents() {
        scrollFlow
            .mapNotNull { it }
            .throttle(150L)
            .collectLatest { item ->
                reportScrollInfo(item)
            }
    }

    override fun setDocInfo(newDocInfo: DocInfoDao) {
        this.docInfo = newDocInfo
    }

    override fun showTarget(docViewPosition: DocViewPosition, fail: Boolean) {
        currentPosition = docViewPosition
        attachZone(findZoneOrDefault(docViewPosition, docInfo.first), docViewPosition, ZoneRequest(false, fail))
    }

    override fun showPosition(docViewPosition: DocViewPosition, reload: Boolean) {
        controller.onNavigationStarted()
        if (reload) {
            showTarget(docViewPosition, true)
            return
        }
        // An attached zone needs only a scroll, not another load.
        if (isZoneAttached(docViewPosition)) {
            jsRunner.scrollToPosition(docViewPosition) { controller.onContentShown() }
            return
        }
        // reload is always false here, since the reload case returned above.
        attachZone(findZoneOrDefault(docViewPosition, docInfo.first), docViewPosition, ZoneRequest(true, reload))
    }

    override fun getReadingState(): PositionList? {
        // While zones are attached, the latest scroll report is the source. Otherwise the last
        // requested target is used.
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
            is DocViewPosition.Reading -> PositionList(pos.item)
            is DocViewPosition.Anchor -> PositionList(ReadingItem.PrId(pos.target.paragraphId))
            else -> null
        }
    }

    override suspend fun getBookmark(enabled: Boolean): Result<String> {
        return jsRunner.getBookmark(enabled)
    }

    override suspend fun getUserSelectionBookmark(): Result<String> {
        return jsRunner.getUserSelectionBookmark()
    }

    fun getBaseUrl(docInfo: DocInfoDao?): String {
        val s = docInfo?.url
            ?: String.format(
                "http://app.example/cgi/online.cgi?req=doc&base=%s&n=%s",
                docInfo?.base, docInfo?.number
            )
        // Ends with "/" so relative resource paths resolve beneath the document URL.
        if (!s.endsWith("/")) {
            return "$s/"
        }
        return s
    }

    companion object {
        private fun parseZoneIds(items: String): List<Int> {
            // Empty or non-numeric entries are dropped: "3,,x,5" gives [3, 5], and "" gives [].
            return items
                .split(",")
                .mapNotNull(String::toIntOrNull)
        }

        private fun parseParagraphItems(items: String): List<ReadingItem.PrId> {
            return items
                .split(",")
                .mapNotNull(String::toIntOrNull)
                .map { ReadingItem.PrId(it) }
        }
    }

    override fun onScrollChanged2(view: WebView, t: Int, l: Int, oldT: Int, oldL: Int) {
        // The vertical scrollbar shows only at the very top, and is set only when that changes.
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
}
