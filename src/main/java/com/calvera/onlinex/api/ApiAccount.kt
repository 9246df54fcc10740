/*
 * Turns the callback-based main document load into a suspending call that returns an Account built
 * from the loaded AccountDao's login, email and full name.
 */
package com.calvera.onlinex.api

import app.search.Account
import com.calvera.app.daos.AccountDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import kotlinx.coroutines.suspendCancellableCoroutine

class ApiAccount(private val contentLoader: DocumentLoader) {
    // Load errors are delivered as a failed Result instead of being thrown.
    suspend fun get(): Result<Account> = suspendCancellableCoroutine { cont ->
        contentLoader.loadMain(object : ResultSubscriber<AccountDao>() {
            override fun onSuccess(t: AccountDao) {
                // The outer Result.success resumes the coroutine normally, and the inner Result
                // becomes get's return value.
                cont.resumeWith(Result.success(Result.success(Account(t.login, t.email, t.fullName))))
            }

            override fun onError(throwable: Throwable) {
                // Wrapping the failure in an outer success returns it as a value, since resuming
                // with a bare failure would throw from get.
                cont.resumeWith(Result.success(Result.failure(throwable)))
            }
        })
    }
}
