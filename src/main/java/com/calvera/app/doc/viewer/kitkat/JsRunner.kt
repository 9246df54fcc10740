/*
 * Drives script functions in a page shown in a WebView by building JavaScript call strings and
 * passing them to evaluateJavascript, which must run on the WebView's thread. Most calls send a
 * command and ignore the result or run a callback when it finishes. The two bookmark queries
 * suspend the caller until a ValueCallback parses the returned JSON into a TextUnit. They resume
 * exactly once with a Result, so a parse error comes back as a failure instead of throwing.
 */
package com.calvera.app.doc.viewer.kitkat

import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView
import com.calvera.app.daos.DocZoneDao
import com.calvera.app.doc.viewer.ReadingTarget
import com.calvera.app.util.recordException
import com.calvera.onlinex.model.DocViewMarginSymbol
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.TextUnit
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.json.JSONTokener
import java.util.Locale
import kotlin.coroutines.resume

internal class JsRunner(val webView: WebView) {
    /**
     * This is a second WebView, created from the shown view's context on the first loadUrl2 call
     * and reused after that. It is separate from the WebView the other methods script.
     */
    private val webViewLazy: Lazy<WebView> = lazy { WebView(webView.context) }

    companion object {
        /**
         * Renders a target as a JavaScript object literal, so a Fragment with para 3 and number 2
         * becomes "{para: 3, segm: 2}". Any other subtype becomes the JS literal null.
         */
        fun formatPosition(docViewPosition: ReadingTarget) =
            when (docViewPosition) {
                is ReadingTarget.Fragment -> "{para: ${docViewPosition.fragment.para}, segm: ${docViewPosition.fragment.number}}"
                is ReadingTarget.Paragraph -> "{para: ${docViewPosition.paragraph.parNum}}"
                else -> "null"
            }
    }

    fun loadUrl2(url: String) {
        webViewLazy.value.loadUrl(url)
    }

    /**
     * The first two arguments are always 0, and the last is always true. Only the nearest-text
     * flag comes from the caller.
     */
    suspend fun getCurrentBookmark(selectNearestTextIfRequired: Boolean): Result<TextUnit> {
        return suspendCancellableCoroutine { continuation ->
            webView.evaluateJavascript(
                String.format(
                    Locale.US,
                    "GetCurrentBookmark(%d, %d, %b, true)",
                    0, 0, selectNearestTextIfRequired
                ),
                BookmarkCallback(continuation)
            )
        }
    }

    suspend fun getUserSelectionBookmark(): Result<TextUnit> {
        return suspendCancellableCoroutine { continuation ->
            webView.evaluateJavascript(
                "GetUserSelectionBookmark()",
                SelectionBookmarkCallback(continuation)
            )
        }
    }

    fun removeCurrent2(clearSelection: Boolean) {
        webView.evaluateJavascript("removeCurrent($clearSelection)", null)
    }

    fun setImageLoadingResult2(url: String, success: Boolean) {
        webView.evaluateJavascript("setImageLoadingResult(${JSONObject.quote(url)}, $success)", null)
    }

    /**
     * The callback runs once the script finishes, and the script's return value is discarded.
     */
    fun positionTo2(docViewPosition: ReadingTarget, callback: () -> Unit) {
        val formatted = formatPosition(docViewPosition)
        webView.evaluateJavascript(String.format("positionTo(%s)", formatted)) { callback() }
    }

    fun requestAttachZone(zoneUuid: String,
                          docZoneDao: DocZoneDao,
                          docViewPosition: ReadingTarget?, callback: () -> Unit) {
        // If docViewPosition is null, let yields null and the template writes "null". The script
        // then gets the same null as formatPosition gives for an unhandled subtype.
        webView.evaluateJavascript("RequestAttachZone('$zoneUuid', ${docZoneDao.page}, ${docViewPosition?.let {
            formatPosition(it)
        }}, ${docZoneDao.start}, ${docZoneDao.end})") { callback() }
    }

    fun setBodyClass(bodyClass: String) {
        webView.evaluateJavascript("SetBodyClass('$bodyClass')", null)
    }

    fun setBottomPadding2(i1: Int) {
        webView.evaluateJavascript("setBottomPadding('$i1')", null)
    }

    fun setMarginSymbols(clearPrevious: Boolean, marginSymbols: List<DocViewMarginSymbol>) {
        // If serialization throws, the error is only logged and nothing is evaluated, so the page
        // keeps its previous symbols.
        try {
            webView.evaluateJavascript(
                "SetMarginSymbols($clearPrevious, "
                        + Json.encodeToString(marginSymbols) + ")", null
            )
        } catch (e: Exception) {
            Log.e("DocViewer-App", "SetMarginSymbols failed", e)
        }
    }

    private class BookmarkCallback(
        private val continuation: CancellableContinuation<Result<TextUnit>>
    ) : ValueCallback<String> {

        override fun onReceiveValue(value: String?) {
            handleBookmarkResult(value)
        }

        private fun handleBookmarkResult(value: String?) {
            // evaluateJavascript passes a JS null result as the string "null". Both that and a
            // Kotlin null are recorded and replaced with a fixed default object, so the caller
            // still gets a success.
            val json = if (value == null || value == "null") {
                recordException(IllegalArgumentException("GetCurrentBookmark returns null"))
                "{\"dst\":\"0\",\"labels\":\"\",\"name\":\"\",\"offset\":0,\"par\":\"p0\"}"
            } else {
                value
            }
            try {
                val jsonObject = JSONTokener(json).nextValue() as JSONObject
                val labelsRaw = jsonObject.getString("labels")
                // Labels are a semicolon-separated string, and entries that are not integers are
                // dropped: "3;x;5" gives [3, 5]. An empty string gives an empty list.
                val labels = if (labelsRaw.isNotEmpty()) {
                    labelsRaw.split(";").mapNotNull { it.toIntOrNull() }
                } else {
                    emptyList()
                }
                continuation.resume(
                    Result.success(
                        TextUnit(
                            position = Position.Paragraph(jsonObject.getString("par")),
                            text = jsonObject.getString("name"),
                            label = jsonObject.getInt("dst"),
                            offset = jsonObject.getInt("offset"),
                            vanishedLabels = labels
                        )
                    )
                )
            } catch (e: Exception) {
                Log.e("DocViewer-App", "GetCurrentBookmark returns invalid json: $json", e)
                recordException(e)
                continuation.resume(Result.failure(e))
            }
        }
    }

    private class SelectionBookmarkCallback(
        private val continuation: CancellableContinuation<Result<TextUnit>>
    ) : ValueCallback<String> {

        override fun onReceiveValue(value: String?) {
            handleSelectionBookmarkResult(value)
        }

        private fun handleSelectionBookmarkResult(value: String?) {
            try {
                // There is no null fallback here. A "null" result parses to JSONObject.NULL, the
                // cast fails, and the catch resumes with a failure. A selection result never
                // reports vanished labels.
                val jsonObject = JSONTokener(value).nextValue() as JSONObject
                continuation.resume(
                    Result.success(
                        TextUnit(
                            position = Position.Paragraph(jsonObject.getString("par")),
                            text = jsonObject.getString("name"),
                            label = jsonObject.getInt("dst"),
                            offset = jsonObject.getInt("offset"),
                            vanishedLabels = emptyList()
                        )
                    )
                )
            } catch (e: Exception) {
                Log.e(
                    "DocViewer-App",
                    "GetUserSelectionBookmark returns invalid json: $value",
                    e
                )
                recordException(e)
                continuation.resume(Result.failure(e))
            }
        }
    }
}
