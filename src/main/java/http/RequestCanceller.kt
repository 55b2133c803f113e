/*
 * Cancels at most one OkHttp call whose request tag equals the given tag: queued calls are
 * searched first, and running calls only if no queued call matched.
 */
package http

import okhttp3.OkHttpClient

object RequestCanceller {

    @JvmStatic
    fun cancelByTag(client: OkHttpClient, tag: Any) {
        val dispatcher = client.dispatcher
        dispatcher.queuedCalls().firstOrNull { tag == it.request().tag() }?.let { call ->
            call.cancel()
            return
        }
        dispatcher.runningCalls().firstOrNull { tag == it.request().tag() }?.let { call ->
            call.cancel()
            return
        }
    }
}
