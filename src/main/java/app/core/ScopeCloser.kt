package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineScope] whose job is cancelled when it is closed.
 */
class ScopeCloser(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
    /**
     * Cancels the context's Job and its children; without a Job nothing happens.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
