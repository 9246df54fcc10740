/*
 * Moves the stored acknowledged change date of favorites one day forward.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiSyncFavorites
import kotlinx.coroutines.flow.first

class UseCaseAckControlChanges {

    suspend operator fun invoke(
        favorites: ApiSyncFavorites,
    ) {
        // Only the first emitted value is read; a null date stays null and is still written back.
        favorites.ackChangeDateFlow.first()?.plusDays(1).also {
            favorites.setAckChangeDate(it)
        }
    }
}
