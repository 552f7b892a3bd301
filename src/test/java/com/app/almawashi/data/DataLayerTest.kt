/*
 * Builds the app's real network client and repository against a loopback HttpServer and calls one
 * repository method three times. A 200 answer becomes Success with its parsed payload. A 400
 * answer becomes Error holding an HttpException. A stopped server becomes Error holding an
 * IOException.
 */
package com.app.almawashi.data

import com.app.almawashi.data.network.connectivity.ConnectivityInterceptorImpl
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.networkservice.networkModule
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepositoryImpl
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import java.io.IOException
import java.net.InetSocketAddress

/**
 * The data layer as the app joins it: networkModule's ApiService under AlMawashiRepositoryImpl,
 * against a throwaway loopback server.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * Port 0 lets the system choose a free port, which is read back from server.address when the
     * base URL is written.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The handler reads status and body on every request and records the last Authorization
     * header, so a test changes them between calls.
     */
    private var status = 200
    private var body = ""
    private var authorization: String? = null

    private fun repository(): AlMawashiRepositoryImpl {
        // One context at the root answers every path with the current status and body.
        server.createContext("/") { exchange ->
            authorization = exchange.requestHeaders.getFirst("Authorization")
            val bytes = body.toByteArray()
            // The content length is sent first, from the byte count of the current body.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferenceProvider(context)
        // The base URL and token are stored before apiClientHelper builds the client, which reads
        // them from these preferences.
        preferences.putString("api_base_url", "http://127.0.0.1:${server.address.port}/")
        preferences.putString("user_token", "token-1")
        return AlMawashiRepositoryImpl(
            networkModule.apiClientHelper(ConnectivityInterceptorImpl(context), context, preferences)
        )
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun answersComeBackAsSuccessAndFailuresAsError() = runBlocking {
        val repository = repository()

        body = """{"message":"ok","payload":{"isReviewEnabled":false}}"""
        val success = repository.getSystemProperties()
        assertTrue(success is SafeApiCall.Success)
        assertEquals(false, (success as SafeApiCall.Success).data.payload?.isReviewEnabled)
        // The stored token is sent as a bearer header.
        assertEquals("Bearer token-1", authorization)

        status = 400
        body = """{"message":"Bad request","statusCode":400}"""
        val httpError = repository.getSystemProperties()
        assertTrue((httpError as SafeApiCall.Error).exception is HttpException)

        // With the server stopped, the next call fails while connecting, with no HTTP answer at
        // all.
        server.stop(0)
        val unreachable = repository.getSystemProperties()
        assertTrue((unreachable as SafeApiCall.Error).exception is IOException)
    }
}
