/*
 * Holds a DocumentLoader in a private field and exposes no members.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader

class ContentLoaderHolder(private val contentLoader: DocumentLoader)
