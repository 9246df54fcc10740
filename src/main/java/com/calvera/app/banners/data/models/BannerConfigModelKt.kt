/*
 * Checks the images across a config's messages. One function tells whether every message image has
 * its drawable loaded, the other whether any message has an image.
 */
@file:JvmName("BannerConfigModelKt")

package com.calvera.app.banners.data.models

/**
 * An empty messages map gives true.
 */
fun BannerConfigModel.allImagesForBannerDownloaded(): Boolean {
  for (messageModel in messages) {
    if (messageModel.value.img != null && messageModel.value.img?.downloadedImg == null) {
      return false
    }
  }
  return true
}

fun BannerConfigModel.hasImages(): Boolean {
  for (messageModel in messages) {
    if (messageModel.value.img != null) {
      return true
    }
  }
  return false
}
