/*
 * Turns a banners JSON string into a BannersMap and publishes it to observers, holding the publish
 * back while banner images still need downloading. The JSON comes from the AppConfig value at
 * construction or, when that is empty, from each distinct updated value of the HomePromoStore
 * state; both paths go through submitJson into a replayed shared flow. A collector on the main
 * dispatcher parses each string and passes the result to publishBanners. That either emits at once
 * or queues Coil requests whose ImageDownloadCallback targets emit the map later.
 */
package com.calvera.app.banners.data.provider

import android.content.Context
import coil.Coil
import coil.request.ImageRequest
import com.calvera.app.R
import com.calvera.app.banners.data.models.BannersMap
import com.calvera.app.banners.data.models.hasImages
import com.calvera.app.core.AppConfig
import com.calvera.app.core.HomePromoStore
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class BannerProvider(
    ctx: Context,
    customization: AppConfig,
    remoteConfig: HomePromoStore,
) {
    private val context = ctx

    /**
     * replay = 1 keeps the last JSON, so a value submitted in init before the collector below
     * starts is still parsed; tryEmit returns false instead of waiting when the buffer is full.
     */
    private val bannersJson = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.SUSPEND)

    /**
     * Internal so ImageDownloadCallback can emit the finished map here; replay = 1 hands each new
     * observer the latest map.
     */
    internal val bannersFlow = MutableSharedFlow<BannersMap>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.SUSPEND)

    init {
        if (customization.bannersJson.isNotEmpty()) {
            submitJson(customization.bannersJson)
        } else {
            remoteConfig.stateFlow
                .filter { it.isUpdated }
                .map { it.bannersJson }
                .distinctUntilChanged()
                .onEach {
                    submitJson(it)
                }
                .launchIn(MainScope())
        }
        bannersJson.onEach {
            withContext(Dispatchers.Main) {
                // A null parse result publishes nothing.
                parseBanners(it)?.let { model ->
                    publishBanners(model)
                }
            }
        }.launchIn(MainScope())
    }

    private fun publishBanners(model: BannersMap) {
        // Stays true only when no banner has images that must be loaded first
        var publishNow = true
        for (banner in model.banners.values) {
            if (banner.hasImages()) {
                for (msgEntry in banner.messages) {
                    val img = msgEntry.value.img
                    // Only images without a downloaded drawable get a request, so images already
                    // held are not fetched again.
                    if (img != null && img.downloadedImg == null) {
                        var dpi = ""
                        // If the dpi string can't be read, the map is emitted without waiting;
                        // with path "p" and dpi "xhdpi" the URL is
                        // "p/android/drawable-xhdpi/image.png".
                        runCatching { dpi = context.getString(R.string.app_dpi) }.onSuccess {
                            val url = "${img.path}/android/drawable-$dpi/image.png"
                            val request = ImageRequest.Builder(context)
                                .data(url)
                                .diskCacheKey(url)
                                .target(ImageDownloadCallback(img, model, this))
                                .listener(onError = { _, _ -> bannersFlow.tryEmit(model) })
                            val imageLoader = Coil.imageLoader(context)
                            imageLoader.enqueue(request.build())
                        }.onFailure { bannersFlow.tryEmit(model) }
                    }
                }
                // A banner with images leaves publishing to the callbacks and error paths above.
                publishNow = false
            }
        }
        if (publishNow) {
            bannersFlow.tryEmit(model)
        }
    }

    private fun parseBanners(s: String): BannersMap? {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(BannersMap::class.java)
        try {
            val data = adapter.fromJson(s)
            return data
        } catch (ex: Exception) {
            // Malformed JSON becomes an empty banners map, which publishBanners emits at once
            // because no banner has images.
            return adapter.fromJson("{ \"banners\":{}}")
        }
    }

    fun observeBanners(): SharedFlow<BannersMap> {
        return bannersFlow.asSharedFlow()
    }

    fun submitJson(value: String): Boolean {
        return bannersJson.tryEmit(value)
    }
}
