package com.ixnerex.whitelabel.tracker.util

import app.tracker.LogTrackerContextProvider
import com.fullstory.FS
import com.google.gson.JsonElement
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.RandomAccessFile
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FileManagerImpl : FileManager() {

    private val mutex = Mutex()

    override suspend fun appendToFile(file: File, element: JsonElement): Boolean {
        return mutex.withLock {
            try {
                val fileRotate = rotateFileIfNeeded(file)
                FS.log_d("LogTracker", "FileManagerImpl :: appendToFile event")
                val raf = RandomAccessFile(fileRotate, "rw")
                raf.use {
                    val channel = it.channel
                    // The mutex only serializes coroutines sharing this instance; the channel lock
                    // also excludes other processes locking the same file.
                    val lock = channel.lock()
                    lock.use { _ ->
                        it.seek(it.length())

                        val jsonString = element.toString() + "\n"
                        it.write(jsonString.toByteArray())

                        // Forces the written bytes to storage before true is reported.
                        it.fd.sync()
                    }
                }
                FS.log_d("LogTracker", "FileManagerImpl :: appendToFile successful")
                true
            } catch (e: Exception) {
                FS.log_e("LogTracker", "FileManagerImpl :: Error in appendToFile file: ${file.name}", e)
                // Failures are logged and rethrown, so this never returns false.
                throw e
            }
        }
    }

    override suspend fun createFile(folder: String, fileName: String): File {
        val directory = resolveDirectory(folder)
        val newFile = File(directory, fileName)
        if (!newFile.exists()) {
            FS.log_d("LogTracker", "FileManagerImpl :: File retryEvents does not exist, creating new file")
            newFile.createNewFile()
        }
        // ownerOnly false grants read and write to every user, not just the owner.
        newFile.setReadable(true, false)
        newFile.setWritable(true, false)
        return newFile
    }

    /**
     * Get the last file in the directory
     * If there are no files, create a new file
     * @param folder The folder where the file is located, if null, the default directory in the application is used
     * @param fileName The name of the file
     * @return The last file in the directory
     */
    override suspend fun getLastFile(folder: String, fileName: String): File {
        FS.log_d("LogTracker", "FileManagerImpl :: Getting file: $fileName in folder: $folder")
        val directory = resolveDirectory(folder)
        // listFiles returns null for a missing or unreadable directory, which is handled the same
        // as an empty one.
        val sortedFiles = directory.listFiles()?.sortedBy { it.name }

        return if (!sortedFiles.isNullOrEmpty()) {
            // use the file that matches the fileName, if it is not found use the first file sorted by name
            val file = sortedFiles.firstOrNull { it.name == fileName } ?: sortedFiles.first().also {
                FS.log_d("LogTracker", "FileManagerImpl :: No exact match found, using first file in directory, result: ${it.name}")
            }
            if (file.name == fileName) {
                FS.log_d("LogTracker", "FileManagerImpl :: Found existing file matching name")
            }
            file.setReadable(true, false)
            file.setWritable(true, false)
            file
        } else {
            FS.log_d("LogTracker", "FileManagerImpl :: No files found, creating new file")
            File(directory, "$fileName").also {
                it.createNewFile()
            }
        }
    }

    /**
     * Get the last file in the directory
     * @param folder The folder where the file is located, if null, the default directory in the application is used
     * @return The last file in the directory
     */
    override suspend fun getLastFile(folder: String): File? {
        val directory = resolveDirectory(folder)
        // Sorting is descending, so the greatest name wins; null when the folder holds nothing.
        val sortedFiles = directory.listFiles()?.sortedByDescending { it.name }

        return if (sortedFiles.isNullOrEmpty()) null else sortedFiles.first().also {
            it.setReadable(true, false)
            it.setWritable(true, false)
        }
    }

    /**
     * Get the retry file in the directory
     * if the file is empty, delete the file and return null
     * @param folder The folder where the file is located, if null, the default directory in the application is used
     * @param fileName The name of the file
     * @return The retry file in the directory
     */
    override suspend fun getRetryFile(folder: String, fileName: String): File? {
        FS.log_d("LogTracker", "FileManagerImpl :: Getting retry file")
        val directory = resolveDirectory(folder)
        val sortedFiles = directory.listFiles()?.filter {
            // Only the name without extension is matched, and case-sensitively.
            it.nameWithoutExtension.contains(File(fileName).nameWithoutExtension, ignoreCase = false)
        }?.sortedByDescending { it.name }

        return if (sortedFiles.isNullOrEmpty()) {
            FS.log_d("LogTracker", "FileManagerImpl :: No files retry found")
            null
        } else {
            val fileRetry = sortedFiles.first()
            FS.log_d("LogTracker", "FileManagerImpl :: Found retry file: ${fileRetry.name}")
            // If the file is empty, delete the file and return null
            if (fileRetry.length() == 0L) {
                FS.log_d("LogTracker", "FileManagerImpl :: File retry is empty, deleting file")
                fileRetry.delete()
                null
            } else {
                fileRetry.setReadable(true, false)
                fileRetry.setWritable(true, false)
                fileRetry
            }
        }
    }

    /**
     * Read the content of the file
     * if the file is empty, delete the file and return an empty list
     * @param file The file to read
     * @return The first 100 lines of the file
     */
    override suspend fun readFileContent(file: File): List<String> {
        return mutex.withLock {
            FS.log_d("LogTracker", "FileManagerImpl :: Reading file content: ${file.name}")
            val linesList = mutableListOf<String>()
            val tempFile = File(file.parent, "temp_${file.name}")
            tempFile.setReadable(true, false)
            tempFile.setWritable(true, false)
            BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { reader ->
                // read 100 lines and write the rest to the temp file
                val bufferedWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(tempFile), Charsets.UTF_8), 8192)

                bufferedWriter.use { writer ->
                    var line: String?
                    var count = 0
                    // Blank lines count toward the 100 too; with 250 lines, 100 are returned and
                    // the other 150 are copied to the temp file.
                    while (reader.readLine().also { line = it } != null) {
                        if (count < 100) {
                            linesList.add(line ?: "")
                        } else {
                            writer.write(line)
                            writer.newLine()
                        }
                        count++
                    }
                }
            }

            // if the temp file is empty, delete the temp file and the original file
            if (tempFile.length() == 0L) {
                FS.log_d("LogTracker", "FileManagerImpl :: No remaining lines after processing, deleting files")
                file.delete()
                tempFile.delete()
            } else {
                // replace the original file with the temp file
                FS.log_d("LogTracker", "FileManagerImpl :: Remaining lines after processing, replacing original file with temp file")
                file.delete()
                tempFile.renameTo(file)
            }
            // withLock releases the mutex even on this return from inside its block.
            return linesList
        }
    }

    suspend fun resolveDirectory(folder: String?): File {
        return if (folder != null) {
            val appDir = LogTrackerContextProvider.get().appContext.filesDir
            val subDir = File(appDir, folder)
            // A null folder uses filesDir itself, which is not created here.
            if (!subDir.exists()) subDir.mkdirs()
            subDir
        } else {
            LogTrackerContextProvider.get().appContext.filesDir
        }
    }

    /**
     * Rotate the file if the size exceeds the maximum size allowed
     * @param file The file to rotate
     * @return The rotated file, or the same file if no rotation was needed
     */
    protected suspend fun rotateFileIfNeeded(file: File): File {
        // 262144 bytes is 256 KiB; a file of exactly that size is not rotated.
        if (file.length() > 262144L) {
            FS.log_d("LogTracker", "FileManagerImpl :: rotateFileIfNeeded file ${file.name} exceed max size, rotating file")
            // Only the text before the first dot is kept, so "events.jsonl" becomes
            // "events_<millis>.jsonl" and "a.b.jsonl" becomes "a_<millis>.jsonl".
            val prefix = file.name.split(".").first()
            val suffix = System.currentTimeMillis()
            val newFileName = "${prefix}_${suffix}.jsonl"
            val rotatedFile = File(file.parent, newFileName)
            FS.log_d("LogTracker", "FileManagerImpl :: rotateFileIfNeeded new file: ${rotatedFile.name}")
            // The original path is recreated empty after the rename, while the returned rotated
            // file keeps the old content and receives the next append.
            file.renameTo(rotatedFile)
            file.writeText("")
            return rotatedFile
        }
        return file
    }
}
