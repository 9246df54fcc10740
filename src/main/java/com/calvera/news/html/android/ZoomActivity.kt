/*
 * Shows a single image full screen: onCreate inflates the binding, Coil loads the image from the
 * intent's data URI into zoomImage, and the close button finishes the activity.
 */
package com.calvera.news.html.android

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import coil.imageLoader
import coil.request.ImageRequest

import databinding.ActivityZoomBinding

class ZoomActivity : AppCompatActivity() {

    lateinit var binding: ActivityZoomBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding.zoomImage) {
            context.imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(intent.data)
                    .target(this)
                    .build()
            )
        }
        binding.closeButton.setOnClickListener { finish() }
    }
}
