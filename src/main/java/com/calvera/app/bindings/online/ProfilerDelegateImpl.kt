/*
 * Connects the loader's storage sink callbacks to the profiler, gated by the profiling switch in
 * the app config. Four callbacks pass key, tag and prev to profiler.dispatch, each with its own
 * fixed code. The other three map to setTag, beginMeasure and stop. When profiling is off, every
 * callback returns at once and hasRecord reports false.
 */
package com.calvera.app.bindings.online

import com.calvera.app.core.AppConfig
import com.calvera.app.retrofit.loader.DocumentLoader.StorageSink
import app.profiling.Profiler

class ProfilerDelegateImpl(
    private val customization: AppConfig,
    private val profiler: Profiler
) : StorageSink {

    override fun saveRecord(key: String?, tag: String?, prev: Long) {
        if (!customization.isProfiling) return
        profiler.dispatch(
            key,
            244,
            tag,
            prev
        )
    }

    /**
     * Returns true whenever profiling is on, after tagging the profiler with key; no stored record
     * is looked up.
     */
    override fun hasRecord(key: String?): Boolean {
        if (!customization.isProfiling) return false

        profiler.setTag(key)

        return true
    }

    override fun updateRecord(key: String?, tag: String?, prev: Long) {
        if (!customization.isProfiling) return
        profiler.dispatch(
            key,
            242,
            tag,
            prev
        )
    }

    override fun insertRecord(key: String?, tag: String?, prev: Long) {
        if (!customization.isProfiling) return
        profiler.dispatch(
            key,
            243,
            tag,
            prev
        )
    }

    override fun deleteRecord(key: String?) {
        if (!customization.isProfiling) return
        profiler.beginMeasure(key)
    }

    override fun replaceRecord(key: String?, tag: String?, prev: Long) {
        if (!customization.isProfiling) return
        profiler.dispatch(
            key,
            241,
            tag,
            prev
        )
    }

    override fun removeAll(key: String?) {
        if (!customization.isProfiling) return
        profiler.stop(key)
    }
}
