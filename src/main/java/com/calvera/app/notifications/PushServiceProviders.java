package com.calvera.app.notifications;

import com.calvera.online.retrofit.model.PushServiceProviderId;

public abstract class PushServiceProviders {
    /**
     * Always returns FCM. PushServiceProviderId is the type taken by the push subscription
     * endpoints in CalveRaApi.
     */
    public static final PushServiceProviderId getFcmProvider() {
        return PushServiceProviderId.FCM;
    }
}
