/*
 * Holds two shared Executors: directExecutor runs each command at once on the caller's thread, and
 * mainExecutor passes it to UiThreadUtil.runOnUiThread.
 */
package executors

import com.facebook.react.bridge.UiThreadUtil
import java.util.concurrent.Executor

object Executors {
    val mainExecutor: Executor = UiThreadExecutor()
    val directExecutor: Executor = DirectExecutor()

    private class DirectExecutor : Executor {
        override fun execute(command: Runnable) {
            command.run()
        }
    }

    private class UiThreadExecutor : Executor {
        override fun execute(command: Runnable) {
            UiThreadUtil.runOnUiThread(command)
        }
    }
}
