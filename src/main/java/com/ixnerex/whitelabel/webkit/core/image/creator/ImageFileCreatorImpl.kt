/*
 * Creates an empty, uniquely named JPEG file under the app cache directory to receive a camera
 * image. If creation throws an IOException, the exception is logged and null is returned.
 */
package com.ixnerex.whitelabel.webkit.core.image.creator

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import app.camera.file.ImageFileCreator
import logging.Logger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

@Keep
object ImageFileCreatorImpl : ImageFileCreator {
    private const val FILE_PREFIX = "img_"
    private const val EXTENSION_JPG = ".jpg"
    private const val DATE_PATTERN = "yyyyMMdd_HHmmss_"
    private const val DEFAULT_IMAGE_PATH = "commons/images/"

    @SuppressLint("SimpleDateFormat")
    override fun createImageFile(context: Context): File? {
        try {
            // The pattern ends in an underscore, so the random suffix that createTempFile adds
            // follows the timestamp, giving names shaped like img_yyyyMMdd_HHmmss_<digits>.jpg.
            val timeStamp = SimpleDateFormat(DATE_PATTERN).format(Date())
            val imageFileName = FILE_PREFIX + timeStamp
            val storageDir = File(context.cacheDir, DEFAULT_IMAGE_PATH)
            if (!storageDir.exists()) {
                // If the directory still cannot be made, createTempFile throws an IOException, and
                // the catch turns it into a null result.
                storageDir.mkdirs()
            }
            return File.createTempFile(imageFileName, EXTENSION_JPG, storageDir)
        } catch (ex: IOException) {
            Logger.log("PICTURE_SELECTION_FLOW", ex.message ?: "No Message")
            return null
        }
    }
}
