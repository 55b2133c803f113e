/*
 * One process-wide instance: getInstance ignores its context and always returns it. The lifecycle
 * state is read again on every call, never cached.
 */
package appstate

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Names the state the app process is in, from its process lifecycle (e.g. "STARTED").
 */
class AppStateProvider private constructor() {

    fun currentStateName(): String = ProcessLifecycleOwner.get().lifecycle.currentState.name

    companion object {
        private val instance = AppStateProvider()

        fun getInstance(context: Context): AppStateProvider = instance
    }
}
