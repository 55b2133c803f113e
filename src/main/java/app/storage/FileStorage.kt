/*
 * directory is nullable. saveFile returns a Uri for what it wrote, and getFile returns a File.
 */
package app.storage

import android.net.Uri
import java.io.File

/** Stores files by directory and name. */
interface FileStorage {
    fun saveFile(content: ByteArray, directory: String?, fileName: String): Uri

    fun getFile(directory: String?, fileName: String): File
}
