/*
 * Every operation suspends, and only getCurrentFile has a body, which delegates to createFile. The
 * getLastFile overload that takes a file name always returns a File, while the folder-only
 * overload and getRetryFile may return null.
 */
package com.ixnerex.whitelabel.tracker.util

import com.google.gson.JsonElement
import java.io.File

/** The files under the app's files folder where events wait to be sent, one JSON line each. */
abstract class FileManager {
    abstract suspend fun appendToFile(file: File, content: JsonElement): Boolean

    abstract suspend fun createFile(folder: String, fileName: String): File

    abstract suspend fun getLastFile(folder: String, fileName: String): File

    abstract suspend fun getLastFile(folder: String): File?

    abstract suspend fun getRetryFile(folder: String, fileName: String): File?

    abstract suspend fun readFileContent(file: File): List<String>?

    /** The file new events are appended to: the one of that name, made when missing. */
    open suspend fun getCurrentFile(folder: String, fileName: String): File = createFile(folder, fileName)
}
