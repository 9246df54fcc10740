package com.calvera.stat.flurry

import android.content.ComponentName
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.concurrent.CopyOnWriteArrayList

private const val APP_ID = "1:123456789:android:0123456789abcdef"
private const val APP_ID_RES = 0x7f7f0001

/** The google_app_id string that the google-services build step would add to the app's resources. */
@Implements(Resources::class)
class GoogleServicesResources : ShadowResources() {
    @RealObject
    private lateinit var real: Resources

    @Implementation
    fun getIdentifier(name: String, defType: String?, defPackage: String?): Int =
        if (name == "google_app_id") APP_ID_RES else reflector(ResourcesReflector::class.java, real).getIdentifier(name, defType, defPackage)

    @Implementation
    fun getString(id: Int): String =
        if (id == APP_ID_RES) APP_ID else reflector(ResourcesReflector::class.java, real).getString(id)

    @ForType(Resources::class)
    interface ResourcesReflector {
        @Direct
        fun getIdentifier(name: String, defType: String?, defPackage: String?): Int

        @Direct
        fun getString(id: Int): String
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GoogleServicesResources::class])
class AnalyticsTest {
    @Test
    fun trackerLogsToFirebaseAnalytics() {
        val context = RuntimeEnvironment.getApplication()
        // What the merged manifest and google-services config give a real build: the Play services
        // version, the measurement receiver and services, their permissions, the Firebase app.
        // No network, so nothing is uploaded.
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = (info.metaData ?: Bundle()).apply { putInt("com.google.android.gms.version", 12451000) }
        shadowOf(context).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK")
        shadowOf(context.packageManager).addReceiverIfNotPresent(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"))
        shadowOf(context.packageManager).addServiceIfNotPresent(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"))
        shadowOf(context.packageManager).addServiceIfNotPresent(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementJobService"))
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
            .setApplicationId(APP_ID).setApiKey("AIzaTest").setProjectId("calvera-test").build())
        val events = CopyOnWriteArrayList<Pair<String, String?>>()
        AppMeasurementSdk.getInstance(context).registerOnMeasurementEventListener { origin, name, params, _ ->
            if (origin == "app") events += name to params.getString("choice")
        }

        NewsEvents.trackNewsProfChoiceApply(setOf("hr", "jurist"))

        repeat(50) { if (events.isEmpty()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        assertEquals(listOf("news_prof_choice_apply" to "hr,jurist"), events.toList())
    }
}
