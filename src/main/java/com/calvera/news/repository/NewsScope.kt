package com.calvera.news.repository

import javax.inject.Qualifier

/**
 * Marks the coroutine scope that the stateful news use cases share.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NewsScope
