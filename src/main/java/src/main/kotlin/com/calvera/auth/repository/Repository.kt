/*
 * Tracks a sign-in process in two stores: a preferences DataStore holding the access token, the
 * binding code and JSON-encoded user info, and an auth-entry table reached through authDao.
 * Network calls go through apiHelper, and each success writes its result locally before returning.
 * startAuth inserts an entry for a code, getAuth updates it, and createMobileBinding saves the
 * token and code. clearMobileBinding and deleteAuth clear the two stores separately.
 */
package com.calvera.auth.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.calvera.auth.model.ApiException
import com.calvera.auth.retrofit.model.AuthProcessResponse
import com.calvera.auth.retrofit.model.AuthProcessAttributes
import com.calvera.auth.retrofit.model.AuthProcessAttributesAuthResult
import com.calvera.auth.retrofit.model.StartAuthResponse

import entity.RepositoryAuthEntry
import com.calvera.auth.model.UserInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class Repository(
    private val apiHelper: ApiHelper,
    private val dataStore: DataStore<Preferences>,
    val authDao: AuthDao
) {
    val accessTokenFlow: Flow<String?> = dataStore.data
        .map {
            it[accessTokenKey]
        }

    /**
     * Gives null when no user info is stored. Otherwise the string is parsed as JSON, so a
     * malformed value makes decodeFromString throw inside the flow.
     */
    val userInfoFlow: Flow<UserInfo?> = dataStore.data
        .map {
            val userInfoString = it[userInfoKey]
            if (userInfoString != null) {
                Json.decodeFromString<UserInfo?>(userInfoString)
            } else null
        }

    private val codeFlow: Flow<String?> = dataStore.data
        .map {
            it[codeKey]
        }

    /**
     * Removes only the preference keys. Table entries for the code stay until deleteAuth is
     * called.
     */
    suspend fun clearMobileBinding() = dataStore.edit {
        it.remove(accessTokenKey)
        it.remove(codeKey)
        it.remove(userInfoKey)
    }

    suspend fun deleteAuth(code: String) {
        authDao.delete(code)
    }

    suspend fun createMobileBinding(code: String, userInfo: UserInfo): Result<String?> {
        val createMobileBindingResult = apiHelper.createMobileBinding(
            code,
            userInfo
        )
        // A successful call with no token becomes a failed Result holding
        // IllegalArgumentException. Then nothing is saved, and the caller sees a failure even
        // though the API call succeeded.
        return createMobileBindingResult.mapCatching {
            it.data?.attributes?.accessToken ?: throw IllegalArgumentException("accessToken is null")
        }.onSuccess {
            // Token and code are written in one edit, so collectors of dataStore.data see both
            // together. userInfo is not stored here; setUserInfo does that.
            dataStore.edit { preferences ->
                preferences[accessTokenKey] = it
                preferences[codeKey] = code
            }
        }
    }

    suspend fun getAuth(code: String): Result<AuthProcessResponse> {
        val getAuthResult = apiHelper.getAuth(code)
        getAuthResult.onSuccess {
            val status: String? = it.data?.attributes?.status?.value
            val authResultDto: AuthProcessAttributesAuthResult? = it.data?.attributes?.authResult
            authDao.update(code, status, authResultDto?.code, authResultDto?.detail, authResultDto?.ovBaseUrl, authResultDto?.ovAuthToken)
        }.onFailure { e ->
            if (e is ApiException) {
                // Only API errors with a parsed error body are recorded. The entry is marked FAULT
                // with the first error's code and detail, and ovBaseUrl and ovAuthToken are set to
                // null. Other failures leave the entry untouched.
                e.errorResponse?.let { errorResponseDto ->
                    authDao.update(code, AuthProcessAttributes.Status.FAULT.value, errorResponseDto.errors?.firstOrNull()?.code, errorResponseDto.errors?.firstOrNull()?.detail, null, null)
                }
            }
        }
        return getAuthResult
    }

    suspend fun setUserInfo(userInfo: UserInfo) {
        dataStore.edit {
            it[userInfoKey] = Json.encodeToString(userInfo)
        }
    }

    suspend fun startAuth(code: String): Result<StartAuthResponse> {
        val startAuthResult = apiHelper.startAuth(code)
        startAuthResult.onSuccess {
            // A response without data still inserts an entry, with an empty id.
            val id: String = it.data?.id ?: ""
            val status: String? = it.data?.attributes?.status?.value
            val authResultDto: AuthProcessAttributesAuthResult? = it.data?.attributes?.authResult
            // The third and fourth entry fields keep their defaults
            authDao.insert(
                RepositoryAuthEntry(
                    id,
                    code,
                    status = status,
                    code = authResultDto?.code,
                    detail = authResultDto?.detail,
                    ovBaseUrl = authResultDto?.ovBaseUrl,
                    ovAuthToken = authResultDto?.ovAuthToken,
                )
            )
        }
        return startAuthResult
    }

    companion object {
        private val accessTokenKey = stringPreferencesKey("com.calvera.auth.accessToken")
        private val userInfoKey = stringPreferencesKey("com.calvera.auth.userInfo")
        private val codeKey = stringPreferencesKey("com.calvera.auth.code")
    }
}
