/*
 * Checks that a BroadcastReceiverRegistrar, added as a lifecycle observer, keeps its receiver
 * registered only while the owner is at least STARTED. A hand-built LifecycleOwner backed by a
 * LifecycleRegistry is driven through its states. After each step a broadcast is sent and the
 * Robolectric main looper is idled, and the receiver counts what arrives.
 */
package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BroadcastReceiverRegistrarTest {
    @Test
    fun receiverListensOnlyWhileTheOwnerIsStarted() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Counts deliveries, so the final assert shows which of the three sends got through.
        var received = 0
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received++ }
        }
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.addObserver(BroadcastReceiverRegistrar(context, receiver, IntentFilter("done")))
        fun send() {
            context.sendBroadcast(Intent("done"))
            // Broadcasts reach the receiver through the main looper, so without idling no send
            // would be counted before the assert.
            shadowOf(Looper.getMainLooper()).idle()
        }

        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        // Dropping from RESUMED to STARTED dispatches only ON_PAUSE, and the receiver must survive
        // it, so this first send counts.
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        send()
        // CREATED dispatches ON_STOP, so this send must be missed; coming back to STARTED
        // re-registers the receiver, giving 2 in total.
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        send()
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        send()
        assertEquals(2, received)
    }
}
