/*
 * Passes the install id, which may be null, on as the user identifier.
 */
package com.calvera.app.settings

fun setInstallIdUserIdentifier(uuid: String?) {
    com.calvera.app.util.setUserIdentifier(uuid)
}
