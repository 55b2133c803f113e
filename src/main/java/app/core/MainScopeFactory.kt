package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a [ScopeCloser] on Dispatchers.Main.immediate with a [SupervisorJob],
 * falling back to [EmptyCoroutineContext] when no main dispatcher is available.
 */
object MainScopeFactory {
    fun createScope(): ScopeCloser {
        // Touching Main throws when no main dispatcher exists, for example in plain JVM tests.
        val mainContext = try {
            Dispatchers.Main.immediate
        } catch (e: NotImplementedError) {
            EmptyCoroutineContext
        } catch (e: IllegalStateException) {
            EmptyCoroutineContext
        }
        // Supervisor keeps one failing child from cancelling its siblings.
        return ScopeCloser(mainContext + SupervisorJob())
    }
}
