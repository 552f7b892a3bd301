// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the HTTP server. JDK's com.sun.net.httpserver on 127.0.0.1 only, port given (0 = any free port);
// it hands each request to the Router and logs it. Used by the Robolectric tests
// (StubServer.start().use { server -> ... server.baseUrl ... }) and runnable by itself
// (StubServerMain).
package com.app.almawashi.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class StubServer private constructor(
    val shop: ShopState,
    private val http: HttpServer,
    private val executor: ExecutorService,
    val router: Router,
) : AutoCloseable {

    /** One request as served. */
    class Logged(val verb: String, val path: String, val query: String?, val status: Int, val token: String?) {
        override fun toString() = "$verb $path${query?.let { "?$it" } ?: ""} -> $status"
    }

    /** Every request served so far, in order (tests read it to see what the app called). */
    val requests: MutableList<Logged> = CopyOnWriteArrayList()

    /** Print each request to stdout (the standalone server does). */
    @Volatile var printRequests: Boolean = false

    val port: Int get() = http.address.port

    /** e.g. "http://127.0.0.1:41234/": Retrofit's base URL, ApiService paths are relative to it. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Forget the request log (state stays). */
    fun clearRequests() = requests.clear()

    override fun close() {
        http.stop(0)
        executor.shutdownNow()
    }

    private fun serve(exchange: HttpExchange) {
        try {
            val body = exchange.requestBody.use { it.readBytes() }
            val request = StubRequest(
                verb = exchange.requestMethod.uppercase(),
                rawPath = exchange.requestURI.rawPath ?: "/",
                rawQuery = exchange.requestURI.rawQuery,
                headers = exchange.requestHeaders,
                body = body,
            )
            val response = router.dispatch(request)
            val logged = Logged(request.verb, exchange.requestURI.rawPath ?: "/", request.rawQuery, response.httpStatus,
                ApiCallHeaders.bearer(exchange.requestHeaders.getFirst("Authorization")))
            exchange.responseHeaders.set("Content-Type", response.contentType)
            if (response.body.isEmpty()) {
                exchange.sendResponseHeaders(response.httpStatus, -1)
            } else {
                exchange.sendResponseHeaders(response.httpStatus, response.body.size.toLong())
                exchange.responseBody.use { it.write(response.body) }
            }
            requests += logged // once answered
            if (printRequests) println(logged)
        } catch (e: Exception) {
            System.err.println("stub server: failed to answer ${exchange.requestMethod} ${exchange.requestURI}")
            e.printStackTrace()
        } finally {
            exchange.close()
        }
    }

    companion object {
        /**
         * Every area's routes. Add your Routes object here, one per line.
         */
        val ROUTES: List<Routes> = listOf(
            StartRoutes,
            AccountRoutes,
            DashRoutes,
            BrowseRoutes,
            CheckoutRoutes,
            CartRoutes,
            LoginRoutes,
            IndexRoutes,
            DeliveryRoutes,
            LogisticsRoutes,
        )

        /**
         * Start serving on 127.0.0.1:[port] (0 = any free port) with [shop] (a fresh state from
         * seed.json by default) and [routes].
         */
        fun start(port: Int = 0, shop: ShopState = ShopState.load(), routes: List<Routes> = ROUTES): StubServer {
            val router = Router(shop)
            for (r in routes) {
                router.installing = r.javaClass.simpleName
                r.install(router, shop)
            }
            router.installing = "?"
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val n = AtomicInteger()
            val executor = Executors.newFixedThreadPool(4) { task ->
                Thread(task, "stub-server-${n.incrementAndGet()}").apply { isDaemon = true }
            }
            http.executor = executor
            val server = StubServer(shop, http, executor, router)
            http.createContext("/") { server.serve(it) }
            http.start()
            return server
        }
    }
}

internal object ApiCallHeaders {
    fun bearer(h: String?): String? = h?.trim()?.let { if (it.startsWith("Bearer ", true)) it.substring(7).trim() else it }
        ?.takeIf { it.isNotEmpty() }
}

/**
 * Run the stub server by itself: prints its base URL and serves until killed.
 * Argument: the port (default 8080; 0 = any free port).
 */
object StubServerMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.firstOrNull()?.toIntOrNull() ?: 8080
        val server = StubServer.start(port)
        server.printRequests = true
        val done = CountDownLatch(1)
        Runtime.getRuntime().addShutdownHook(Thread {
            server.close()
            done.countDown()
        })
        println("Almawashi stub API server (a stand-in for the app's backend) at ${server.baseUrl}")
        println("Routes: ${server.router.answeredMethods().size} of ${ApiMethod.all.size} ApiService methods; " +
            "index at ${server.baseUrl}")
        System.out.flush()
        done.await()
    }
}
