/*
 * Measures how long an image request takes by stamping wall-clock milliseconds when loading starts
 * and again when it finishes, then handing the difference to an optional sink.
 */
package app.image.timing

import android.graphics.drawable.Animatable
import app.image.listener.AbstractImageRequestListener

internal class ImageLoadTimingListener(
    private val durationSink: DurationSink?
): AbstractImageRequestListener() {
    private var start = -1L
    private var end = -1L

    override fun onImageLoaded(id: String, drawable: Any?, animatable: Animatable?) {
        end = System.currentTimeMillis()
        durationSink?.record(duration = end - start)
    }

    override fun onImageStarted(id: String, drawable: Any?) {
        start = System.currentTimeMillis()
    }
}
