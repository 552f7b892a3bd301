// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the router. A route is installed by naming an ApiService method: the router reads the method's
// Retrofit annotations, so the HTTP method and path template ("Cart/UserViewCart/{userId}"), the
// request class (its @Body parameter) and the response class (T of Deferred<T> / Call<T>) all
// come from the app's own interface. The body is parsed into the app's request class and the
// handler's result must be the app's response class, serialized with Gson: the JSON always
// matches what the app parses. Errors are HTTP 4xx with a BaseResponse body ({"message",
// "statusCode"}), as BaseViewModel.getErrorMessage reads them.
package com.app.almawashi.stubserver

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.nio.charset.StandardCharsets

/** Throw from a handler to answer an error: HTTP [httpStatus] with a BaseResponse body. */
class ApiError(
    val httpStatus: Int,
    message: String,
    val responseCode: Int? = null,
    val status: String? = null,
) : RuntimeException(message)

/**
 * A handler's answer when the envelope matters: [body] is the app's response object; the
 * BaseResponse fields it inherits (message, statusCode, status, responseCode) are set from here,
 * since the app's response classes cannot set them through their constructors.
 */
class Reply(
    val body: Any,
    val message: String? = null,
    val httpStatus: Int = 200,
    val statusCode: Int? = null,
    val status: String? = null,
    val responseCode: Int? = null,
)

/** One ApiService method as Retrofit sees it. */
class ApiMethod(
    val name: String,
    val verb: String,
    /** Relative path as annotated, e.g. "Cart/UserViewCart/{userId}". */
    val template: String,
    /** Type of the @Body parameter, or null. */
    val bodyType: Type?,
    /** T of Deferred<T> or Call<T>. */
    val responseType: Type,
    val multipart: Boolean,
) {
    /** Verb + path with literal segments lower-cased: the (case-insensitive) route key. */
    val key: String get() = verb + " " + template.trim('/').split('/')
        .joinToString("/") { if (it.startsWith("{")) "{}" else it.lowercase() }

    override fun toString() = "ApiService.$name ($verb /$template)"

    companion object {
        /** Every method of the app's ApiService. */
        val all: List<ApiMethod> by lazy { ApiService::class.java.methods.mapNotNull { from(it) }.sortedBy { it.name } }

        fun named(name: String): ApiMethod = all.firstOrNull { it.name == name }
            ?: throw IllegalArgumentException("ApiService has no method '$name'")

        private fun from(m: Method): ApiMethod? {
            var verb: String? = null
            var path: String? = null
            var multipart = false
            for (a in m.annotations) when (a) {
                is retrofit2.http.GET -> { verb = "GET"; path = a.value }
                is retrofit2.http.POST -> { verb = "POST"; path = a.value }
                is retrofit2.http.PUT -> { verb = "PUT"; path = a.value }
                is retrofit2.http.DELETE -> { verb = "DELETE"; path = a.value }
                is retrofit2.http.PATCH -> { verb = "PATCH"; path = a.value }
                is retrofit2.http.Multipart -> multipart = true
            }
            if (verb == null || path == null) return null
            val bodyIndex = m.parameterAnnotations.indexOfFirst { anns -> anns.any { it is retrofit2.http.Body } }
            val bodyType = if (bodyIndex >= 0) m.genericParameterTypes[bodyIndex] else null
            val rt = m.genericReturnType
            val responseType = if (rt is ParameterizedType) unwrap(rt.actualTypeArguments[0]) else rt
            return ApiMethod(m.name, verb!!, path!!.substringBefore('?'), bodyType, responseType, multipart)
        }

        private fun unwrap(t: Type): Type = if (t is WildcardType) t.upperBounds[0] else t

        fun rawClass(t: Type): Class<*> = when (t) {
            is Class<*> -> t
            is ParameterizedType -> t.rawType as Class<*>
            is WildcardType -> rawClass(t.upperBounds[0])
            else -> Any::class.java
        }
    }
}

/** An HTTP request as the router sees it (no dependence on the HTTP server, so tests can dispatch directly). */
class StubRequest(
    val verb: String,
    /** Raw (percent-encoded) path, e.g. "/Delivery/GetReadyOrders/3/lamb%20chop". */
    val rawPath: String,
    val rawQuery: String? = null,
    /** Header name -> values, any case. */
    val headers: Map<String, List<String>> = emptyMap(),
    val body: ByteArray = ByteArray(0),
)

class StubResponse(val httpStatus: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8") {
    val text: String get() = String(body, StandardCharsets.UTF_8)
}

typealias Handler = (ApiCall) -> Any

class Route(
    val verb: String,
    val segments: List<String>,
    /** ApiService methods answered here (several when two share a path, e.g. User/LoginUser). */
    val methods: List<ApiMethod>,
    /** Who installed it (the Routes object's class name), for messages. */
    val owner: String,
    val handler: Handler,
) {
    val template: String get() = segments.joinToString("/")
    private val literalCount = segments.count { !isParam(it) }

    /** Path parameters when [path] (decoded segments) matches; null otherwise. Literals match in any case. */
    fun match(verb: String, path: List<String>): Map<String, String>? {
        if (!verb.equals(this.verb, ignoreCase = true) || path.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for (i in segments.indices) {
            val s = segments[i]
            if (isParam(s)) params[s.substring(1, s.length - 1)] = path[i]
            else if (!s.equals(path[i], ignoreCase = true)) return null
        }
        return params
    }

    /** Routes with more literal segments are tried first. */
    val specificity: Int get() = literalCount

    companion object {
        fun isParam(s: String) = s.startsWith("{") && s.endsWith("}")
    }
}

class Router(val shop: ShopState, val gson: Gson = defaultGson()) {
    private val routes = mutableListOf<Route>()
    /** Set by [Routes.install] callers so routes know their owner; see StubServer. */
    var installing: String = "?"

    /**
     * Answer the ApiService method [methodName] with [handler]. The handler gets the call (path,
     * query, headers, parsed body, user) and returns the method's response object (or a [Reply]
     * around it), or throws [ApiError]. Other ApiService methods on the same verb + path (any
     * case) are answered by the same handler.
     */
    fun api(methodName: String, handler: Handler) {
        val method = ApiMethod.named(methodName)
        val sharing = ApiMethod.all.filter { it.key == method.key }
        routes.firstOrNull { r -> r.methods.any { it.key == method.key } }?.let {
            throw IllegalStateException(
                "$method is already answered by ${it.owner} (route ${it.verb} /${it.template} for " +
                    it.methods.joinToString { m -> m.name } + ")"
            )
        }
        routes += Route(method.verb, method.template.trim('/').split('/'), listOf(method) + (sharing - method), installing, handler)
    }

    /** A route outside ApiService (e.g. the index page); its result is serialized as is, a [StubResponse] sent as it is. */
    fun raw(verb: String, path: String, handler: Handler) {
        routes += Route(verb.uppercase(), path.trim('/').split('/'), emptyList(), installing, handler)
    }

    fun routes(): List<Route> = routes.toList()

    /** ApiService methods that some route answers. */
    fun answeredMethods(): Set<String> = routes.flatMap { r -> r.methods.map { it.name } }.toSet()

    fun dispatch(request: StubRequest): StubResponse {
        val pathSegments = splitPath(request.rawPath)
        var route: Route? = null
        var params: Map<String, String>? = null
        for (r in routes.sortedByDescending { it.specificity }) {
            params = r.match(request.verb, pathSegments)
            if (params != null) { route = r; break }
        }
        if (route == null || params == null) return notFound(request, pathSegments)
        val call = ApiCall(shop, request, route, params, gson)
        return try {
            val result = synchronized(shop) { route.handler(call) }
            respond(route, result)
        } catch (e: ApiError) {
            error(e.httpStatus, e.message ?: "Error", e.status, e.responseCode)
        } catch (e: Exception) {
            System.err.println("stub server: ${request.verb} ${request.rawPath} failed")
            e.printStackTrace()
            error(500, "Stub server error: ${e.javaClass.simpleName}: ${e.message}", null, null)
        }
    }

    private fun notFound(request: StubRequest, path: List<String>): StubResponse {
        val known = ApiMethod.all.firstOrNull { m ->
            Route(m.verb, m.template.trim('/').split('/'), listOf(m), "", { Unit }).match(request.verb, path) != null
        }
        val message = if (known != null) "The stub server has no route yet for $known"
        else "No such API: ${request.verb} ${request.rawPath}"
        return error(404, message, null, null)
    }

    private fun respond(route: Route, result: Any): StubResponse {
        if (result is StubResponse && route.methods.isEmpty()) return result
        val reply = result as? Reply ?: Reply(result)
        val body = reply.body
        if (route.methods.isNotEmpty()) {
            val allowed = route.methods.map { ApiMethod.rawClass(it.responseType) }
            val free = allowed.any { it == Any::class.java || it.name == "okhttp3.ResponseBody" }
            if (!free && allowed.none { it.isInstance(body) }) throw IllegalStateException(
                "handler for ${route.methods.first()} returned ${body.javaClass.name}; " +
                    "ApiService expects ${allowed.joinToString(" or ") { it.name }}"
            )
        }
        val tree: JsonElement = if (body is JsonElement) body else gson.toJsonTree(body)
        if (tree is JsonObject && route.methods.isNotEmpty() && (body is BaseResponse || body is JsonObject)) {
            fillEnvelope(tree, reply)
        }
        return StubResponse(reply.httpStatus, gson.toJson(tree).toByteArray(StandardCharsets.UTF_8))
    }

    private fun fillEnvelope(tree: JsonObject, reply: Reply) {
        val ok = reply.httpStatus in 200..299
        when {
            reply.message != null -> tree.addProperty("message", reply.message)
            tree.get("message")?.takeIf { it.isJsonPrimitive }?.asString.isNullOrEmpty() ->
                tree.addProperty("message", if (ok) "Success" else "Error")
        }
        when {
            reply.statusCode != null -> tree.addProperty("statusCode", reply.statusCode)
            tree.get("statusCode") == null || tree.get("statusCode").isJsonNull -> tree.addProperty("statusCode", reply.httpStatus)
        }
        when {
            reply.status != null -> tree.addProperty("status", reply.status)
            tree.get("status") == null || tree.get("status").isJsonNull -> tree.addProperty("status", if (ok) "Success" else "Error")
        }
        if (reply.responseCode != null) tree.addProperty("responseCode", reply.responseCode)
    }

    fun error(httpStatus: Int, message: String, status: String?, responseCode: Int?): StubResponse {
        val body = BaseResponse(
            message = message,
            statusCode = httpStatus,
            status = status ?: "Error",
            responseCode = responseCode,
        )
        return StubResponse(httpStatus, gson.toJson(body).toByteArray(StandardCharsets.UTF_8))
    }

    companion object {
        /**
         * Gson with the defaults of the app's GsonConverterFactory (nulls left out); HTML escaping
         * is off only so answers read well by eye (the app parses both forms alike).
         */
        fun defaultGson(): Gson = GsonBuilder().disableHtmlEscaping().create()

        /** "/a/b%20c/" -> ["a", "b c", ""]: split the raw path, then percent-decode each segment. */
        fun splitPath(rawPath: String): List<String> {
            val p = rawPath.removePrefix("/")
            if (p.isEmpty()) return listOf("")
            return p.split('/').map { percentDecode(it) }
        }

        /** Percent-decoding as in a URL path ('+' stays '+'). */
        fun percentDecode(s: String): String {
            if (!s.contains('%')) return s
            val out = ByteArrayOutputStream()
            var i = 0
            while (i < s.length) {
                val c = s[i]
                if (c == '%' && i + 2 < s.length) {
                    val hex = s.substring(i + 1, i + 3).toIntOrNull(16)
                    if (hex != null) { out.write(hex); i += 3; continue }
                }
                out.write(c.toString().toByteArray(StandardCharsets.UTF_8))
                i++
            }
            return String(out.toByteArray(), StandardCharsets.UTF_8)
        }

        /** "a=1&b=x%20y" -> {a: 1, b: "x y"}; in a query '+' is a space. Keys keep their case. */
        fun parseQuery(rawQuery: String?): Map<String, String> {
            if (rawQuery.isNullOrEmpty()) return emptyMap()
            return rawQuery.split('&').filter { it.isNotEmpty() }.associate { pair ->
                val k = pair.substringBefore('=')
                val v = if (pair.contains('=')) pair.substringAfter('=') else ""
                percentDecode(k.replace('+', ' ')) to percentDecode(v.replace('+', ' '))
            }
        }
    }
}

/**
 * One request reaching a handler: its path parameters, query, headers and body, and the user it
 * acts for.
 *
 * Headers the stub reads beside Authorization (any case; '-' and '_' ignored): Language (EN/AR),
 * CountryId (also Country_Id), CityId, Latitude and Longitude.
 */
class ApiCall(
    val shop: ShopState,
    val request: StubRequest,
    val route: Route,
    val pathParams: Map<String, String>,
    val gson: Gson,
) {
    val verb: String get() = request.verb
    val query: Map<String, String> = Router.parseQuery(request.rawQuery)
    private val normalizedHeaders: Map<String, String> = request.headers.entries
        .filter { it.value.isNotEmpty() }
        .associate { normalize(it.key) to it.value.first() }

    /** The ApiService method this request was sent for (the first one sharing the route). */
    val method: ApiMethod? get() = route.methods.firstOrNull()

    // ---- path and query -------------------------------------------------------------------------
    fun path(name: String): String = pathParams[name] ?: throw ApiError(400, "Missing path parameter $name")

    fun pathInt(name: String): Int = path(name).trim().toIntOrNull()
        ?: throw ApiError(400, "Path parameter $name must be a number, got '${path(name)}'")

    /** Query parameter by name, any case. */
    fun query(name: String): String? = query.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

    fun queryInt(name: String, default: Int): Int {
        val v = query(name) ?: return default
        return v.trim().toIntOrNull() ?: throw ApiError(400, "Query parameter $name must be a number, got '$v'")
    }

    // ---- headers ----------------------------------------------------------------------------------
    fun header(name: String): String? = normalizedHeaders[normalize(name)]

    /** "EN" or "AR" (header Language; default EN). */
    val language: String get() = if (header("Language")?.trim()?.uppercase()?.startsWith("AR") == true) "AR" else "EN"

    /** Country of the request: header CountryId / Country_Id, else the user's, else the default. */
    val countryId: Int get() {
        (header("CountryId") ?: header("Country_Id"))?.trim()?.toIntOrNull()?.takeIf { it > 0 }?.let { return it }
        session?.let { s ->
            when (s.kind) {
                UserKind.CUSTOMER -> shop.customer(s.userId)?.countryId
                UserKind.EMPLOYEE -> shop.employee(s.userId)?.countryId
            }?.takeIf { it > 0 }?.let { return it }
        }
        return shop.settings.defaultCountryId
    }

    /** City of the request: header CityId, else the logged-in customer's default address city; null if unknown. */
    val cityId: Int? get() {
        header("CityId")?.trim()?.toIntOrNull()?.takeIf { it > 0 }?.let { return it }
        val s = session ?: return null
        if (s.kind != UserKind.CUSTOMER) return null
        return shop.defaultAddressOf(s.userId)?.cityId?.takeIf { it > 0 }
    }

    val latitude: Double? get() = header("Latitude")?.trim()?.toDoubleOrNull()
    val longitude: Double? get() = header("Longitude")?.trim()?.toDoubleOrNull()

    // ---- body ---------------------------------------------------------------------------------------
    val bodyText: String get() = String(request.body, StandardCharsets.UTF_8)

    private var parsedBody: Any? = null

    /** The body parsed into the app's request class (the ApiService method's @Body type). */
    fun <T> body(type: Class<T>): T {
        val declared = method?.bodyType ?: throw IllegalStateException("${route.template} takes no @Body")
        if (!type.isAssignableFrom(ApiMethod.rawClass(declared)))
            throw IllegalStateException("${method} takes ${declared.typeName}, not ${type.name}")
        if (parsedBody == null) {
            if (bodyText.isBlank()) throw ApiError(400, "Request body is required")
            parsedBody = try {
                gson.fromJson<Any>(bodyText, declared)
            } catch (e: JsonParseException) {
                throw ApiError(400, "Malformed JSON body: ${e.message}")
            } ?: throw ApiError(400, "Request body is required")
        }
        @Suppress("UNCHECKED_CAST")
        return parsedBody as T
    }

    inline fun <reified T> body(): T = body(T::class.java)

    /**
     * The body parsed into the app's request class, read back by its JSON keys: for request
     * classes whose Kotlin property names are not fixed (unknown keys are dropped, as the class
     * would drop them).
     */
    fun bodyJson(): JsonObject {
        val declared = method?.bodyType ?: throw IllegalStateException("${route.template} takes no @Body")
        val tree = gson.toJsonTree(body(ApiMethod.rawClass(declared)))
        return tree as? JsonObject ?: throw ApiError(400, "Request body must be a JSON object")
    }

    // ---- auth ---------------------------------------------------------------------------------------
    /** The token from "Authorization: Bearer <token>" (or a bare token), if any. */
    val bearerToken: String? get() {
        val h = header("Authorization")?.trim() ?: return null
        val t = if (h.startsWith("Bearer ", ignoreCase = true)) h.substring(7).trim() else h
        return t.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
    }

    /** The live session of the bearer token, or null (no token, or expired: use [requireSession] to refuse). */
    val session: Session? get() = shop.tokens.valid(bearerToken)

    /** The live session, or 401 (which makes the app refresh its token). */
    fun requireSession(): Session {
        val token = bearerToken ?: throw ApiError(401, "Authorization required")
        return shop.tokens.valid(token) ?: throw ApiError(401, "Token is invalid or has expired")
    }

    /**
     * The customer this call acts for: from the bearer token when one is sent (401 if it is no
     * longer valid; 403 if [idFromRequest] names someone else), else from [idFromRequest] as the
     * app sends it in the path or body (401 when that is missing or 0, 404 when unknown).
     */
    fun customer(idFromRequest: Int?): ShopCustomer {
        if (bearerToken != null) {
            val s = requireSession()
            if (s.kind != UserKind.CUSTOMER) throw ApiError(403, "This account is not a customer account")
            if (idFromRequest != null && idFromRequest != 0 && idFromRequest != s.userId)
                throw ApiError(403, "The token belongs to another user")
            return shop.customer(s.userId) ?: throw ApiError(401, "User no longer exists")
        }
        if (idFromRequest == null || idFromRequest == 0) throw ApiError(401, "Login required")
        return shop.customer(idFromRequest) ?: throw ApiError(404, "User $idFromRequest not found")
    }

    /** The driver or logistics user this call acts for (same rules as [customer]). */
    fun employee(idFromRequest: Int?): ShopEmployee {
        if (bearerToken != null) {
            val s = requireSession()
            if (s.kind != UserKind.EMPLOYEE) throw ApiError(403, "This account is not a staff account")
            if (idFromRequest != null && idFromRequest != 0 && idFromRequest != s.userId)
                throw ApiError(403, "The token belongs to another user")
            return shop.employee(s.userId) ?: throw ApiError(401, "User no longer exists")
        }
        if (idFromRequest == null || idFromRequest == 0) throw ApiError(401, "Login required")
        return shop.employee(idFromRequest) ?: throw ApiError(404, "User $idFromRequest not found")
    }

    private companion object {
        fun normalize(name: String) = name.lowercase().filter { it.isLetterOrDigit() }
    }
}
