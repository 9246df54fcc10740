package com.calvera.app.retrofit.api

/** The server answered that the requested object does not exist (ApiUtils.isNotFound). */
fun Throwable.isNotFound(): Boolean = ApiUtils.isNotFound(this)
