package com.calvera.app.doc.viewer

import androidx.lifecycle.lifecycleScope
import com.calvera.app.AppKit
import com.calvera.app.Screen
import com.calvera.app.idle
import com.calvera.app.retrofit.loader.loadDocInfo
import com.calvera.app.waitFor
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

fun kit(): AppKit {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindService(
        android.content.ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
        android.os.Messenger(android.os.Handler(android.os.Looper.getMainLooper())).binder)
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    return AppKit()
}

@RunWith(RobolectricTestRunner::class)
class DocViewerSmokeTest {
    @Test
    fun smoke() = kit().use { kit ->
        val main = kit.launch()
        val s = Screen(main.get())
        s.waitFor("Codes")
        main.get().startDocViewer("LAW", "100", com.calvera.onlinex.model.Position.Unknown, com.calvera.stat.flurry.DocOpenSourceType.UNKNOWN, false, false)
        val intent = waitFor("viewer intent") { shadowOf(kit.app).nextStartedActivity }
        val c = Robolectric.buildActivity(DocViewerActivity::class.java, intent).setup()
        idle(2000)
        val a = c.get()
        println("REQ0 " + kit.online.requests + " " + a.viewModel.docInfoState().value + " session=" + com.calvera.app.retrofit.api.DocumentApi.getSessionKey())
        idle(3000)
        val body = java.net.URL(kit.online.url + "/cgi/online.cgi?req=doc&min=100&base=LAW&n=100").readText()
        println("BODY " + body)
        try {
            val m = com.calvera.app.retrofit.api.CalveRaApi::class.java.methods.first { it.name == "getDocInfo" }
            val t = (m.genericReturnType as java.lang.reflect.ParameterizedType).actualTypeArguments[0]
            val f = Class.forName("com.calvera.app.retrofit.api.ResponseConverterFactory").getDeclaredConstructor().also { it.isAccessible = true }.newInstance() as retrofit2.Converter.Factory
            val v = f.responseBodyConverter(t, emptyArray(), null)!!.convert(okhttp3.ResponseBody.create(null, body))
            println("PARSED " + ((v as com.calvera.app.retrofit.api.CacheValue<*>).value as com.calvera.app.daos.DocInfoDao).title)
        } catch (e: Throwable) { e.printStackTrace(System.out) }
        println("STATE " + a.viewModel.docInfoState().value)
        println("TEXTS2 " + Screen(a).texts())
        println("TITLE " + a.supportActionBar?.title)
        println("REQ " + kit.online.requests)
        println("FRAG " + a.supportFragmentManager.fragments)
        val wv = a.findViewById<android.webkit.WebView>(com.calvera.app.R.id.webview)
        println("WV " + wv + " " + wv?.let { shadowOf(it).lastLoadDataWithBaseURL?.let { d -> d.baseUrl + " :: " + d.data } })
        println("JS " + wv?.let { shadowOf(it).lastEvaluatedJavascript })
    }
}
