package com.calvera.auth.model

import kotlinx.serialization.Serializable

/**
 * The values the user entered in the auth form, keyed by field id. The JSON form is
 * {"fields":{...}}.
 */
@Serializable
data class UserInfo(val fields: Map<String, String>)
