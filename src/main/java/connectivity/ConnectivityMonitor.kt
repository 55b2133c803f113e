/*
 * Thin wrapper over the system ConnectivityManager, fetched from the given context on each call.
 * Callers pair register and unregister for the same callback object. An unregister without a
 * matching register is caught and logged instead of throwing.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import logging.Logger

/** Registers a callback for the default network, and removes it again. */
object ConnectivityMonitor {

    fun register(context: Context, callback: ConnectivityManager.NetworkCallback) {
        // registerDefaultNetworkCallback needs API 24 or later.
        connectivityManager(context).registerDefaultNetworkCallback(callback)
    }

    /** A callback that is not registered is only logged. */
    fun unregister(context: Context, callback: ConnectivityManager.NetworkCallback) {
        try {
            connectivityManager(context).unregisterNetworkCallback(callback)
        } catch (e: IllegalArgumentException) {
            Logger.debug("ConnectivityMonitor", "callback was not registered :: ${e.message}")
        }
    }

    private fun connectivityManager(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
