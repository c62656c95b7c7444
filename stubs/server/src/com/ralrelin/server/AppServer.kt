/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement on the
 * JDK's HTTP server and Gson that speaks RService's protocol. Its state lives in memory, seeded
 * from server-seed.json (stubs/server/data); tests and the start command run it in-process on
 * 127.0.0.1 and point Constants.SERVER_URL at it.
 *
 * Protocol: paths from the host root (/api/<group>/<name>/<filter>); a GET filter is a JSON object
 * in the last path segment, URL-encoded; POSTs are form fields (or multipart for the upload);
 * every reply is HTTP 200 with {"Code":"200"|"400","Message":...} and the keys Json/Json2 read.
 * The caller is known from the h_* headers that RService adds.
 */
package com.ralrelin.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ralrelin.application.Constants
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors

typealias Row = MutableMap<String, Any?>

/** One call as the handlers see it: the filter, the form fields, uploaded files and the caller. */
class Req(
    val filter: Map<String, Any?>,
    val form: Map<String, String>,
    val files: Map<String, ByteArray>,
    val user: Row?
) {
    /** A field from the form, else from the filter, as a string ("" when absent). */
    fun str(key: String): String = form[key] ?: filter[key]?.toString() ?: ""
}

class AppServer(seed: String = "server-seed.json") {
    private val gson: Gson = GsonBuilder().create()

    /** The whole state: named tables of rows keyed as the server's JSON keys. */
    val tables: MutableMap<String, MutableList<Row>>
    val uploads = HashMap<String, ByteArray>()
    private val routes = HashMap<String, (Req) -> Any>()

    /**
     * Each part adds its counts for the caller to the dashboard reply; the relation counts are in
     * ProfileRoutes, the product and order parts add theirs.
     */
    val dashboardParts = ArrayList<(Row, MutableMap<String, Any?>) -> Unit>()
    private var http: HttpServer? = null
    private var counter = 1000

    init {
        val text = AppServer::class.java.classLoader.getResourceAsStream(seed)!!.reader().readText()
        tables = gson.fromJson(text, object : TypeToken<MutableMap<String, MutableList<Row>>>() {}.type)
        profileRoutes()
        accountRoutes()
        relationRoutes()
        productRoutes()
        orderRoutes()
        distributorRoutes()
    }

    val port: Int get() = http!!.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 0): AppServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    /**
     * A handler answers a map (sent as JSON) or a string (sent as an HTML page). [name] is the
     * request's name, or "name/mode" for the calls whose filter has that mode.
     */
    fun route(name: String, handler: (Req) -> Any) {
        routes[name] = handler
    }

    /** The handler registered under [name], so a later part can hand on the calls it doesn't answer. */
    fun routeOf(name: String): ((Req) -> Any)? = routes[name]

    fun table(name: String): MutableList<Row> = tables.getOrPut(name) { ArrayList() }

    fun user(id: String?): Row? = table("users").firstOrNull { it["UserID"] == id }

    fun nextId(): String = (++counter).toString()

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    fun ok(message: String = "Success", vararg data: Pair<String, Any?>): Map<String, Any?> =
        linkedMapOf<String, Any?>("Code" to "200", "Message" to message).apply { putAll(data) }

    fun fail(message: String): Map<String, Any?> = linkedMapOf("Code" to "400", "Message" to message)

    /** A list reply: an empty list is "400" with the message, as the list screens expect. */
    fun list(key: String, rows: List<Any?>, empty: String = "No record found"): Map<String, Any?> =
        if (rows.isEmpty()) fail(empty) else ok("Success", key to rows)

    @Synchronized
    private fun dispatch(path: String, req: Req): Any {
        val segments = path.trim('/').split('/')
        val name = when {
            segments.firstOrNull() == "api" && segments.size >= 3 -> segments[2]
            else -> path.trim('/')
        }
        // A handler registered for "name/mode" answers the calls with that filter mode.
        val handler = routes["$name/${req.filter["mode"]}"] ?: routes[name] ?: return fail("Unknown request $name")
        return handler(req)
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val raw = exchange.requestURI.rawPath
            val file = raw.removePrefix("/files/")
            if (raw.startsWith("/files/") && uploads.containsKey(file)) {
                send(exchange, uploads[file]!!, "image/jpeg")
                return
            }
            val segments = raw.trim('/').split('/')
            val filter: Map<String, Any?> =
                if (segments.size >= 4 && segments[0] == "api") parseFilter(decode(segments[3])) else emptyMap()
            val query = exchange.requestURI.rawQuery?.let { parseForm(it) } ?: emptyMap()
            val body = exchange.requestBody.readBytes()
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val form = HashMap<String, String>(query)
            val files = HashMap<String, ByteArray>()
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substringAfter("boundary="), form, files)
            } else if (body.isNotEmpty()) {
                form.putAll(parseForm(String(body, Charsets.UTF_8)))
            }
            val caller = user(exchange.requestHeaders.getFirst(Constants.h_userid))
            val reply = dispatch(raw, Req(filter, form, files, caller))
            if (reply is String) send(exchange, reply.toByteArray(), "text/html; charset=utf-8")
            else send(exchange, gson.toJson(reply).toByteArray(), "application/json; charset=utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, gson.toJson(fail(e.toString())).toByteArray(), "application/json")
        }
    }

    private fun send(exchange: HttpExchange, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Path segments keep '+' as it is; only %XX escapes are decoded. */
    private fun decode(segment: String): String = URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8")

    private fun parseFilter(text: String): Map<String, Any?> =
        if (text.startsWith("{")) gson.fromJson(text, object : TypeToken<Map<String, Any?>>() {}.type)
        else emptyMap()

    private fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
        .associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun parseMultipart(body: ByteArray, boundary: String, form: MutableMap<String, String>,
                               files: MutableMap<String, ByteArray>) {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            if (headers.contains("filename=")) files[name] = content.toByteArray(Charsets.ISO_8859_1)
            else form[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }

    /** The URL under which this server serves a stored upload. */
    fun fileUrl(id: String): String = url + "files/" + id

    fun storeUpload(bytes: ByteArray): String {
        val id = "m" + nextId()
        uploads[id] = bytes
        return id
    }
}
