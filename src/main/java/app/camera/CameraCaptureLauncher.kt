/*
 * Gives the picture selection flow a camera-capture entry point whose launch call only writes one
 * info entry under the PICTURE_SELECTION_FLOW tag and returns without starting any activity.
 */
package app.camera

import android.content.Context
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import app.camera.file.ImageFileCreator
import logging.Logger

class CameraCaptureLauncher(
    fragment: Fragment,
    private val imageFileCreator: ImageFileCreator
) {

    // Camera capture is disabled; only the attempt is logged.
    fun launch(context: Context, callback: ValueCallback<*>?) {
        Logger.info("PICTURE_SELECTION_FLOW", mapOf("Message" to "Launching Intent(MediaStore.ACTION_IMAGE_CAPTURE), Feature disable for this version"))
    }
}
