/*
 * Supplies frame-callback schedulers that post callbacks to, and remove them from, a
 * Choreographer. The provider is a singleton object, and each scheduler it creates holds its own
 * Choreographer reference.
 */
package frame

import android.view.Choreographer
import com.facebook.react.bridge.UiThreadUtil

object ChoreographerFrameProvider : FrameCallbackProvider {
    private class ChoreographerFrameScheduler() : FrameCallbackProvider.FrameCallbackScheduler {
        private val choreographer = Choreographer.getInstance()

        override fun scheduleFrameCallback(callback: Choreographer.FrameCallback) {
            choreographer.postFrameCallback(callback)
        }

        override fun cancelFrameCallback(callback: Choreographer.FrameCallback) {
            choreographer.removeFrameCallback(callback)
        }
    }

    override fun createScheduler(): FrameCallbackProvider.FrameCallbackScheduler? {
        // The assertion runs before construction, so Choreographer.getInstance(), which is per
        // thread, always binds the new scheduler to the UI thread's Choreographer.
        UiThreadUtil.assertOnUiThread()
        return ChoreographerFrameScheduler()
    }

    @JvmStatic
    fun getInstance(): ChoreographerFrameProvider {
        // Lets Java callers reach the singleton through getInstance().
        return this
    }
}
