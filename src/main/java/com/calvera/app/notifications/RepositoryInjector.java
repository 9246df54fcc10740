/*
 * Assigns the given Repository straight to the online field of a CPFirebaseMessagingService.
 */
package com.calvera.app.notifications;

import com.calvera.onlinex.repository.Repository;

public abstract class RepositoryInjector {
    public static void injectRepository(CPFirebaseMessagingService service, Repository repository){
        service.online = repository;
    }
}
