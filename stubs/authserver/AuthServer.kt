// Stand-in for the sign-in service (not rebuilt): a plain HTTP server on a loopback port for the
// three calls the app makes, POST mobile-binding/, POST auth/ and GET auth/{id}/. Each answer is
// computed from the request and the data file auth-server.properties beside this file; the app
// reaches it through its base-URL setting (system property com.calvera.auth.client.baseUrl).
package authserver

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * [onlineBaseUrl] is the online server that a successful auth process names.
 * [pollsBeforeResult] overrides the data file's value when given.
 */
class AuthServer(
    private val onlineBaseUrl: String,
    pollsBeforeResult: Int? = null,
    dataFile: File = File("stubs/authserver/auth-server.properties"),
) : AutoCloseable {
    private val data = Properties().apply { dataFile.inputStream().use { load(it) } }
    private val pollsBeforeResult = pollsBeforeResult ?: data.getProperty("pollsBeforeResult").toInt()
    private val moshi = Moshi.Builder().build()
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    /** access token -> the user info it was bound with */
    private val bindings = ConcurrentHashMap<String, Map<String, Any?>>()
    private class Process(val accessToken: String, var polls: Int = 0)
    private val processes = ConcurrentHashMap<String, Process>()
    private val nextProcessId = AtomicInteger(1)

    /** How many auth processes were started (POST auth/). */
    val startedProcesses: Int
        get() = nextProcessId.get() - 1

    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/api/") { exchange -> exchange.use { handle(it) } }
            start()
        }

    /** The base URL to give the app. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/api/"

    /** The user's mobile bindings are revoked: their auth processes end in fault. */
    fun revokeBindings() = bindings.clear()

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val body = exchange.requestBody.readBytes().decodeToString()
        val (status, answer) = when {
            exchange.requestMethod == "POST" && path == "mobile-binding/" -> createMobileBinding(body)
            exchange.requestMethod == "POST" && path == "auth/" -> startAuth(body)
            exchange.requestMethod == "GET" && path.startsWith("auth/") -> getAuth(path.removePrefix("auth/").trimEnd('/'))
            else -> 404 to mapOf("errors" to emptyList<Any>())
        }
        val bytes = mapAdapter.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/vnd.api+json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun error(name: String): Pair<Int, Map<String, Any?>> {
        val (status, code, detail) = data.getProperty(name).split(",", limit = 3)
        return status.toInt() to mapOf("errors" to listOf(mapOf("code" to code, "detail" to detail)))
    }

    @Suppress("UNCHECKED_CAST")
    private fun attributes(body: String): Map<String, Any?> =
        ((mapAdapter.fromJson(body)?.get("data") as? Map<String, Any?>)?.get("attributes") as? Map<String, Any?>).orEmpty()

    @Suppress("UNCHECKED_CAST")
    private fun createMobileBinding(body: String): Pair<Int, Map<String, Any?>> {
        val attributes = attributes(body)
        val code = attributes["code"] as? String
        if (code.isNullOrEmpty()) return error("emptyCode")
        val userInfo = attributes["userInfo"] as? Map<String, Any?> ?: emptyMap()
        val accessToken = digest("binding:$code:$userInfo")
        bindings[accessToken] = userInfo
        return 201 to mapOf(
            "data" to mapOf(
                "id" to code,
                "type" to "mobile-binding",
                "attributes" to mapOf("accessToken" to accessToken),
            )
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun startAuth(body: String): Pair<Int, Map<String, Any?>> {
        val authData = attributes(body)["authData"] as? Map<String, Any?>
        val accessToken = authData?.get("accessToken") as? String ?: return error("unknownToken")
        val id = nextProcessId.getAndIncrement().toString()
        processes[id] = Process(accessToken)
        return 201 to processAnswer(id, mapOf("status" to "started"))
    }

    private fun getAuth(id: String): Pair<Int, Map<String, Any?>> {
        val process = processes[id] ?: return error("unknownProcess")
        process.polls++
        val attributes = when {
            process.polls <= pollsBeforeResult -> mapOf("status" to "started")
            !bindings.containsKey(process.accessToken) -> {
                val (_, code, detail) = data.getProperty("unknownToken").split(",", limit = 3)
                mapOf("status" to "fault", "authResult" to mapOf("code" to code, "detail" to detail))
            }
            else -> mapOf(
                "status" to "successful",
                "authResult" to mapOf(
                    "ovBaseUrl" to onlineBaseUrl.trimEnd('/') + data.getProperty("onlinePath"),
                    "ovAuthToken" to (data.getProperty("onlineAuthToken") ?: digest("online:${process.accessToken}")),
                    "ovAuthUrl" to onlineBaseUrl,
                ),
            )
        }
        return 200 to processAnswer(id, attributes)
    }

    private fun processAnswer(id: String, attributes: Map<String, Any?>) =
        mapOf("data" to mapOf("id" to id, "type" to "auth", "attributes" to attributes))

    private fun digest(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
            .take(12).joinToString("") { "%02x".format(it) }
}
