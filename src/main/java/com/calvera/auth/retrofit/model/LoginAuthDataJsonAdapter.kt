/*
 * Converts LoginAuthData to and from JSON with the keys login, password, browserId and source. The
 * three required values are read through non-null String and UUID adapters. A JSON null for any of
 * them fails at once, while a missing key fails only after the whole object has been read. Only
 * source has a default, so only bit 3 of the mask is tracked. If source appeared, the primary
 * constructor is called; otherwise a reflective default-argument constructor, cached after its
 * first lookup, fills source in.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor
import java.util.UUID

class LoginAuthDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginAuthData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("login", "password", "browserId", "source")

    /**
     * One adapter serves both login and password, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "login")

    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "browserId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "source",
        )

    @Volatile
    private var constructorRef: Constructor<LoginAuthData>? = null

    override fun fromJson(reader: JsonReader): LoginAuthData {
        var login: String? = null
        var password: String? = null
        var browserId: UUID? = null
        var source: String? = null
        // Bits 0 to 2 always stay set, because the required parameters have no defaults and Kotlin
        // ignores their bits. Only bit 3, for source, changes.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for login is rejected here, unlike source, whose null is
                    // accepted.
                    login =
                        stringAdapter
                            .fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("login", "login", reader)
                }
                1 -> {
                    password =
                        stringAdapter
                            .fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("password", "password", reader)
                }
                2 -> {
                    browserId =
                        uUIDAdapter
                            .fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("browserId", "browserId", reader)
                }
                3 -> {
                    source =
                        nullableStringAdapter
                            .fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // For example, a body with login, password and browserId but no source leaves the mask at
        // -1, so the else branch runs and bit 3 makes source null by default. Adding
        // "source":"web" gives 0xfffffff7 and the direct call.
        if (mask0 == 0xfffffff7.toInt()) {
            return LoginAuthData(
                login = login ?: throw JsonUtil.missingProperty("login", "login", reader),
                password = password ?: throw JsonUtil.missingProperty("password", "password", reader),
                browserId = browserId ?: throw JsonUtil.missingProperty("browserId", "browserId", reader),
                source = source,
            )
        } else {
            val localConstructor: Constructor<LoginAuthData> =
                constructorRef
                    ?: LoginAuthData::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, UUID::class.java, String::class.java,
                        Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { constructorRef = it }
            // The required values are checked again on this path, so a missing login still throws
            // missingProperty instead of reaching the constructor as null.
            return localConstructor.newInstance(
                login ?: throw JsonUtil.missingProperty("login", "login", reader),
                password ?: throw JsonUtil.missingProperty("password", "password", reader),
                browserId ?: throw JsonUtil.missingProperty("browserId", "browserId", reader),
                source,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginAuthData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login")
        stringAdapter.toJson(writer, value.login)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("browserId")
        uUIDAdapter.toJson(writer, value.browserId)
        writer.name("source")
        // source is written even when it is null, through the nullable adapter.
        nullableStringAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LoginAuthData").append(')')
    }
}
