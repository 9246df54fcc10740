/*
 * Installs Coil's app-wide image loader once OverrideCustomizationInitializer has run. setUp
 * injects userAgentCalveRa and then gives Coil a factory. Coil calls the factory lazily, and it
 * builds a loader with a disk cache under the app cache directory and an OkHttp client whose
 * interceptor sets the user agent on each request.
 */
package com.calvera.app.initializer

import android.content.Context
import androidx.startup.Initializer
import coil.Coil
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import com.calvera.app.util.UserAgentCalveRa
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class ImageLoaderInitializer : Initializer<Unit> {

    @Inject
    lateinit var userAgentCalveRa: UserAgentCalveRa

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        OverrideCustomizationInitializer::class.java,
    )

    override fun create(context: Context) {
        setUp(context)
    }

    internal fun setUp(context: Context) {
        // Injection has to happen before any request goes out, because the interceptor reads
        // userAgentCalveRa on every call.
        InitializerComponent.from(context).registerImageLoader(this)
        Coil.setImageLoader(context.imageLoaderFactory())
    }

    private fun Context.imageLoaderFactory() = ImageLoaderFactory { this.buildImageLoader() }

    private fun Context.buildImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .diskCache { buildDiskCache(this) }
            .okHttpClient { buildHttpClient() }
            .build()
    }

    /**
     * maxSizePercent 0.02 caps the cache at 2 percent of the free disk space, as Coil computes it,
     * within Coil's own size bounds.
     */
    private fun buildDiskCache(context: Context) = DiskCache.Builder().directory(
        context.cacheDir.resolve("image_cache")
    ).maxSizePercent(0.02).build()

    private fun buildHttpClient() = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .addInterceptor(UserAgentInterceptor())
        .build()

    /**
     * An inner class so it can read the injected userAgentCalveRa. It rebuilds the header
     * on every request and replaces any existing User-Agent.
     */
    inner class UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val oldRequest = chain.request()

            // Method and body are passed through unchanged, so the new request differs from the
            // old one only in the header.
            val newRequest = oldRequest.newBuilder()
                .header("User-Agent", userAgentCalveRa())
                .method(oldRequest.method, oldRequest.body)
                .build()

            return chain.proceed(newRequest)
        }
    }
}
