package app.camera.file

import android.content.Context
import java.io.File

/** Makes the file a camera capture is written to; null when it can't be made. */
interface ImageFileCreator {
    fun createImageFile(context: Context): File?
}
