// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the HTTP server. JDK's com.sun.net.httpserver on 127.0.0.1 only, port given (0 = any free port);
// it hands each request to the Router and logs it. The same routes are served over HTTPS on a
// second port, the image address: the app fetches images only from https URLs (see ImageRoutes;
// StubTls makes its certificate). Used by the Robolectric tests
// (StubServer.start().use { server -> ... server.baseUrl ... }) and runnable by itself
// (StubServerMain).
package com.app.almawashi.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class StubServer private constructor(
    val shop: ShopState,
    private val http: HttpServer,
    private val https: HttpsServer,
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

    /** e.g. "https://127.0.0.1:41235/": the same routes over HTTPS; the answers' image URLs are on it. */
    val imageBaseUrl: String get() = "https://127.0.0.1:${https.address.port}/"

    /** Forget the request log (state stays). */
    fun clearRequests() = requests.clear()

    override fun close() {
        http.stop(0)
        https.stop(0)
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
            ImageRoutes,
        )

        /**
         * Start serving on 127.0.0.1:[port] (0 = any free port), and over HTTPS on [imagePort], with
         * [shop] (a fresh state from seed.json by default) and [routes].
         */
        fun start(port: Int = 0, shop: ShopState = ShopState.load(), routes: List<Routes> = ROUTES, imagePort: Int = 0): StubServer {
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
            val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), imagePort), 0)
            https.httpsConfigurator = HttpsConfigurator(StubTls.serverContext)
            https.executor = executor
            val server = StubServer(shop, http, https, executor, router)
            for (s in listOf(http, https)) {
                s.createContext("/") { server.serve(it) }
                s.start()
            }
            shop.imageBaseUrl = server.imageBaseUrl
            return server
        }
    }
}

/**
 * The TLS certificate of the image address: a self-signed certificate for 127.0.0.1, made once per
 * JVM by the JDK's keytool. [clientContext] trusts it: a test's device trusts the stub's
 * certificate as a phone would once it is installed on it.
 */
object StubTls {
    private const val PASSWORD = "stub-tls"

    private val keyStore: KeyStore by lazy {
        val file = File.createTempFile("stub-tls", ".p12").apply { delete(); deleteOnExit() }
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
            "-alias", "stub", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=127.0.0.1",
            "-ext", "san=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", PASSWORD).redirectErrorStream(true).start()
        val output = keytool.inputStream.readBytes().decodeToString()
        check(keytool.waitFor() == 0) { "keytool failed: $output" }
        KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
    }

    val serverContext: SSLContext by lazy {
        val keys = KeyManagerFactory.getInstance("SunX509").apply { init(keyStore, PASSWORD.toCharArray()) }
        SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    val clientContext: SSLContext by lazy {
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }
    }
}

internal object ApiCallHeaders {
    fun bearer(h: String?): String? = h?.trim()?.let { if (it.startsWith("Bearer ", true)) it.substring(7).trim() else it }
        ?.takeIf { it.isNotEmpty() }
}

/**
 * Run the stub server by itself: prints its base URL and serves until killed.
 * Argument: the port (default 8080; 0 = any free port); the images are served over HTTPS on the next port.
 */
object StubServerMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.firstOrNull()?.toIntOrNull() ?: 8080
        val server = StubServer.start(port, imagePort = if (port == 0) 0 else port + 1)
        server.printRequests = true
        val done = CountDownLatch(1)
        Runtime.getRuntime().addShutdownHook(Thread {
            server.close()
            done.countDown()
        })
        println("Almawashi stub API server (a stand-in for the app's backend) at ${server.baseUrl}, images at ${server.imageBaseUrl}")
        println("Routes: ${server.router.answeredMethods().size} of ${ApiMethod.all.size} ApiService methods; " +
            "index at ${server.baseUrl}")
        System.out.flush()
        done.await()
    }
}
