/*
 * Keeps at most one app-state observer on the process lifecycle. Failures while adding or removing
 * it are logged, not thrown.
 */
package navigation.lifecycle

import android.content.Context
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import logging.LogTag

class NavigationBarAppStateLifecycleImpl(private val context: Context) : NavigationBarAppState {

    private var observer: LifecycleEventObserver? = null

    override fun start() {
        // Without this, repeated start calls would stack observers, and each one would enqueue the
        // worker on every app start.
        stop()
        try {
            // An observer added while the process is already started is brought up to that state
            // and gets ON_START right away.
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                AppStateLifecycleObserver(context).also { observer = it }
            )
        } catch (ex: Exception) {
            LogTag.logException(ex, "NavigationBarAppStateLifecycleImpl", "Failed to add observer")
        }
    }

    /**
     * The observer field stays set after removal; start overwrites it with the new observer.
     */
    fun stop() {
        try {
            observer?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        } catch (ex: Exception) {
            LogTag.logException(ex, "NavigationBarAppStateLifecycleImpl", "Failed to remove observer")
        }
    }
}
