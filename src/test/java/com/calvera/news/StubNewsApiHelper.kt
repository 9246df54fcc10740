package com.calvera.news

import com.calvera.news.repository.ApiHelper

/**
 * A fixed-header news api helper pointing at the stub news server, for the tests of what lies past
 * the requests; NewsListPagingTest goes through the app's own newsbindings.NewsApiHelperImpl.
 */
class StubNewsApiHelper(private val baseUrl: String) : ApiHelper() {
    override fun getBaseUrl() = baseUrl
    override fun getSessionId() = "session-1"
    override fun getDeviceId() = "CalveraTest/1.0 device-1"
}
