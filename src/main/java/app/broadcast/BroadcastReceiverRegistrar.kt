/*
 * Ties a broadcast receiver's registration to a lifecycle: it registers on start and unregisters
 * on stop. The registered flag keeps the two paired, so a repeated start or stop does nothing.
 * Registration is not exported, so broadcasts from other apps don't reach the receiver.
 */
package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fullstory.FS

class BroadcastReceiverRegistrar(
    private val actualContext: Context,
    private val broadcastReceiver: BroadcastReceiver,
    private val intentFilter: IntentFilter
) : DefaultLifecycleObserver {
    private var registered = false

    private fun registerReceiver() {
        actualContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        registered = true

        // Only the filter's first action is logged.
        FS.log_d("BroadcastRegister", "Register broadcast receiver ${intentFilter.getAction(0)}")
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!registered) {
            registerReceiver()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // this check avoids.
        if (registered) {
            actualContext.unregisterReceiver(broadcastReceiver)

            FS.log_d("BroadcastRegister", "Unregister broadcast receiver ${intentFilter.getAction(0)}")

            registered = false
        }
    }
}
