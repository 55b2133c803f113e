package app.image.listener

import android.graphics.drawable.Animatable

/**
 * Callbacks of one image request; each does nothing unless overridden.
 */
abstract class AbstractImageRequestListener {
    open fun onImageStarted(id: String, drawable: Any?) {
    }

    open fun onImageLoaded(id: String, drawable: Any?, animatable: Animatable?) {
    }
}
