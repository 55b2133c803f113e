/*
 * Stores byte arrays as files under the app's private files directory, optionally in a
 * subdirectory that is created on demand, and returns a file Uri. saveFile resolves the target
 * through getFile, deletes any existing file, and then writes the bytes through a buffered stream.
 */
package app.storage

import android.content.Context
import android.net.Uri
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class LocalFileStorage(private val context: Context) : FileStorage {

    override fun saveFile(content: ByteArray, directory: String?, fileName: String): Uri {
        return writeBytes(content, directory, fileName)
    }

    private fun writeBytes(bytes: ByteArray, directory: String?, fileName: String): Uri {
        val file = getFile(directory, fileName)
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        // The nested use blocks close the buffered stream first, which flushes it, and then the
        // file stream, even if the write throws.
        FileOutputStream(file).use {
            BufferedOutputStream(it).use {
                it.write(bytes)
            }
        }
        return Uri.fromFile(file)
    }

    override fun getFile(directory: String?, fileName: String): File {
        val absolutePath = if (directory != null) {
            val path = File(context.filesDir, directory)
            if (!path.exists()) {
                path.mkdirs()
            }
            path
        } else {
            context.filesDir
        }
        return File(absolutePath, fileName).apply {
            setExecutable(true, false)
        }
    }
}
