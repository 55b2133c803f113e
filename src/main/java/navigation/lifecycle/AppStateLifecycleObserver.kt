package navigation.lifecycle

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.worker.NavigationBarWorker

class AppStateLifecycleObserver(private val context: Context) : LifecycleEventObserver {

    // Set when the app goes to the background; handed to the worker on the next start.
    private var stopped = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // The first start passes false, because stopped begins unset. Later starts pass
                // true after a background stop, and the reset limits the flag to one cycle.
                NavigationBarWorker.enqueue(context, stopped)
                stopped = false
            }
            Lifecycle.Event.ON_STOP -> stopped = true
            else -> {}
        }
    }
}
