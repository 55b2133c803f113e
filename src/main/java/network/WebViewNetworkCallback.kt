/*
 * Both callbacks post to the same main-thread Handler, so their flag changes run in the order the
 * system reported them.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import lifecycle.LifecycleHandler

/**
 * Loads the page when a network is first there, and again when it comes back after being lost.
 * The system calls it off the main thread, so the load is posted to the main thread.
 */
class WebViewNetworkCallback(private val handler: LifecycleHandler) : ConnectivityManager.NetworkCallback() {
    /**
     * The flags are read and written only inside posted runnables, which means only on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loaded = false
    private var lost = false

    override fun onAvailable(network: Network) {
        mainHandler.post {
            // A second onAvailable with no loss in between, such as another network joining, does
            // not reload.
            if (!loaded || lost) {
                loaded = true
                lost = false
                handler.loadPage()
            }
        }
    }

    override fun onLost(network: Network) {
        mainHandler.post { lost = true }
    }
}
