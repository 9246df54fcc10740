/*
 * Times network requests whose query has req=doc and format=package. It reports each elapsed time
 * to an optional StorageSink, keyed by the query values of base and n joined together. Any other
 * request passes through untouched.
 */
package com.calvera.app.retrofit.api

import com.calvera.app.retrofit.loader.DocumentLoader
import okhttp3.Interceptor
import okhttp3.Response

class TimingInterceptor(private val listener: DocumentLoader.StorageSink?): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var infoStage = false

        val startTime: Long
        val request = chain.request()

        val req = request.url.queryParameter("req")
        val format = request.url.queryParameter("format")
        val base = request.url.queryParameter("base")
        val n = request.url.queryParameter("n")

        // Only requests with req=doc and format=package are timed.
        infoStage = "doc" == req && "package" == format

        if (infoStage) {
            // Records under this key are removed before the new timing is inserted; for example,
            // base "b" and n "7" give the key "b7".
            listener?.removeAll(base + n)
        }
        startTime = System.currentTimeMillis()
        val response = chain.proceed(chain.request())
        if (infoStage) {
            listener?.let {
                // The elapsed time runs until chain.proceed returns, which excludes any later
                // reading of the response body by the caller.
                it.insertRecord(
                    base + n,
                    "",
                    System.currentTimeMillis() - startTime
                )
            }
        }
        return response
    }
}
