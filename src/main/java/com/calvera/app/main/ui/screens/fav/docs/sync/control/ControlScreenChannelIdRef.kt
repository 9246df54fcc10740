/*
 * A no-argument callable bound to one view model that calls its tryGetDocsNotificationChannelId on
 * each invoke. It returns the result typed only as Any?, so callers must cast it.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ControlScreenChannelIdRef(
    receiver: ControlScreenViewModel,
) : FunctionReferenceImpl(0, receiver, ControlScreenViewModel::class.java, "tryGetDocsNotificationChannelId", "tryGetDocsNotificationChannelId-d1pmJ48()Ljava/lang/Object;", 0),
    () -> Any? {
    override fun invoke(): Any? {
        return (receiver as ControlScreenViewModel).tryGetDocsNotificationChannelId()
    }
}
