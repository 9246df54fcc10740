package com.calvera.news

import com.calvera.news.repository.ApiHelper

/**
 * The news api helper as its provider (newsbindings.NewsApiHelperImpl) builds it, with the base-URL
 * setting pointing at the stub news server; that provider stays out of the build until the app's
 * UserAgentCalveRa compiles.
 */
class StubNewsApiHelper(private val baseUrl: String) : ApiHelper() {
    override fun getBaseUrl() = baseUrl
    override fun getSessionId() = "session-1"
    override fun getDeviceId() = "CalveraTest/1.0 device-1"
}
