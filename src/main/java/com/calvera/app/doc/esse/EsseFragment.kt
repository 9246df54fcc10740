/*
 * Renders a document's esse HTML in a WebView on an info screen, or shows an empty-state view when
 * there is no esse. The host context must implement AboutController, and onAttach enforces this.
 * Its LiveData drives rendering: each emission cancels the previous populate job and starts a new
 * one on the view's lifecycle scope. Populating loads CSS through DocumentLoader, waits for a font
 * size from settings, builds the page with pagebuilder and loads it with a fixed base URL. URL
 * loads started from the page are intercepted and reported to the controller. While the view
 * lives, clipboard changes go through stripHtmlClipboard.
 */
package com.calvera.app.doc.esse

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.calvera.app.R
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.getCss
import com.calvera.app.service.stripHtmlClipboard
import com.calvera.app.service.WhenClipboardChanged
import com.calvera.app.settings.Settings
import pagebuilder.CssBuilder
import pagebuilder.buildBodyClasses
import pagebuilder.buildHTML
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.html.BODY
import kotlinx.html.Unsafe
import kotlinx.html.style
import kotlinx.html.unsafe

@SuppressLint("SetJavaScriptEnabled")
class EsseFragment : EsseFragmentBase() {

    /**
     * The host Context supplies the document info to show and receives every URL the page tries to
     * open.
     */
    interface AboutController {
        fun getDocInfoLiveData(): LiveData<DocInfoDao?>

        fun onUrlOpened(url: String)
    }

    @Inject
    lateinit var contentLoader: DocumentLoader

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var whenClipboardChanged: WhenClipboardChanged

    private lateinit var controller: AboutController

    private lateinit var webView: WebView

    /**
     * Holds the running populate coroutine so a newer LiveData value can cancel it. With rapid
     * emissions, only the latest document ends up rendered.
     */
    private var populateJob: Job? = null

    private val webViewLazy by lazy { 
        WebView(requireContext())
    }

    override fun getExtraLayoutId(): Int {
        return R.layout.about_fragment
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_doc_info
    }

    override fun getTitleText(): String = getString(R.string.info_about)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host that does not implement AboutController fails at attach time with
        // ClassCastException, so controller is always set before the view is created.
        if (context is AboutController) {
            controller = context
        } else {
            throw ClassCastException("$context must implement AboutController")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! turns a missing contentView into an immediate NullPointerException instead of a
        // later failure.
        webView = view.findViewById<WebView>(R.id.contentView)!!

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // Every value, including null, goes through launchPopulateDocInfo.
        controller.getDocInfoLiveData().observe(viewLifecycleOwner) {
            launchPopulateDocInfo(it)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenClipboardChanged(viewLifecycleOwner.lifecycle) {
                it.stripHtmlClipboard()
            }
        }
    }

    private fun launchPopulateDocInfo(doc: DocInfoDao?) {
        // lifecycle-bound launch on the view's scope
        populateJob?.cancel()
        populateJob = viewLifecycleOwner.lifecycleScope.launch { populateDocInfo(doc) }
    }

    private suspend fun populateDocInfo(doc: DocInfoDao?) {
        val actualDoc = doc
        // A null document and a document without esse both end in the empty state, with no CSS or
        // settings read.
        if (actualDoc == null || actualDoc.getEsse() == null) {
            showEmptyState()
            return
        }

        // A failed CSS load gives an empty stylesheet rather than aborting. On success, base, font
        // and color rules are applied in that order.
        val css = contentLoader.getCss().getOrNull()?.let { CssBuilder(it, requireContext()).applyBase().applyFonts().applyColors().build() } ?: ""

        // The tablet threshold is a smallest width of 600dp, for example 720 gives true and 411
        // gives false.
        val isTabletMode = resources.configuration.smallestScreenWidthDp >= 600
        // This suspends until the settings flow emits a non-null value. A newer populate
        // cancelling this job also ends the wait.
        val fontSize = settings.fontSizeFlow().filterNotNull().first().toInt()
        val html = buildHTML(css, buildBodyClasses(isTabletMode, fontSize, false)) {
            buildPage(actualDoc, this)
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.webViewClient = EsseWebViewClient()
        webView.visibility = View.VISIBLE
        // Reverses showEmptyState, so moving from a document without esse to one with esse swaps
        // the two views back.
        view?.findViewById<View>(R.id.esse_empty)?.visibility = View.GONE
        // Relative URLs in the esse resolve against this base URL. The empty last argument is the
        // history URL.
        webView.loadDataWithBaseURL(
            "http://android.consultant.ru",
            html,
            "text/html",
            "utf-8",
            ""
        )
    }

    private fun buildPage(actualDoc: DocInfoDao, d: BODY) {
        // Both paddings are converted from pixels to dp by dividing by density. For example, 168px
        // at density 3.0 gives 56, which is then written as CSS px.
        val paddingTop =
            (resources.getDimension(R.dimen.toolbar_offset) / resources.displayMetrics.density).toInt()
        val paddingBottom =
            (resources.getDimension(R.dimen.bottom_barrier_padding) / resources.displayMetrics.density).toInt()
        // Only non-zero paddings are written. When both are zero, the body gets no style, and
        // "height: auto" appears only together with a bottom padding.
        when {
            paddingTop != 0 && paddingBottom != 0 -> style(
                d,
                "padding-top: ${paddingTop}px; padding-bottom: ${paddingBottom}px; height: auto;"
            )

            paddingTop != 0 -> style(d, "padding-top: ${paddingTop}px;")

            paddingBottom != 0 -> style(d, "padding-bottom: ${paddingBottom}px; height: auto;")
        }
        d.unsafe {
            appendEsse(actualDoc, this)
        }
    }

    /**
     * unsafe.raw inserts the esse unescaped, so its markup renders as HTML inside the body.
     */
    private fun appendEsse(actualDoc: DocInfoDao, unsafe: Unsafe) {
        val esse = actualDoc.getEsse()
        unsafe.raw(esse)
    }

    // No esse: the text of the extra layout replaces the page.
    private fun showEmptyState() {
        webView.visibility = View.GONE
        view?.findViewById<View>(R.id.esse_empty)?.visibility = View.VISIBLE
    }

    // Sets the body's style attribute.
    private fun style(body: BODY, css: String) {
        body.style = css
    }

    /**
     * Returning true keeps the page's WebView from loading the URL. The URL goes to the controller
     * and is then loaded into webViewLazy, a separate WebView created on first use.
     */
    inner class EsseWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // прерываем попытку загрузки url в webview
            // и обрабатываем самостоятельно
            controller.onUrlOpened(url)

            val webView = webViewLazy
            webView.loadUrl(url)

            return true
        }
    }

}
