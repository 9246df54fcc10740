/*
 * Stand-in for the news server, which can't be had: a small HTTP server on a loopback port that
 * answers the news client's calls from its own data file (stubs/newsserver/news.json):
 *   GET /scopes/?fields[scope]=..                     the scopes
 *   GET /news/?filter[scopes]=..&page[number]=..      news list of the scopes, paged, prev/next links
 *   GET /news/{id}/                                   one news item with its HTML content
 *   GET /news/{id}/similar/?page[number]=..           the item's similar news, paged the same way
 *   GET /news-blocks/{alias}/?filter[scopes]=..       a block (systemStart, important, siteMainPage)
 * Every answer is computed from the request; calls without User-Agent or X-Api-Client get 400.
 * Built with the tests (not into the app); the app reaches it through its news base-URL setting.
 */
package newsserver

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class NewsServer(dataFile: File = File("stubs/newsserver/news.json"), private val pageSize: Int = 3, port: Int = 0) :
    AutoCloseable {

    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter<Any>(Any::class.java)

    @Suppress("UNCHECKED_CAST")
    private val data = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    ).fromJson(dataFile.readText())!!

    @Suppress("UNCHECKED_CAST")
    private val scopes = data["scopes"] as List<Map<String, Any?>>

    @Suppress("UNCHECKED_CAST")
    private val news = (data["news"] as List<Map<String, Any?>>)
        .sortedByDescending { it["publishedAt"] as String }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Headers of the last request, for the tests to check what the client sent. */
    @Volatile
    var lastHeaders: Map<String, String> = emptyMap()
        private set

    /** Paths and queries of the requests served, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        requests += uri.toString()
        lastHeaders = exchange.requestHeaders.mapValues { it.value.first() }
            .mapKeys { it.key.lowercase() }
        val query = parseQuery(uri.rawQuery)
        val path = uri.path.trim('/').split('/').filter { it.isNotEmpty() }
        if (lastHeaders["user-agent"].isNullOrEmpty() || lastHeaders["x-api-client"].isNullOrEmpty()) {
            return send(exchange, 400, error("MISSING_HEADER", "User-Agent and X-Api-Client are required"))
        }
        val base = "http://${exchange.requestHeaders.getFirst("Host")}"
        val answer: Any? = when {
            path == listOf("scopes") -> scopesList(query)
            path == listOf("news") -> newsList(base, "/news/", filterByScopes(news, query), query)
            path.size == 2 && path[0] == "news" -> item(path[1])?.let { newsInfo(base, it) }
            path.size == 3 && path[0] == "news" && path[2] == "similar" ->
                item(path[1])?.let { newsList(base, "/news/${path[1]}/similar/", similarOf(it), query) }
            path.size == 2 && path[0] == "news-blocks" -> block(base, path[1], query)
            else -> null
        }
        if (answer == null) send(exchange, 404, error("NOT_FOUND", "No such resource: ${uri.path}"))
        else send(exchange, 200, answer)
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun csv(value: String?): List<String> =
        value.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun item(id: String) = news.firstOrNull { (it["id"] as Number).toInt().toString() == id }

    @Suppress("UNCHECKED_CAST")
    private fun filterByScopes(items: List<Map<String, Any?>>, query: Map<String, String>): List<Map<String, Any?>> {
        val wanted = csv(query["filter[scopes]"])
        if (wanted.isEmpty()) return items
        return items.filter { (it["scopes"] as List<String>).any(wanted::contains) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun similarOf(item: Map<String, Any?>): List<Map<String, Any?>> =
        (item["similar"] as List<Number>).mapNotNull { id -> item(id.toInt().toString()) }

    private fun scopesList(query: Map<String, String>): Any {
        val fields = csv(query["fields[scope]"]).ifEmpty { listOf("name", "shortName", "sort") }
        return mapOf("data" to scopes.sortedBy { (it["sort"] as Number).toInt() }.map { scope ->
            mapOf(
                "type" to "scope",
                "id" to scope["id"],
                "attributes" to fields.filter(scope::containsKey).associateWith { scope[it] },
            )
        })
    }

    private fun listItem(base: String, item: Map<String, Any?>, fields: List<String>): Map<String, Any?> {
        val id = (item["id"] as Number).toInt()
        val attributeNames = fields.ifEmpty { listOf("title", "descr", "publishedAt", "labels") }
        return mapOf(
            "type" to "news",
            "id" to id.toString(),
            "attributes" to attributeNames.filter(item::containsKey).associateWith { item[it] },
            "links" to mapOf("self" to "$base/news/$id/"),
        )
    }

    private fun newsList(
        base: String,
        path: String,
        items: List<Map<String, Any?>>,
        query: Map<String, String>,
    ): Any {
        val size = query["page[size]"]?.toIntOrNull()?.takeIf { it > 0 } ?: pageSize
        val pages = maxOf(1, (items.size + size - 1) / size)
        val number = (query["page[number]"]?.toIntOrNull() ?: 1).coerceIn(1, pages)
        // Links keep the request's other parameters and change only the page number.
        fun link(page: Int): String {
            val params = query.filterKeys { it != "page[number]" } + ("page[number]" to page.toString())
            return base + path + "?" + params.entries.joinToString("&") { "${it.key}=${it.value}" }
        }
        return mapOf(
            "meta" to mapOf("page" to mapOf("total" to items.size)),
            "data" to items.drop((number - 1) * size).take(size)
                .map { listItem(base, it, csv(query["fields[news]"])) },
            "links" to mapOf(
                "first" to link(1),
                "prev" to if (number > 1) link(number - 1) else null,
                "next" to if (number < pages) link(number + 1) else null,
            ),
        )
    }

    private fun newsInfo(base: String, item: Map<String, Any?>): Any {
        val id = (item["id"] as Number).toInt()
        return mapOf(
            "data" to mapOf(
                "type" to "news",
                "id" to id.toString(),
                "attributes" to listOf("title", "descr", "publishedAt", "content")
                    .filter(item::containsKey).associateWith { item[it] },
                "links" to mapOf("similar" to "$base/news/$id/similar/"),
            )
        )
    }

    private fun block(base: String, alias: String, query: Map<String, String>): Any? {
        val items = filterByScopes(news, query)
        @Suppress("UNCHECKED_CAST")
        val chosen = when (alias) {
            "systemStart" -> items.take(1)
            "important" -> items.filter { "Главное" in (it["labels"] as List<String>) }
            "siteMainPage" -> items.take(5)
            else -> return null
        }
        return mapOf("data" to chosen.map { listItem(base, it, csv(query["fields[news]"])) })
    }

    private fun error(code: String, detail: String) =
        mapOf("errors" to listOf(mapOf("code" to code, "detail" to detail)))

    private fun send(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** Runs the server on its own, printing its base URL, until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = NewsServer(File(args.getOrNull(0) ?: "stubs/newsserver/news.json"))
            println(server.baseUrl)
            Thread.currentThread().join()
        }
    }
}
