/*
 * createScheduler may return null, which callers must handle; a scheduler schedules and cancels
 * Choreographer frame callbacks.
 */
package frame

import android.view.Choreographer

interface FrameCallbackProvider {
    fun createScheduler(): FrameCallbackScheduler?

    interface FrameCallbackScheduler {
        fun scheduleFrameCallback(callback: Choreographer.FrameCallback)

        fun cancelFrameCallback(callback: Choreographer.FrameCallback)
    }
}
