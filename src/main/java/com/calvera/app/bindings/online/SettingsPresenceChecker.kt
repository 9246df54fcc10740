/*
 * Answers the loader's connectivity check with whether a fixed package is installed.
 */
package com.calvera.app.bindings.online

import android.content.Context
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.util.PackageUtils

class SettingsPresenceChecker : DocumentLoader.ConnectivityChecker {

    /**
     * Must be set before isConnected is called, or lateinit access throws.
     */
    lateinit var appContext: Context

    override fun isConnected(): Boolean {
        return PackageUtils.isPackageInstalled(appContext, "com.calvera.settings")
    }
}
