/*
 * Checks that RequestCanceller.cancelByTag cancels only the call whose request carries the given
 * tag. It covers a call still waiting in the dispatcher queue and one already running.
 */
package http

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.util.concurrent.TimeUnit

class RequestCancellerTest {
    private val ignore = object : Callback {
        override fun onFailure(call: Call, e: IOException) {}
        override fun onResponse(call: Call, response: Response) = response.close()
    }

    @Test
    fun cancelsTheQueuedOrRunningCallWithTheTag() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setHeadersDelay(10, TimeUnit.SECONDS))
            // With maxRequests = 1 and the server holding its headers for 10 seconds, the first
            // call stays running and the second stays queued, so each cancel path is exercised.
            val client = OkHttpClient.Builder().dispatcher(Dispatcher().apply { maxRequests = 1 }).build()
            fun call(tag: String) = client.newCall(Request.Builder().url(server.url("/")).tag(tag).build())
            val running = call("running").also { it.enqueue(ignore) }
            val queued = call("queued").also { it.enqueue(ignore) }

            RequestCanceller.cancelByTag(client, "queued")
            assertTrue(queued.isCanceled())
            assertFalse(running.isCanceled())

            RequestCanceller.cancelByTag(client, "running")
            assertTrue(running.isCanceled())
            // shutdownNow stops the dispatcher's threads so the cancelled call does not outlive
            // the test.
            client.dispatcher.executorService.shutdownNow()
        }
    }
}
