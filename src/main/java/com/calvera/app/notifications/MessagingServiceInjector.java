package com.calvera.app.notifications;

/**
 * Implemented by the object that InjectingMessagingService gets from generatedComponent(), which is cast to this
 * interface.
 */
public interface MessagingServiceInjector {
    /**
     * Called once per service instance, during onCreate and before the superclass onCreate runs.
     */
    void inject(CPFirebaseMessagingService firebaseMessagingService);
}
