/*
 * Runs the given ApiMigrate's migrate call on the IO dispatcher and suspends the caller until it
 * returns.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiMigrate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseMigrate(
) {
    //todo отрефакторить эту миграцию, как то
    suspend operator fun invoke(apiMigrate: ApiMigrate) = withContext(Dispatchers.IO) {
        apiMigrate.migrate()
    }
}
