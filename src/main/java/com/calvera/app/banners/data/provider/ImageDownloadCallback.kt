/*
 * Coil target that stores a loaded drawable on its BannerImgModel, then emits the whole BannersMap
 * through the provider's bannersFlow once every banner reports all its images downloaded. Its
 * start and error callbacks do nothing.
 */
package com.calvera.app.banners.data.provider

import android.graphics.drawable.Drawable
import coil.target.Target
import com.calvera.app.banners.data.models.BannerImgModel
import com.calvera.app.banners.data.models.BannersMap
import com.calvera.app.banners.data.models.allImagesForBannerDownloaded

class ImageDownloadCallback(private val img: BannerImgModel, private val map: BannersMap, private val provider: BannerProvider): Target {
    override fun onStart(placeholder: Drawable?) {}

    override fun onError(error: Drawable?) {}

    override fun onSuccess(result: Drawable) {
        img.downloadedImg = result
        val banners = map.banners
        // An empty map skips the check and is emitted.
        if (banners.isNotEmpty()) {
            for (banner in banners) {
                if (! banner.value.allImagesForBannerDownloaded()) return
            }
        }
        provider.bannersFlow.tryEmit(map)
    }
}
