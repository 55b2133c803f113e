/*
 * Checks that LocalFileStorage writes bytes under the app's files directory at the given subfolder
 * and name and returns a URI holding the file's absolute path. It also checks that a null folder
 * resolves to the files directory itself.
 */
package app.storage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalFileStorageTest {
    @Test
    fun savedFileReplacesTheOldOneUnderFilesDir() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val storage = LocalFileStorage(context)
        // The first content is longer, so any bytes left from it would show after the second,
        // shorter write replaces the file.
        storage.saveFile("first, longer".toByteArray(), "configs/nav", "bar.json")
        val uri = storage.saveFile("second".toByteArray(), "configs/nav", "bar.json")

        val file = File(context.filesDir, "configs/nav/bar.json")
        assertEquals(file.absolutePath, uri.path)
        assertEquals("second", file.readText())
        assertEquals(File(context.filesDir, "top.json"), storage.getFile(null, "top.json"))
    }
}
